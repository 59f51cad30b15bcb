/*
 * Holds one reading record with its day, earnings and duration, all as strings.
 */
package com.valneria.vkan.domain.profile;

public class ReadEntity{

    public String id;
    public String create_time;
//	阅读时间
    public String day;
//	收益
    public String money;
    public String content;
    public String user_id;
    public String duration;

}
