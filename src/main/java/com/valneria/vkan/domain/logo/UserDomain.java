package com.valneria.vkan.domain.logo;

import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.db.entity.IdMessage;

import java.io.Serializable;

/**
 * Serializing a user also writes address, id_message and bind_wechat, so non-null values of those
 * types must be Serializable.
 */
public class UserDomain extends BaseUserDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String mobile; //手机号

	public AddressDetail address; //地址详情

	public int follower_count; //粉丝数

	public int article_count; //文章数

	public int magazine_count; //刊物数，旧版页面使用

	public int following_status; //我是否关注了他 1 是，旧版页面使用

	public int follower_status; //他是否关注了我 1 是，旧版页面使用

	public int only_magazine_id;
	
	public String notification; //通知
	
	public String remark;
	
	public BindWechat bind_wechat;

    public IdMessage id_message;

	/**
	 * Static nested, so it carries no hidden UserDomain reference.
	 */
	public static class BindWechat implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String enforcement; //是否强制绑定微信，限制使用app
		public String hint; //绑定微信提示文字
		public String msg; //绑定微信弹窗中显示的文案
	}
}
