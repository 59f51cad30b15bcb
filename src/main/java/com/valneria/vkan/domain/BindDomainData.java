/*
 * Account-binding state for two channels, mobile and wechat, each a Data entry, passed between
 * Android components as a Parcelable. The outer writeToParcel writes mobile then wechat as nested
 * parcelables and the Parcel constructor reads them back in that same order. Data writes an int,
 * three strings and an int, and its constructor reads them back in that order, so any field added
 * must go in the same position on both sides.
 */
package com.valneria.vkan.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class BindDomainData implements Parcelable {

    public static class Data implements Parcelable {
        public int bind_status; //0为未绑定  1绑定
        public String nickname;
        public String img_url;
        public String bind_warning;
        public int    isWeChat;

        /**
         * Read order here must mirror writeToParcel exactly: bind_status, nickname, img_url,
         * bind_warning, isWeChat.
         */
        protected Data(Parcel in) {
            bind_status = in.readInt();
            nickname = in.readString();
            img_url = in.readString();
            bind_warning = in.readString();
            isWeChat = in.readInt();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bind_status);
            dest.writeString(nickname);
            dest.writeString(img_url);
            dest.writeString(bind_warning);
            dest.writeInt(isWeChat);
        }
    }

    public Data mobile;
    public Data wechat;

    /**
     * Empty constructor for building instances directly; mobile and wechat start null.
     */
    public BindDomainData() {}

    protected BindDomainData(Parcel in) {
        // Data's class loader is passed so the nested Data can be recreated; a slot written as
        // null by writeParcelable comes back null here.
        mobile = in.readParcelable(Data.class.getClassLoader());
        wechat = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<BindDomainData> CREATOR = new Creator<BindDomainData>() {
        @Override
        public BindDomainData createFromParcel(Parcel in) {
            return new BindDomainData(in);
        }

        @Override
        public BindDomainData[] newArray(int size) {
            return new BindDomainData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mobile, flags);
        dest.writeParcelable(wechat, flags);
    }
}
