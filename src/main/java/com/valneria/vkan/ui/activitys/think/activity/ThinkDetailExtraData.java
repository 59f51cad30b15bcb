/*
 * Carries the launch values for ThinkDetailActivity through an Intent as a Parcelable.
 */
package com.valneria.vkan.ui.activitys.think.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;

public class ThinkDetailExtraData implements Parcelable {
    public String url;
    public String articleId;
    public String thinkId;
    public int color;
    public String type;
    /**
     * domain is never written to the parcel, so a copy that is read back has it set to null.
     */
    public ThinkLocalDomain domain;



    public ThinkDetailExtraData() {

    }

    /**
     * The fields must be read in the same order that writeToParcel writes them: url, color, type,
     * articleId, thinkId. Reordering only one side would shift the values between fields.
     */
    protected ThinkDetailExtraData(Parcel in) {
        url = in.readString();
        color = in.readInt();
        type = in.readString();
        articleId = in.readString();
        thinkId = in.readString();
    }

    public static final Creator<ThinkDetailExtraData> CREATOR = new Creator<ThinkDetailExtraData>() {
        @Override
        public ThinkDetailExtraData createFromParcel(Parcel in) {
            return new ThinkDetailExtraData(in);
        }

        @Override
        public ThinkDetailExtraData[] newArray(int size) {
            return new ThinkDetailExtraData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(color);
        dest.writeString(type);
        dest.writeString(articleId);
        dest.writeString(thinkId);
    }

}
