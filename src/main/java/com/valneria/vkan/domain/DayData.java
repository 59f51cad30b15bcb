/*
 * Pairs a day label with its read time, both kept as strings.
 */
package com.valneria.vkan.domain;

public class DayData {

    public String day;
    public String read_time;

    public DayData(String day, String read_time) {
        this.day = day;
        this.read_time = read_time;
    }
}
