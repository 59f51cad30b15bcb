/*
 * Models a list of operation entries. Each entry bundles share data, article and comment ids, a
 * title, a comment count and an inclusion flag. The outer class is a plain holder. Only the nested
 * entries implement Parcelable, so only they can be written into a Parcel, for example to travel
 * in an Intent.
 */
package com.valneria.vkan.ui.activitys.think.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.valneria.vkan.domain.share.ShareDomain;

import java.util.List;

public class ArticleId{

    public List<OperationInfoBean> operation_info;

    /**
     * Every field is a String except share, so counts and flags keep whatever text form they
     * arrived in.
     */
    public static class OperationInfoBean implements Parcelable {
        public ShareDomain share;
        public String comment_article_id;
        public String article_id;
        public String title;
        public String comment_count;
        public String is_include;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one order without
         * the other shifts every later field into the wrong slot.
         */
        protected OperationInfoBean(Parcel in) {
            // share is restored through its own Parcelable code, using ShareDomain's class loader
            // so the nested type can be found.
            share = in.readParcelable(ShareDomain.class.getClassLoader());
            comment_article_id = in.readString();
            article_id = in.readString();
            title = in.readString();
            comment_count = in.readString();
            is_include = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild single entries and arrays of entries from a Parcel.
         */
        public static final Creator<OperationInfoBean> CREATOR = new Creator<OperationInfoBean>() {
            @Override
            public OperationInfoBean createFromParcel(Parcel in) {
                return new OperationInfoBean(in);
            }

            @Override
            public OperationInfoBean[] newArray(int size) {
                return new OperationInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the entry reports no special contents, such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(share, flags);
            dest.writeString(comment_article_id);
            dest.writeString(article_id);
            dest.writeString(title);
            dest.writeString(comment_count);
            dest.writeString(is_include);
        }

    }
}
