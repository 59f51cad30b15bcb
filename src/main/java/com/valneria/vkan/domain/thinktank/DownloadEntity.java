package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.find.ImageInfoEntity;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field changes it, and copies serialized earlier then fail to read.
 */
public class DownloadEntity implements Serializable{

    /*

          id	String	日历id
          url	String	词句
          day	String	天数-	day
          flag	String	是否为杂志日，1：是 0：不是
          img_info	Object	图片信息
          is_valid
          date    YYYY-MM-DD
          download_url  下载链接
          size    size
          is_weekend 是否是杂志日
          is_download 是否已经下载

     */
    public String size;
    public String id;
    public String date;
    public String url;
    public String describe;
    public String download_url;
    public String is_valid;
    public String type_sort;
    public String is_download;
    public String day;
    public String flag;
    public String is_weekend;
    public ImageInfoEntity img_info;
    public String static_status;

}
