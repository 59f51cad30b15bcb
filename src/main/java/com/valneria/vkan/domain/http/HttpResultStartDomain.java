/*
 * Holds a result for startup configuration. Its data part carries agreement and avatar strings,
 * per-platform SwitchFunctionDomain records, action and menu lists, a launch image and a launch
 * action.
 */
package com.valneria.vkan.domain.http;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.logo.SwitchFunctionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页
 */
public class HttpResultStartDomain extends HttpResultDomain implements Serializable {

	/**
	 * Fixed so previously serialized instances remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner, not static, so each instance needs an enclosing HttpResultStartDomain object.
	 */
	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 用户协议网址
		 */
		public String user_agreement;

		/**
		 * 用户默认头像
		 */
		public String user_default_avatar;

		/**
		 * 功能切换
		 */
		public SwitchFunctionDomain ios;
		/**
		 * Android counterpart of ios. Both are separate objects, so a caller reads the one for its
		 * own platform.
		 */
		public SwitchFunctionDomain android;

		public List<ActionDomain> actions;

		/**
		 * 菜单
		 */
		public List<ActionDomain> menu;

		/**
		 * 启动页广告地址
		 */
		public ImageDomain launch_ads;

		/**
		 * Launch action kept apart from the launch_ads image. toString does not print it.
		 */
		public ActionDomain launch;

		@Override
		public String toString() {
			return "DataDomain [menu=" + menu + ", actions=" + actions
					+ ", android=" + android + ", ios=" + ios
					+ ", user_default_avatar=" + user_default_avatar
					+ ", launch_ads=" + launch_ads + ", user_agreement="
					+ user_agreement + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultStartDomain [data=" + data + "]";
	}

}
