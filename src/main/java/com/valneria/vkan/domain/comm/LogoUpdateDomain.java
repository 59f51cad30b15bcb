/*
 * Holds a result whose data part pairs two UpdateAPPDomain records, one per platform. The outer
 * toString also prints the inherited api_status and info.
 */
package com.valneria.vkan.domain.comm;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;

import java.io.Serializable;

/**
 * APP更新
 */
public class LogoUpdateDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner, not static: each instance is tied to an enclosing LogoUpdateDomain, so it cannot be
	 * built on its own. Either platform field may be left null, which toString prints as "null".
	 */
	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ios更新
		 */
		public UpdateAPPDomain ios;

		/**
		 * android更新
		 */
		public UpdateAPPDomain android;

		@Override
		public String toString() {
			return "DataDomain [ios=" + ios + ", android=" + android + "]";
		}
	}

	@Override
	public String toString() {
		return "LogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
	}
}
