/*
 * Models one album issue for Android Parcel transport: its year, title, time, an optional preview
 * block and an ordered list of segments. Each Parcelable type here writes its fields in a fixed
 * order in writeToParcel. It reads them back in that same order in its protected constructor,
 * which its CREATOR calls. Nested preface and segment objects are packed through their own
 * CREATORs.
 */
package com.valneria.vkan.domain.magazine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 画册 父节点数据
 */

public class AlbumEntity implements Parcelable{

    public String year;//年份 . 每期画册标注得年份时间
    public String title;//标题
    public String time;//发布时间 . 2015.1.1
    public AlbumPreface preface;//  # 该期 杂志预览
    public ArrayList<AlbumSegmentEntity> list;// 画册顺序组节点


    protected AlbumEntity(Parcel in) {
        year = in.readString();
        title = in.readString();
        time = in.readString();
        // The preface is read with its own class loader; writeParcelable stores the class name
        // first, so a null preface comes back as null.
        preface = in.readParcelable(AlbumPreface.class.getClassLoader());
        // This read must stay last to mirror writeTypedList; a null list is written as a marker
        // and read back as null.
        list = in.createTypedArrayList(AlbumSegmentEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are packed, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeParcelable(preface, flags);
        dest.writeTypedList(list);
    }

    public static final Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {
        @Override
        public AlbumEntity createFromParcel(Parcel in) {
            return new AlbumEntity(in);
        }

        @Override
        public AlbumEntity[] newArray(int size) {
            return new AlbumEntity[size];
        }
    };

    public static class AlbumPreface implements Parcelable{
        public String background_pic;//     # 对应页面是预览页时, 告诉客户端这个背景图片地址, 因为该杂志还没订阅,不会返回具体 文章
        public String content;//            # 同上, 预览描述
        public String title;//              # 同上, 预览标题
        public String is_preview;//        # 是否为预览状态 1=是

        /**
         * Fields are read in the order writeToParcel writes them: background_pic, content, title,
         * is_preview. Reordering either side shifts every value.
         */
        protected AlbumPreface(Parcel in) {
            background_pic = in.readString();
            content = in.readString();
            title = in.readString();
            is_preview = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(background_pic);
            dest.writeString(content);
            dest.writeString(title);
            dest.writeString(is_preview);
        }

        public static final Creator<AlbumPreface> CREATOR = new Creator<AlbumPreface>() {
            @Override
            public AlbumPreface createFromParcel(Parcel in) {
                return new AlbumPreface(in);
            }

            @Override
            public AlbumPreface[] newArray(int size) {
                return new AlbumPreface[size];
            }
        };
    }
}
