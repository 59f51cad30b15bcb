/*
 * Full user record extending BaseUserDomain with contact details, counts, member flags, wechat
 * binding text and the fields older screens read. The constructors fill different subsets of
 * fields; the longest chains to the seven-argument one, then adds email, nickname and an avatar.
 */
package com.valneria.vkan.domain.logo;

import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.db.entity.IdMessage;
import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;

public class UserDomain extends BaseUserDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String mobile; //手机号

	public AddressDetail address; //地址详情

	public int follower_count; //粉丝数

	public int article_count; //文章数

	public int only_magazine_id;
	
	public String notification; //通知
	
	public String remark;

	public int is_fee_user; //付费用户 (1 = yes)

	public int is_member; //会员 (1 = yes)
	
	public BindWechat bind_wechat;

    public IdMessage id_message;

	// Fields and constructors the older screens and the dao/ stores read (ui/acitivty era).
	public String username;
	public String email;
	public String source; //第三方平台 (weibo, qq, wechat)
	public String tokenkey; //第三方平台用户ID
	public String head_url;
	public int user_type;
	public int magazine_count;
	public int following_count;
	public int subscribe_count;
	public int special_subscribe_count;
	public int following_status;
	public int follower_status;

	public UserDomain() {
	}

	/** A third-party sign-in: platform user id, platform name, user name and avatar url. */
	public UserDomain(String tokenkey, String source, String username, String head_url) {
		// Leaves id, nickname and every count at their defaults.
		this.tokenkey = tokenkey;
		this.source = source;
		this.username = username;
		this.head_url = head_url;
	}

	/**
	 * Fills id, sex, user type, mobile, platform and avatar url; email, nickname and img_info stay
	 * unset.
	 */
	public UserDomain(String id, String username, int sex, int user_type, String mobile, String source, String head_url) {
		this.id = id;
		this.username = username;
		this.sex = sex;
		this.user_type = user_type;
		this.mobile = mobile;
		this.source = source;
		this.head_url = head_url;
	}

	public UserDomain(String id, String username, int sex, int user_type, String mobile, String email, String source,
	                  String head_url, String nickname, String src, int file_id) {
		// Runs the seven-argument constructor first, so the fields it sets are in place before the
		// extra ones are added.
		this(id, username, sex, user_type, mobile, source, head_url);
		this.email = email;
		this.nickname = nickname;
		// An avatar object is made only when there is some data for it: with src null and file_id
		// 0, img_info stays null; with src set and file_id 0, it is created with file_id 0.
		if (src != null || file_id != 0) {
			img_info = new ImgInfo();
			img_info.src = src;
			img_info.file_id = file_id;
		}
	}

	public static class BindWechat implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String enforcement; //是否强制绑定微信，限制使用app
		public String hint; //绑定微信提示文字
		public String msg; //绑定微信弹窗中显示的文案
	}
}
