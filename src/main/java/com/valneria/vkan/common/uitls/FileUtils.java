/*
 * Provides the app's storage helpers: folders under PathConfig paths created on demand, recursive
 * size and clearing, whole-file reads, a length-prefixed string format, bitmap and download
 * saving, JSON persistence of objects, and APK checks, install and lookup of pending system
 * downloads. Object persistence keeps one JSON file per class under files/objects, chosen by
 * objectFile, which saveObject, readObject and deleteObject share. writeBlock and readBlock must
 * be used in matching order on the same data. Many failures surface as return values (0, false,
 * null, an empty array) rather than exceptions.
 */
package com.valneria.vkan.common.uitls;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.valneria.vkan.App;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 文件读写、缓存目录、对象存储与 APK 安装
 */
public class FileUtils {

    /**
     * One charset for both object JSON and string blocks, so readers decode with the same charset
     * the writers used.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // ---------------- 目录 ----------------

    /**
     * 图片保存目录（不存在时创建）
     */
    public static File getImageDir() {
        File dir = new File(PathConfig.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 网页资源缓存目录，以 / 结尾
     */
    public static String getWebCache() {
        File dir = new File(PathConfig.ROOT_PATH, "webcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Appending the separator lets callers add a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    // ---------------- 大小与清理 ----------------

    public static long getFileFolderSize(String path) {
        // Same result as getFileSize(String): an empty or null path gives 0, and anything else is
        // summed recursively.
        if (TextUtils.isEmpty(path)) return 0;
        return getFileSize(new File(path));
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        return getFileSize(new File(path));
    }

    /**
     * 文件大小；目录时为其中全部文件之和
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        // A plain file contributes its length. A directory contributes only the sum of its
        // children, and one whose listing fails (listFiles returns null) counts as 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录里的全部内容，保留目录本身
     */
    public static void clearFolder(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                // Depth-first, so each subdirectory is empty before its delete, which would fail
                // on a non-empty directory.
                clearFolder(child);
            }
            child.delete();
        }
    }

    // ---------------- 读写 ----------------

    /**
     * 读取整个文件；失败时为空数组
     */
    public static byte[] getBytes(String path) {
        if (TextUtils.isEmpty(path)) return new byte[0];
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            return readAll(is);
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so missing,
            // unreadable and empty files all give an empty array.
            return new byte[0];
        } finally {
            closeQuietly(is);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 写一个字符串块：4 字节长度（null 为 -1）+ UTF-8 内容。与 readBlock 配对，用于缓存文件头。
     */
    public static void writeBlock(OutputStream os, String value) throws IOException {
        if (value == null) {
            writeInt(os, -1);
            return;
        }
        // The prefix counts UTF-8 bytes, not characters: "ab" writes length 2 and a two-character
        // Chinese string writes 6. The -1 marker lets readBlock tell null from "", which writes
        // length 0.
        byte[] bytes = value.getBytes(UTF_8);
        writeInt(os, bytes.length);
        os.write(bytes);
    }

    /**
     * 读 writeBlock 写下的字符串块；读不出时为 null
     */
    public static String readBlock(InputStream is) {
        try {
            int len = readInt(is);
            if (len < 0) return null;
            byte[] bytes = new byte[len];
            int off = 0;
            // read may return fewer bytes than asked, so this loops until len bytes arrive. An
            // early end of stream gives null.
            while (off < len) {
                int n = is.read(bytes, off, len - off);
                if (n < 0) return null;
                off += n;
            }
            return new String(bytes, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeInt(OutputStream os, int v) throws IOException {
        // Big-endian, high byte first. -1 becomes four 0xff bytes, which readInt turns back into
        // -1.
        os.write((v >>> 24) & 0xff);
        os.write((v >>> 16) & 0xff);
        os.write((v >>> 8) & 0xff);
        os.write(v & 0xff);
    }

    private static int readInt(InputStream is) throws IOException {
        int b1 = is.read(), b2 = is.read(), b3 = is.read(), b4 = is.read();
        // Each valid byte is 0–255, so the OR is negative only when some read returned -1 at end
        // of stream.
        if ((b1 | b2 | b3 | b4) < 0) throw new IOException("end of stream");
        return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
    }

    /**
     * 保存图片为 PNG
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect. true means no
            // IOException was thrown while opening or flushing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 保存图片到图片目录并登记到系统相册，完成后提示
     */
    public static void SaveImageToSysAlbum(Bitmap bitmap, String fileName, Activity activity) {
        if (bitmap == null || activity == null) return;
        // The file lands in getImageDir as fileName plus ".png", replacing any file of that name.
        File file = new File(getImageDir(), fileName + ".png");
        if (!saveBitmap(file, bitmap)) {
            ToastSingle.showToast(activity, "保存失败");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // The DATA column carries the absolute path, so the gallery entry points at the file
            // just written.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
            // 相册登记失败不影响文件已保存
        }
        // The scan broadcast is sent even if the insert failed, so the media scanner can still
        // index the file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastSingle.showToast(activity, "图片已保存到 " + file.getParent());
    }

    /**
     * 把下载内容写到 dir/name，成功发出 true
     */
    public static Observable<Boolean> saveFileToLocal(final String dir, final String name, final ResponseBody body) {
        // No subscribeOn is applied, so the copy runs on whatever thread subscribes. Exceptions
        // thrown while copying reach the subscriber as onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                File folder = new File(dir);
                if (!folder.exists()) folder.mkdirs();
                File target = new File(folder, name);
                // Data goes to name.tmp first, so the target is only replaced by a complete copy.
                File temp = new File(folder, name + ".tmp");
                InputStream is = null;
                FileOutputStream out = null;
                boolean ok = false;
                try {
                    is = body.byteStream();
                    out = new FileOutputStream(temp);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    // Closed and cleared before renaming, so the rename sees a finished file and
                    // the finally block does not close it twice.
                    closeQuietly(out);
                    out = null;
                    // Any existing target is deleted first because renameTo may not overwrite. ok
                    // is true only if that delete and the rename both succeed; otherwise the
                    // finally block removes the temp file.
                    ok = (!target.exists() || target.delete()) && temp.renameTo(target);
                } finally {
                    closeQuietly(is);
                    closeQuietly(out);
                    body.close();
                    if (!ok) temp.delete();
                }
                e.onNext(ok);
                e.onComplete();
            }
        });
    }

    // ---------------- 对象存储（JSON 文件，按类名存放于 files/objects） ----------------

    private static File objectFile(Class<?> clazz) {
        File dir = new File(App.context.getFilesDir(), "objects");
        if (!dir.exists()) dir.mkdirs();
        // One file per fully qualified class name, so saving another instance of a class
        // overwrites the previous one.
        return new File(dir, clazz.getName() + ".json");
    }

    /**
     * 在 io 线程保存对象，成功发出 true
     */
    public static Observable<Boolean> saveObject(final Object object) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean ok = false;
                if (object != null) {
                    FileOutputStream out = null;
                    try {
                        // The key is the runtime class, so a subclass instance is stored under the
                        // subclass name and readObject must ask for that class.
                        out = new FileOutputStream(objectFile(object.getClass()));
                        out.write(GsonUtils.toJson(object).getBytes(UTF_8));
                        out.flush();
                        ok = true;
                    } catch (IOException ignored) {
                    } finally {
                        closeQuietly(out);
                    }
                }
                // A null object or a write failure emits false instead of an error.
                e.onNext(ok);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 读出保存的对象；没有或读不出时为 null
     */
    public static <T> T readObject(Class<T> clazz) {
        File file = objectFile(clazz);
        if (!file.isFile()) return null;
        byte[] bytes = getBytes(file.getAbsolutePath());
        if (bytes.length == 0) return null;
        return GsonUtils.toDomain(new String(bytes, UTF_8), clazz);
    }

    /**
     * 在 io 线程读出保存的对象；没有时以 FileNotFoundException 结束
     */
    public static <T> Observable<T> readObjectAsync(final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                T object = readObject(clazz);
                // A file that exists but fails to parse also ends here with FileNotFoundException.
                if (object == null) {
                    e.onError(new FileNotFoundException(clazz.getName()));
                    return;
                }
                e.onNext(object);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除保存的登录用户（退出登录），成功发出 true
     */
    public static Observable<Boolean> deleteObject() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Only the UserDomain file is removed, and a file that is already gone counts as
                // success. No scheduler is set here.
                File file = objectFile(UserDomain.class);
                e.onNext(!file.exists() || file.delete());
                e.onComplete();
            }
        });
    }

