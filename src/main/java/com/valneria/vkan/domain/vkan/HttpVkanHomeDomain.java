/*
 * Bundles a MagazineEntity, a UserDomain user, a label list, an action list and ShareDomain share
 * data, each kept private behind a plain getter and setter pair with no checks or copying.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.List;

public class HttpVkanHomeDomain {
	private MagazineEntity magazine;
	private UserDomain user;
	private List<LabelDomain> label_list;// 标签列表
	private List<ActionDomain> actions;// 行为列表
	private ShareDomain share;

	public MagazineEntity getMagazine() {
		return magazine;
	}

	public void setMagazine(MagazineEntity magazine) {
		this.magazine = magazine;
	}

	public UserDomain getUser() {
		return user;
	}

	public void setUser(UserDomain user) {
		this.user = user;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up here; it stays null
	 * until setLabel_list runs.
	 */
	public List<LabelDomain> getLabel_list() {
		return label_list;
	}

	public void setLabel_list(List<LabelDomain> label_list) {
		this.label_list = label_list;
	}

	public List<ActionDomain> getActions() {
		return actions;
	}

	public void setActions(List<ActionDomain> actions) {
		this.actions = actions;
	}

	public ShareDomain getShare() {
		return share;
	}

	public void setShare(ShareDomain share) {
		this.share = share;
	}
}
