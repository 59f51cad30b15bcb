package com.valneria.vkan.comm.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.comm.constant.PathConstants;

import java.io.File;

/**
 * Photo capture for avatars and covers. Request codes the screens answer: 10 camera shot into
 * mAvatarFile, 11 crop written into mAvatarFile (imageUri then set), Crop.REQUEST_PICK (9162)
 * gallery pick. The context handed in is the screen that receives the result, so it must be an
 * Activity.
 */
public class PhotoTool {

	public static final int REQUEST_TAKE_PHOTO = 10;
	public static final int REQUEST_CROP_PHOTO = 11;

	/** The one file a shot or a crop is written to. */
	public static File mAvatarFile = new File(PathConstants.sImageCache, "avatar.jpg");
	/** Where the last crop was asked to write; null until a crop has been started. */
	public static Uri imageUri;

	private static void prepareFile() {
		File dir = mAvatarFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/** Opens the camera; the shot is written to mAvatarFile (request 10). */
	public static void doTakePhoto(Context context) {
		Activity activity = (Activity) context;
		prepareFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAvatarFile));
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** Opens the gallery through the cropper's picker (request Crop.REQUEST_PICK). */
	public static void doPickPhotoFromGallery(Context context) {
		Crop.pickImage((Activity) context);
	}

	/**
	 * Opens the gallery asking for a crop of aspectX:aspectY, width pixels wide, written to
	 * mAvatarFile (request 11).
	 */
	public static void doPickPhotoFromGallery(Context context, int width, int aspectX, int aspectY) {
		Activity activity = (Activity) context;
		prepareFile();
		imageUri = Uri.fromFile(mAvatarFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		putCropExtras(intent, width, aspectX, aspectY);
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	/** Crops file to aspectX:aspectY, width pixels wide, into mAvatarFile (request 11). */
	public static void doCropPhoto(File file, Context context, int width, int aspectX, int aspectY) {
		Activity activity = (Activity) context;
		prepareFile();
		imageUri = Uri.fromFile(mAvatarFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		putCropExtras(intent, width, aspectX, aspectY);
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	private static void putCropExtras(Intent intent, int width, int aspectX, int aspectY) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", aspectX == 0 ? width : width * aspectY / aspectX);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", "JPEG");
	}

	/**
	 * The file path behind uri: file uris directly, media content uris (and, from KitKat,
	 * document uris of the media and downloads providers) through the content resolver. Null
	 * when there is none.
	 */
	public static String getPathDiffrentVERSION(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			return documentPath(context, uri);
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return dataColumn(context, uri, null, null);
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static String documentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			String[] split = docId.split(":");
			if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			return null;
		}
		if ("com.android.providers.downloads.documents".equals(authority)) {
			try {
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return dataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if ("com.android.providers.media.documents".equals(authority)) {
			String[] split = docId.split(":");
			if (split.length < 2) {
				return null;
			}
			Uri contentUri;
			if ("image".equals(split[0])) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			} else {
				return null;
			}
			return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
		}
		return null;
	}

	private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
