/*
 * Stand-in for HMS's Api: names one HMS service a HuaweiApiClient is built for.
 */
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
