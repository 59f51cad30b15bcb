/*
 * Does not extend HttpResultDomain; carries its own status codes, long current_time, info and
 * alias/topics/userAccount content.
 */
package com.valneria.vkan.domain.vkan;

/**
 * Description 推送返回数据实体
 */
public class PushResEntity {
  public int api_status;
  public int sys_status;
  public long current_time;
  public String info;
  public Content data;

  public static class Content {
    public String alias;
    public String topics;
    public String userAccount;
  }
}
