/*
 * Holds a status-only response: two status codes, an info message and current_time, with toString
 * printing all four.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class CommitDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;

    @Override
    public String toString() {
        return "CommitDomain [sys_status=" + sys_status + ", api_status="
                + api_status + ", info=" + info + ", current_time="
                + current_time + "]";
    }


}
