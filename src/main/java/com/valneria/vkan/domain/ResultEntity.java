package com.valneria.vkan.domain;

/**
 * Same fields as ResultDomain, but not Serializable, so it cannot be passed as a Serializable
 * extra.
 */
public class ResultEntity<T> {

    /**
     * info : OK
     * data : []
     * sys_status : 0
     * api_status : 0
     * current_time : 1504071895
     */

    public T data;
    public String info;
    public int sys_status;
    public int api_status;
    public long current_time;

}
