/*
 * Describes one row of the user-centre list: a drawable resource id, label text, optional message
 * text, whether login is required, and a Class to link to the row. The two constructors differ
 * only in whether msgInfo is set, and the item-type overrides simply delegate to MultiItemEntity
 * without changing its behaviour.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

/**
 * 用户中心
 */
public class UserCenterItemDomain extends MultiItemEntity {
    public String tv_info;
    public int iv_drawable;
    public boolean needLogin;
    public Class clazz;
    public String msgInfo;


    public UserCenterItemDomain(int iv_drawable, String tv_info, boolean needLogin, Class clazz) {
        super();
        this.iv_drawable = iv_drawable;
        this.tv_info = tv_info;
        this.needLogin = needLogin;
        this.clazz = clazz;
    }

    public UserCenterItemDomain(int iv_drawable, String tv_info, String msgInfo, boolean needLogin, Class clazz) {
        super();
        this.iv_drawable = iv_drawable;
        this.tv_info = tv_info;
        this.needLogin = needLogin;
        this.clazz = clazz;
        this.msgInfo = msgInfo;
    }

    @Override
    public int getItemType() {
        return super.getItemType();
    }

    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
