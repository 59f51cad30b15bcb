/*
 * Nests a Data payload under HttpResultDomain holding a magazine, a list of ImageDomain images and
 * a list of ActionDomain actions; Data and MagazineDomain are both static nested Serializable
 * classes.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 创建馆刊
 */
public class CreateVkanDomain extends HttpResultDomain implements Serializable {
  public Data data;

  public static class Data implements Serializable {
    private static final long serialVersionUID = 1L;
    public MagazineDomain magazine;
    public List<ImageDomain> img_info;
    public List<ActionDomain> actions;
  }


  /**
   * Its counts (view_count, subscribe_count, article_count) are strings, not numbers, while
   * img_info is a single ImgInfo.
   */
  public static class MagazineDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 馆刊id
    public String user_id;// 用户id
    public String create_time;// 创建日期
    public String title;// 馆刊标题
    public String view_count;// 馆刊被浏览数
    public String subscribe_count;// 馆刊被订阅数
    public String description;// 馆刊描述
    public String article_count;// 馆刊文章数
    public ImgInfo img_info; // 馆刊首图
  }

}
