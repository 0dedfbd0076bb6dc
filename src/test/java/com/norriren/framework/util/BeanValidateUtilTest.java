/*
 * Checks that validate returns an empty string for a valid bean and otherwise a prefixed message
 * naming each violated property followed by a colon, and that validateAndThrow turns a failure
 * into ValidateException.
 */
package com.norriren.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norriren.framework.base.TransmitData;
import com.norriren.framework.base.TransmitModelType;
import com.norriren.framework.exception.ValidateException;

import org.junit.jupiter.api.Test;

class BeanValidateUtilTest {

    @Test
    void validateNamesEachViolatedPropertyAndThrows() {
        // serviceModule and tags may be empty
        TransmitData valid = new TransmitData("shop", "", "cpu.idle", "web-1", "", 1,
                TransmitModelType.GAUGE, 1L, 60);
        // Two violations: a whitespace-only metric fails @NotBlank and a null step fails @NotNull,
        // while project stays valid and must not be named.
        TransmitData invalid = new TransmitData("shop", "order", " ", "web-1", "core=0", 1,
                TransmitModelType.GAUGE, 1L, null);

        assertEquals("", BeanValidateUtil.validate(valid));

        String message = BeanValidateUtil.validate(invalid);
        assertTrue(message.startsWith("参数验证异常---："), message);
        assertTrue(message.contains("metric:"), message);
        assertTrue(message.contains("step:"), message);
        assertFalse(message.contains("project:"), message);
        assertThrows(ValidateException.class, () -> BeanValidateUtil.validateAndThrow(invalid));

        // the shared buffer is cleared after a failure
        BeanValidateUtil.validateAndThrow(valid);
    }
}
