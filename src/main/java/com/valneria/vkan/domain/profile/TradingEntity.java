/*
 * Holds one transaction row: amount, titles, user, time, group label, total income and total
 * expense, all as strings.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImgInfo;

public class TradingEntity {

    public String income_id;
    public String amount;//收益
    public String order_id;
    public String title;
//    1:收益 2：支出
    public String type;
    public String sub_title;
    public ImgInfo user_img;
    public String user_id;
    public String time;
    public String nickname;
    public String group;
    public String total_income;
    public String total_expend;


}
