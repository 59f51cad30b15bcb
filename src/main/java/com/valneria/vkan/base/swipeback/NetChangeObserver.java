package com.valneria.vkan.base.swipeback;

import com.valneria.vkan.common.uitls.NetUtils;

/**
 * 网络状态观察者，观察网络的改变，当网络断开或者连接的时候会收到相应的通知
 */

public class NetChangeObserver {

	/**
	 * 网络连接连接时调用
	 */
	public void onNetConnected(NetUtils.NetType type) {
	}

	/**
	 * 当前没有网络连接
	 */
	public void onNetDisConnect() {
	}
}
