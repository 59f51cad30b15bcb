/*
 * Holds one question as parsed from the server JSON: its text, pictures, link, share data and
 * answer options. Only is_read and is_mark have setters, so they are the only fields the client
 * changes after parsing; everything else is read-only once filled.
 */
package com.valneria.vkan.domain;

import com.google.gson.annotations.SerializedName;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.ArrayList;

/**
 * One NewsKing question (V40 NewsKing lists).
 */
public class KingData {

    private int id;
    private String title;
    /* "abstract" is a Java keyword */
    @SerializedName(value = "abstract", alternate = {"abstractX"})
    private String abstractX;
    private ArrayList<String> illustration;
    private String url;
    private int is_read;
    private int is_mark;
    private String source;
    private String create_time;
    private ShareDomain share;
    /**
     * optionsList counts from 0 while right_option and selected_option count from 1, so position p
     * matches optionsList.get(p - 1); for example, right_option 2 is the second entry,
     * optionsList.get(1).
     */
    private ArrayList<String> optionsList;
    /* 1..n, the position of the right answer */
    private int right_option;
    /* 0 = not answered yet, otherwise the position chosen */
    private int selected_option;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public ArrayList<String> getIllustration() {
        return illustration;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(int is_mark) {
        this.is_mark = is_mark;
    }

    public String getSource() {
        return source;
    }

    public String getCreate_time() {
        return create_time;
    }

    public ShareDomain getShare() {
        return share;
    }

    public ArrayList<String> getOptionsList() {
        return optionsList;
    }

    public int getRight_option() {
        return right_option;
    }

    public int getSelected_option() {
        return selected_option;
    }
}
