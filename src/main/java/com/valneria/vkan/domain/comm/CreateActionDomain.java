/*
 * Holds a result whose data part wraps a single ActionDomain. Both toString methods print nested
 * values, and the outer one adds the inherited api_status and info.
 */
package com.valneria.vkan.domain.comm;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class CreateActionDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner, not static, so each instance is tied to an enclosing CreateActionDomain object.
	 */
	public class DataDomain implements Serializable {
		public ActionDomain action;

		@Override
		public String toString() {
			return "DataDomain [action=" + action + "]";
		}
	}

	@Override
	public String toString() {
		return "CreateActionDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
	}
}
