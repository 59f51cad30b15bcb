/*
 * Holds what a share needs (text, target page, picture, mode and the allowed channels) and can
 * travel inside an Intent or Bundle as a Parcelable. The public no-argument constructor lets code
 * or a JSON parser build one, and the Parcel constructor restores the fields in the order
 * writeToParcel wrote them.
 */
package com.valneria.vkan.domain.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Share data sent by the server: {title, desc, url, picUrl, type, shareList:[{type}]}.
 * type 1 shares the picture picUrl, anything else shares the web page url.
 * ShareType.type: "1" Weibo, "2" QQ, "3" WeChat, "4" WeChat moments.
 */
public class ShareDomain implements Parcelable {

    public String title;
    public String desc;
    public String url;
    public String picUrl;
    /**
     * type is an int, while ShareType.type is a String, so checks on the two take different
     * comparisons.
     */
    public int type;
    public ArrayList<ShareType> shareList;

    public ShareDomain() {
    }

    protected ShareDomain(Parcel in) {
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        picUrl = in.readString();
        type = in.readInt();
        // shareList is rebuilt entry by entry through ShareType.CREATOR, in the same order
        // writeTypedList wrote it.
        shareList = in.createTypedArrayList(ShareType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeInt(type);
        dest.writeTypedList(shareList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareDomain> CREATOR = new Creator<ShareDomain>() {
        @Override
        public ShareDomain createFromParcel(Parcel in) {
            return new ShareDomain(in);
        }

        @Override
        public ShareDomain[] newArray(int size) {
            return new ShareDomain[size];
        }
    };

    /**
     * One channel entry of shareList; its type is compared as text, such as "3", and it parcels
     * only that one string.
     */
    public static class ShareType implements Parcelable {

        public String type;

        public ShareType() {
        }

        protected ShareType(Parcel in) {
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShareType> CREATOR = new Creator<ShareType>() {
            @Override
            public ShareType createFromParcel(Parcel in) {
                return new ShareType(in);
            }

            @Override
            public ShareType[] newArray(int size) {
                return new ShareType[size];
            }
        };
    }
}
