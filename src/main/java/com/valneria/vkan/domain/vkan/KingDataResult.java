/*
 * Holds one page of KingData ranking rows with a next_page ActionDomain, plus task, score, text
 * and total_score; those four have getters only, while list and next_page also have setters.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.KingData;

import java.util.ArrayList;

/**
 * Description 排行榜数据类
 */
public class KingDataResult {

  ArrayList<KingData> list;

  ActionDomain next_page;

  /** 答题(nkReply)、分享(notify_share)的回复：积分任务提示、得分、说明、总积分 */
  String task;

  String score;

  String text;

  int total_score;

  public String getTask() {
    return task;
  }

  public String getScore() {
    return score;
  }

  public String getText() {
    return text;
  }

  /**
   * total_score is an int, unlike score, which stays a String; unset, it reads 0.
   */
  public int getTotal_score() {
    return total_score;
  }

  public ActionDomain getNext_page() {
    return next_page;
  }

  public void setNext_page(ActionDomain next_page) {
    this.next_page = next_page;
  }

  public ArrayList<KingData> getList() {
    return list;
  }

  public void setList(ArrayList<KingData> list) {
    this.list = list;
  }
}
