package com.valneria.vkan.domain.thinktank;

/**
 * Response whose data is a single GuessReadEntity, not a list.
 */
public class GuessReadRes {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public GuessReadEntity data;
}
