/*
 * Models one segment of an album: its cover, preview flag, cross-issue navigation titles, day gap
 * and the pictures it holds, packed to and from an Android Parcel. The segment writes its fields
 * in a fixed order in writeToParcel and reads them back in the same order in the protected Parcel
 * constructor that CREATOR calls. Each nested picture detail follows the same rule. The picture
 * list is packed through the detail type's CREATOR.
 */
package com.valneria.vkan.domain.magazine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 画册顺序组节点
 */

public class AlbumSegmentEntity implements Parcelable {

    public String cover_picture;//  # 当前顺序组 的封面图片地址
    public String cover_text;//     # 当前顺序组 的封面文字描述
    public String is_preview;//     # 是否为 顺序组 预览
    public String last_title;//     # 跨期导航 上一篇标题
    public String next_title;//     # 跨期导航 下一篇标题
    public String time;//          # 当前顺序组距离上个顺序组得间隔时间 单位 天
    public ArrayList<AlbumContentDetail> content_detail_list;//       # 图片集合

    /**
     * True only for the exact string "1"; null, "0" and "true" all give false. Calling equals on
     * the literal avoids a null check.
     */
    public boolean isPreview(){
        return "1".equals(is_preview);
    }

    /**
     * The public no-argument constructor allows building a segment in code; every field starts
     * null.
     */
    public AlbumSegmentEntity(){

    }

    protected AlbumSegmentEntity(Parcel in) {
        cover_picture = in.readString();
        cover_text = in.readString();
        is_preview = in.readString();
        last_title = in.readString();
        next_title = in.readString();
        time = in.readString();
        // This read comes last, mirroring writeTypedList; a null list round-trips as null.
        content_detail_list = in.createTypedArrayList(AlbumContentDetail.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover_picture);
        dest.writeString(cover_text);
        dest.writeString(is_preview);
        dest.writeString(last_title);
        dest.writeString(next_title);
        dest.writeString(time);
        dest.writeTypedList(content_detail_list);
    }

    public static final Creator<AlbumSegmentEntity> CREATOR = new Creator<AlbumSegmentEntity>() {
        @Override
        public AlbumSegmentEntity createFromParcel(Parcel in) {
            return new AlbumSegmentEntity(in);
        }

        @Override
        public AlbumSegmentEntity[] newArray(int size) {
            return new AlbumSegmentEntity[size];
        }
    };

    /**
     * 图片详细
     */
    public static class AlbumContentDetail implements Parcelable{
        public String year; //       # 年份 --  客户端不需要管
        public String time; //       # 时间 -- 自己定义的时间
        public String is_preview; //      # 是否为预览
        public String pic_url; //    # 图片地址
        public String content; //    # 图片描述
        public String last_title; //   # 跨期导航 上一篇标题
        public String next_title; //   # 跨期导航 下一篇标题

        //自定义
        public int index;//  # 索引
        public String title; //   # 标题
        public int count;//    # 当前顺序组内容个数 , 方便显示时间顺序 比如 时间 第 2/6 张
        public int nextCount;// 到下一个顺序组 距离顺序组个数
        public int lastCount;// 到上一个顺序组 距离顺序组个数

        /**
         * The read order must match writeToParcel exactly: seven strings, then count, index,
         * title, lastCount and nextCount, which differs from declaration order. Each int written
         * with writeInt must be read with readInt at the same position, or every later field
         * shifts.
         */
        protected AlbumContentDetail(Parcel in) {
            year = in.readString();
            time = in.readString();
            is_preview = in.readString();
            pic_url = in.readString();
            content = in.readString();
            last_title = in.readString();
            next_title = in.readString();
            count = in.readInt();
            index = in.readInt();
            title = in.readString();
            lastCount = in.readInt();
            nextCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Adding a field means appending a write here and the matching read at the same position
         * in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(year);
            dest.writeString(time);
            dest.writeString(is_preview);
            dest.writeString(pic_url);
            dest.writeString(content);
            dest.writeString(last_title);
            dest.writeString(next_title);
            dest.writeInt(count);
            dest.writeInt(index);
            dest.writeString(title);
            dest.writeInt(lastCount);
            dest.writeInt(nextCount);
        }

        public static final Creator<AlbumContentDetail> CREATOR = new Creator<AlbumContentDetail>() {
            @Override
            public AlbumContentDetail createFromParcel(Parcel in) {
                return new AlbumContentDetail(in);
            }

            @Override
            public AlbumContentDetail[] newArray(int size) {
                return new AlbumContentDetail[size];
            }
        };
    }
}
