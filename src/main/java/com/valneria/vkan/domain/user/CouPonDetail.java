package com.valneria.vkan.domain.user;

import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouPonDetail extends MultiItemEntity implements Serializable{
    /**
     * Keep this value fixed so that coupons serialized earlier still deserialize. Changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String id;//优惠券id
    public String code;//优惠券code
    public String create_time;//创建时间
    public String active_time;//激活时间
    public String code_status;//优惠券状态
    public String dateline;//过期时间
    public String time_text;//生效时间标题
    public String datetime;//生效时间
    public String time_unit;//时间单位
    public String background_color;//页面背景色
    public String font_color;//页面文字颜色
    /**
     * giver and recipient share the GiverBean type.
     */
    public GiverBean giver;//赠送人信息
    public GiverBean recipient;//受赠人信息
    public ShareDomain share;//分享
    public String bottom_text;//底部提示文字
}
