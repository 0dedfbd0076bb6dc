/*
 * Runs Bean Validation on any object and joins all violations into one message, which
 * validateAndThrow turns into a ValidateException.
 */
package com.norriren.framework.util;

import com.norriren.framework.exception.ValidateException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang3.StringUtils;

/**
 * Bean校验工具类
 */
public class BeanValidateUtil {

    private static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    /**
     * One buffer is shared by every call; validate is synchronized because of it.
     */
    private static StringBuffer stringBuffer = new StringBuffer();

    public static synchronized String validate(Object bean) {
        Set<ConstraintViolation<Object>> validate = validator.validate(bean);
        try {
            for (ConstraintViolation<Object> item : validate) {
                // Each violation adds its path, a colon, its message, a semicolon and two tabs.
                stringBuffer.append(item.getPropertyPath()).append(":").append(item.getMessage())
                        .append(";\t\t");
            }
            // With no violations no prefix is added, and the empty string that is returned counts
            // as valid in validateAndThrow.
            if (stringBuffer.length() > 0) {
                stringBuffer.insert(0, "参数验证异常---：");
            }
            return stringBuffer.toString();
        } finally {
            // Cleared in finally so the next call starts empty, even after an exception.
            stringBuffer.setLength(0);
        }
    }

    public static void validateAndThrow(Object bean) {
        String validate = validate(bean);
        if (!StringUtils.isEmpty(validate)) {
            throw new ValidateException(validate);
        }
    }
}
