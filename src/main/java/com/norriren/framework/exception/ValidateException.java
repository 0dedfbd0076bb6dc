/*
 * Unchecked exception that carries the joined bean-validation message.
 */
package com.norriren.framework.exception;

public class ValidateException extends RuntimeException {

    public ValidateException() {
    }

    public ValidateException(String message) {
        super(message);
    }
}
