/*
 * Serializable row model, so a whole list can travel as an intent extra. position is the sort key,
 * and bingMsg is the bound-account text.
 */
package com.valneria.vkan.ui.activitys.profile.setting.bind;

import java.io.Serializable;

/**
 * Describe:绑定账号信息
 */

public class BindInfoDomain implements Serializable{
    private static final long serialVersionUID = 1L;

    public int resId;//图片ID
    public String title;//标题
    public int descId;//描述
    public String bingMsg;//绑定信息，绑定前是null，绑定后有值
    public int position;

    public BindInfoDomain(int resId,String title,int descId,String bingMsg,int position){
        this.resId = resId;
        this.title = title;
        this.descId = descId;
        this.bingMsg = bingMsg;
        this.position = position;
    }

    public BindInfoDomain() {

    }
}
