/*
 * Payment response envelope: status fields, info and a PayContent in data.
 */
package com.valneria.vkan.domain;

public class CommPayRes {

    public String info;
    public int sys_status;
    public int api_status;
    public long current_time;
    public PayContent data;
}
