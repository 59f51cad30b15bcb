/*
 * Holds a photo article and the picture to open first, and carries it between screens as a
 * Parcelable. The outer object writes article_id, index and then the list, and each ImageInfo
 * writes its picture address and its text. Both constructors read back in exactly the same order.
 */
package com.valneria.vkan.domain.thinktank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A photo article handed over by a page (showPhotoArticle / showPhotoArticleNew):
 * {"article_id":…, "index":<first picture>, "list":[{"imageSRC":…, "info":…}]}.
 */
public class ThinkImageScanDomain implements Parcelable {

    public String article_id;
    /**
     * index is kept as given; nothing here checks it against the length of list, so a reader must
     * range-check it before using it as a position.
     */
    public int index;
    public ArrayList<ImageInfo> list;

    protected ThinkImageScanDomain(Parcel in) {
        article_id = in.readString();
        index = in.readInt();
        list = in.createTypedArrayList(ImageInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(article_id);
        dest.writeInt(index);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThinkImageScanDomain> CREATOR = new Creator<ThinkImageScanDomain>() {
        @Override
        public ThinkImageScanDomain createFromParcel(Parcel in) {
            return new ThinkImageScanDomain(in);
        }

        @Override
        public ThinkImageScanDomain[] newArray(int size) {
            return new ThinkImageScanDomain[size];
        }
    };

    /**
     * One picture of the article: imageSRC is its image address, and info is the text that goes
     * with it.
     */
    public static class ImageInfo implements Parcelable {

        public String imageSRC;
        public String info;

        protected ImageInfo(Parcel in) {
            imageSRC = in.readString();
            info = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageSRC);
            dest.writeString(info);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                return new ImageInfo(in);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }
}