    // ---------------- SD 卡与 APK ----------------

    public static boolean isSDMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储可用空间（MB）
     */
    public static long getSDAvailaleSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Whole megabytes, truncated: 1.5 MB free gives 1. A RuntimeException from StatFs
            // gives 0.
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 新版本 APK 的保存路径
     */
    public static String getApkFilePath(String downloadUrl, String verNumber) {
        File dir = new File(PathConfig.UPDATE);
        if (!dir.exists()) dir.mkdirs();
        // The file name depends on verNumber, e.g. 2.1 gives vkan_2.1.apk, so a version maps to
        // one fixed path under PathConfig.UPDATE that checkApkExist can test.
        return new File(dir, "vkan_" + verNumber + ".apk").getAbsolutePath();
    }

    /**
     * 文件存在且是可解析的安装包
     */
    public static boolean checkApkExist(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) return false;
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        return info != null;
    }

    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.isFile()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starting only when some activity resolves avoids ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 该地址正在进行（等待、下载中、暂停）的系统下载 id；没有时为 0
     */
    public static long getApkDownId(Context context, String downloadUrl) {
        if (context == null || TextUtils.isEmpty(downloadUrl)) return 0;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return 0;
        DownloadManager.Query query = new DownloadManager.Query();
        // The status constants are bit flags, so OR-ing them matches any of the three states.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED);
        Cursor c = null;
        try {
            c = manager.query(query);
            if (c == null) return 0;
            int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_URI);
            int idIndex = c.getColumnIndex(DownloadManager.COLUMN_ID);
            while (c.moveToNext()) {
                // Exact string match on the requested URI. The first matching row wins, and the
                // cursor is closed in finally on every path.
                if (downloadUrl.equals(c.getString(uriIndex))) {
                    return c.getLong(idIndex);
                }
            }
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }
}
