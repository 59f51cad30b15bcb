/*
 * Serializable status record that repeats the four status fields declared by HttpResultDomain
 * without extending it; toString prints all four.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class CommitDaomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public int sys_status;
	public int api_status;
	public String info;
	/**
	 * Kept as a long, matching the current_time field of the other status records.
	 */
	public long current_time;

	@Override
	public String toString() {
		return "CommitDaomain [sys_status=" + sys_status + ", api_status="
				+ api_status + ", info=" + info + ", current_time="
				+ current_time + "]";
	}

}
