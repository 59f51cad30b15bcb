/*
 * Three counter modes, NUMBER, DECIMAL and BOTH, with no behaviour attached here.
 */
package com.valneria.vkan.support.textcounter;

public enum CounterType {
    NUMBER,
    DECIMAL,
    BOTH
}
