/*
 * Builds the full addresses of the discovery, rank, magazine and search endpoints by appending
 * path suffixes to the base sFormal.
 */
package com.valneria.vkan.comm.constant;

public class NetConstants {

    // 正式服务器地址
    public static final String sFormal = "http://v20.tp.reader.example/index.php/";

    public static final String sFindUrl = sFormal+"v20/Discovery/";
    public static final String magazine_home = sFormal+"Home/Magazine/detail";
    public static final String labelArticle = sFormal+"home/magazine/article";
    public static final String article_manage = sFormal+"home/magazine/articleManage";
    /**
     * These two hold the same suffixes as searchUrl and searchIndex but without sFormal, so a
     * caller must prepend a base address itself.
     */
    public static final String special_search = "home/Discovery/searchByType";
    public static final String special_keyword = "home/Discovery/searchIndex";
    
    /**
     * Rank addresses extend sFindUrl, so each one is sFormal + "v20/Discovery/" followed by its
     * own name.
     */
    public static final String sLunaRank = sFindUrl + "magazineMonthRand";
    public static final String sWeekRank = sFindUrl + "magazineWeekRand";
    public static final String sAllRank = sFindUrl + "magazineAllRank";
    
    public static final String searchIndex = sFormal+"home/Discovery/searchIndex";
    public static final String searchUrl = sFormal+"home/Discovery/searchByType";
    

}
