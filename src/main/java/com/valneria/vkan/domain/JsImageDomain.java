/*
 * A list of strings plus an index string, passed between Android components as a Parcelable.
 * writeToParcel writes list then index, and the Parcel constructor reads them in that same order,
 * so the two must stay in step.
 */
package com.valneria.vkan.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsImageDomain implements Parcelable {
    public List<String> list;
    public String        index;

    /**
     * Leaves list and index null.
     */
    public JsImageDomain() { }

    protected JsImageDomain(Parcel in) {
        // createStringArrayList reads back what writeStringList wrote, including a null list.
        list = in.createStringArrayList();
        index = in.readString();
    }

    public static final Creator<JsImageDomain> CREATOR = new Creator<JsImageDomain>() {
        @Override
        public JsImageDomain createFromParcel(Parcel in) {
            return new JsImageDomain(in);
        }

        @Override
        public JsImageDomain[] newArray(int size) {
            return new JsImageDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(list);
        dest.writeString(index);
    }
}
