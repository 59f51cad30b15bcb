/*
 * Mirrors the whole reply of the simple album request: status fields, a message, the server time
 * and a Content payload. Content and AlbumTip are Parcelable, so the payload can be handed between
 * screens without the envelope, which is not Parcelable itself. Each of the two writes its fields
 * and reads them back in one fixed order.
 */
package com.valneria.vkan.domain.magazine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Api/PictureAlbum/simplePictureAlbum: a one-level album, {title, permission, tip, album_data:[AlbumSegmentEntity]}.
 */
public class SimAlbumResEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public String info;
    public Content data;

    /**
     * This nested Content is separate from the top-level magazine Content: it holds a tip and a
     * flat list of AlbumSegmentEntity segments instead of AlbumEntity years.
     */
    public static class Content implements Parcelable {

        public String title;
        /* "0" = not bought */
        public String permission;
        public AlbumTip tip;
        public ArrayList<AlbumSegmentEntity> album_data;

        protected Content(Parcel in) {
            title = in.readString();
            permission = in.readString();
            // The tip is read with AlbumTip's own class loader because readParcelable has to find
            // the concrete class; a null tip written by writeParcelable comes back as null.
            tip = in.readParcelable(AlbumTip.class.getClassLoader());
            // Segments come last, matching writeToParcel, which writes the list after the tip;
            // swapping either side would make the tip read the list's bytes.
            album_data = in.createTypedArrayList(AlbumSegmentEntity.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(permission);
            dest.writeParcelable(tip, flags);
            dest.writeTypedList(album_data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }

    /**
     * The buy hint shown above a locked album; a tap opens the banner target (type, content_id).
     */
    public static class AlbumTip implements Parcelable {

        public String msg;
        public String type;
        public String content_id;

        protected AlbumTip(Parcel in) {
            msg = in.readString();
            type = in.readString();
            content_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg);
            dest.writeString(type);
            dest.writeString(content_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AlbumTip> CREATOR = new Creator<AlbumTip>() {
            @Override
            public AlbumTip createFromParcel(Parcel in) {
                return new AlbumTip(in);
            }

            @Override
            public AlbumTip[] newArray(int size) {
                return new AlbumTip[size];
            }
        };
    }
}
