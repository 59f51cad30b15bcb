/*
 * Generic serializable result envelope: the usual status fields plus a data payload of type T.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

public class ResultDomain<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public T data;
    public int sys_status;
    public int api_status;
    public long current_time;
    public String info;

}
