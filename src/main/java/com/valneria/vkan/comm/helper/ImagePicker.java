package com.valneria.vkan.comm.helper;

import android.content.Context;
import android.net.Uri;

import com.valneria.vkan.comm.tool.PhotoTool;

import java.io.File;

/**
 * The oldest screens' name for PhotoTool: the same camera, gallery and crop requests (10 camera
 * shot into currentPhotoFile, 11 crop into currentPhotoFile with photoUri set), on the same file.
 */
public class ImagePicker {

	/** The file a shot or a crop is written to (PhotoTool's). */
	public static File currentPhotoFile = PhotoTool.mAvatarFile;
	/** Where the last crop was asked to write; null until a crop has been started. */
	public static Uri photoUri;

	public static void takePhoto(Context context) {
		currentPhotoFile = PhotoTool.mAvatarFile;
		PhotoTool.doTakePhoto(context);
	}

	public static void pickImageAndCrop(Context context, int width, int aspectX, int aspectY) {
		currentPhotoFile = PhotoTool.mAvatarFile;
		PhotoTool.doPickPhotoFromGallery(context, width, aspectX, aspectY);
		photoUri = PhotoTool.imageUri;
	}

	public static void cropImage(File file, Context context, int width, int aspectX, int aspectY) {
		currentPhotoFile = PhotoTool.mAvatarFile;
		PhotoTool.doCropPhoto(file, context, width, aspectX, aspectY);
		photoUri = PhotoTool.imageUri;
	}

	/** The file path behind uri, or null. */
	public static String getFilePath(Context context, Uri uri) {
		return PhotoTool.getPathDiffrentVERSION(context, uri);
	}
}
