/*
 * Counter kind of a data point; createLocalhost always sets GAUGE.
 */
package com.norriren.framework.base;

public enum TransmitModelType {
    GAUGE, COUNTER
}
