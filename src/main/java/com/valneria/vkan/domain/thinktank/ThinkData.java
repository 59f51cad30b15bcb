/*
 * Day-level record that holds a list of column items plus validity, cross-day and weekend flags.
 * ItemDomain implements Parcelable, so single items can be written to and rebuilt from a Parcel;
 * ThinkData itself is not Parcelable. Its two checks derive booleans from the flags, and isCross
 * falls back on isWeekend when is_cross is absent.
 */
package com.valneria.vkan.domain.thinktank;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valneria.vkan.ui.activitys.think.domain.OperationInfoBean;

import java.util.ArrayList;

public class ThinkData {


    public String is_valid;
    public String is_cross;
    public int is_weekend;
    public int key;

    public String day;


    public ArrayList<ItemDomain> column_list;

    public static class ItemDomain implements Parcelable{

        /*
         "column_name":"我的成长",
         "catalog_name":"逗笑版",
         "type":"6",
         "params":"{\"id\":\"4\"}",
         "color_start":"F675A2",
         "color_end":"FF2783",
         "is_icon":"1",
         "is_show_plus":"0",
         "is_video":"1",
         "index_article_id":"902",
         "title":[ "视频美如诗","那孩子种树"]
         */

        public String column_name;
        public String catalog_name;
        public String type;
        public String params;
        public String inner_url;
        public String color_start;
        public String color_end;
        public String url;
        public String video;
        public String index_article_id;

        public int is_icon;// 1显示括号
        public int is_show_plus;
        public int is_video;

        public String eng_name;

        public ArrayList<String> title;
        public ArrayList<OperationInfoBean> operation_info;

        /**
         * Reads the values in exactly the order writeToParcel writes them: twelve scalars, then
         * title and operation_info, then index_article_id and inner_url. A field added or moved in
         * only one method puts later values into the wrong fields. This is the only declared
         * constructor.
         */
        protected ItemDomain(Parcel in) {
            column_name = in.readString();
            catalog_name = in.readString();
            eng_name = in.readString();
            color_start = in.readString();
            color_end = in.readString();
            type = in.readString();
            url = in.readString();
            params = in.readString();
            is_video = in.readInt();
            is_show_plus = in.readInt();
            is_icon = in.readInt();
            video = in.readString();
            title = in.createStringArrayList();
            // Rebuilds each element with OperationInfoBean.CREATOR, pairing with writeTypedList in
            // writeToParcel.
            operation_info = in.createTypedArrayList(OperationInfoBean.CREATOR);
            index_article_id = in.readString();
            inner_url = in.readString();
        }

        public static final Creator<ItemDomain> CREATOR = new Creator<ItemDomain>() {
            @Override
            public ItemDomain createFromParcel(Parcel in) {
                return new ItemDomain(in);
            }

            @Override
            public ItemDomain[] newArray(int size) {
                return new ItemDomain[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(column_name);
            dest.writeString(catalog_name);
            dest.writeString(eng_name);
            dest.writeString(color_start);
            dest.writeString(color_end);
            dest.writeString(type);
            dest.writeString(url);
            dest.writeString(params);
            // The three ints sit between string fields, so readInt calls in the constructor must
            // stay at these same positions.
            dest.writeInt(is_video);
            dest.writeInt(is_show_plus);
            dest.writeInt(is_icon);
            dest.writeString(video);
            dest.writeStringList(title);
            dest.writeTypedList(operation_info);
            dest.writeString(index_article_id);
            dest.writeString(inner_url);
        }

        // === 便捷函数

        public boolean isIcon(){
            return is_icon == 1;
        }

        public boolean isShowPlus(){
            // Returns true when is_show_plus is 0, and false for 1 or any other value.
            return is_show_plus == 0;
        }

        public boolean isVideo(){
            return is_video == 1;
        }
    }

    public boolean isCross(){
         // A null or empty is_cross defers to the weekend flag; otherwise only the string "0"
         // gives true. For example, is_cross "1" gives false, while is_cross null with is_weekend
         // 1 gives true.
         return TextUtils.isEmpty(is_cross) ? isWeekend() : "0".equals(is_cross);
    }

     public boolean isWeekend(){
         return is_weekend == 1;
     }



}
