/*
 * Article reference that implements Parcelable, so its nine string fields can be written to a
 * Parcel and rebuilt through CREATOR.
 */
package com.valneria.vkan.domain.thinktank;

import android.os.Parcel;
import android.os.Parcelable;

public class ThinkArticle implements Parcelable {
    public String title;
    public String location;
    public String is_valid;
    public String thinktank_id;
    public String is_cross;
    public String type;
    /**
     * The "0" default applies only to the no-arg constructor; unparcelling overwrites it with
     * whatever value was written.
     */
    public String index = "0";

    public String day, isWeekend;


    public ThinkArticle() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing the order in only
     * one of the two methods shifts every later value into the wrong field, for example is_valid
     * would receive is_cross.
     */
    protected ThinkArticle(Parcel in) {
        title = in.readString();
        location = in.readString();
        thinktank_id = in.readString();
        type = in.readString();
        index = in.readString();

        day = in.readString();
        isWeekend = in.readString();
        is_valid = in.readString();
        is_cross = in.readString();

    }


    /**
     * Parcelable needs this static CREATOR; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ThinkArticle> CREATOR = new Creator<ThinkArticle>() {
        @Override
        public ThinkArticle createFromParcel(Parcel in) {
            return new ThinkArticle(in);
        }

        @Override
        public ThinkArticle[] newArray(int size) {
            return new ThinkArticle[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(location);
        dest.writeString(thinktank_id);
        dest.writeString(type);
        dest.writeString(index);

        dest.writeString(day);
        dest.writeString(isWeekend);
        dest.writeString(is_valid);
        dest.writeString(is_cross);
    }
}
