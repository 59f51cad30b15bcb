/*
 * Carries a picture album's title, permission and years between components as a Parcelable.
 * writeToParcel writes title, permission and then album_data, and the Parcel constructor reads
 * them back in that same order. A new field must be added at the same place in both, or every
 * later field reads shifted data.
 */
package com.valneria.vkan.domain.magazine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * data of Api/PictureAlbum/PictureAlbum (AlbumResEntity): the album title, the reader's
 * permission ("0" = not bought, only preview segments open) and the album's years.
 */
public class Content implements Parcelable {

    public String title;
    public String permission;
    public ArrayList<AlbumEntity> album_data;

    protected Content(Parcel in) {
        title = in.readString();
        permission = in.readString();
        album_data = in.createTypedArrayList(AlbumEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(permission);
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
