/*
 * Carries an article's share data, id, title, comment count and is_include value as a Parcelable,
 * so an instance can be written into a Parcel and rebuilt from it.
 */
package com.valneria.vkan.ui.activitys.think.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.valneria.vkan.domain.share.ShareDomain;

public class OperationInfoBean implements Parcelable {

    public ShareDomain share;
    public String article_id;
    public String title;
    public String comment_count;
    public String is_include;

    public OperationInfoBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: share first, then
     * article_id, title, comment_count and is_include. Reordering one side without the other would
     * shift every string into the wrong field.
     */
    protected OperationInfoBean(Parcel in) {
        this.share = (ShareDomain) in.readParcelable(ShareDomain.class.getClassLoader());
        this.article_id = in.readString();
        this.title = in.readString();
        this.comment_count = in.readString();
        this.is_include = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.share, flags);
        dest.writeString(this.article_id);
        dest.writeString(this.title);
        dest.writeString(this.comment_count);
        dest.writeString(this.is_include);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. It also uses it to size
     * arrays when a Parcel holds a list of these beans.
     */
    public static final Creator<OperationInfoBean> CREATOR = new Creator<OperationInfoBean>() {
        @Override
        public OperationInfoBean createFromParcel(Parcel source) {
            return new OperationInfoBean(source);
        }

        @Override
        public OperationInfoBean[] newArray(int size) {
            return new OperationInfoBean[size];
        }
    };
}
