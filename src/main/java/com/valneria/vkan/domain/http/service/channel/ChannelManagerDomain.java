/*
 * Channel management response: it extends HttpResultDomain and holds the user's channels, all
 * channels and actions in the nested data object.
 */
package com.valneria.vkan.domain.http.service.channel;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 频道管理实体
 *
 */
public class ChannelManagerDomain extends HttpResultDomain implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	/**
	 * Inner, serializable class: serializing it also writes the enclosing ChannelManagerDomain.
	 */
	public class DataDomain implements Serializable{
		/**
		 * 序列化ID
		 */
		private static final long serialVersionUID = 1L;
		public List<ChannelDomain> my_category;
		public List<ChannelDomain> category;
		public List<ActionDomain> actions;
		
		/**
		 * The output is labelled ChannelManagerDomain although it prints only this inner object;
		 * the outer class has no toString of its own.
		 */
		@Override
		public String toString() {
			return "ChannelManagerDomain [my_category=" + my_category
					+ ", category=" + category + ", actions=" + actions + "]";
		}
		
	}

}
