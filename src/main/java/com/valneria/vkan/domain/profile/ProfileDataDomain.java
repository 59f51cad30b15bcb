/*
 * Holds the profile page payload: user, message count, action lists, next page, settings and share
 * data.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileDataDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserDomain user;
	/**
	 * Defaults to 1, not 0, so an instance whose count is never set reports one new message.
	 */
	public int new_message_count = 1;
	public List<ActionDomain> actions;
	public ActionDomain next_page;
	public ArrayList<ActionDomain> setting;
	public ShareDomain share;
	public int have_fee_magazine;//是否有收费杂志订阅
}
