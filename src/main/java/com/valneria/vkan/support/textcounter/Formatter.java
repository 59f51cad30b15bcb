/*
 * Strategy that builds display text from a prefix, a suffix and a float number.
 */
package com.valneria.vkan.support.textcounter;

public interface Formatter {
    String format(String prefix, String suffix, float number);
}
