package com.valneria.vkan.config;

import com.valneria.vkan.App;

import java.io.File;

/**
 * The app's folders. Everything lives under the app's own external files folder (internal files
 * folder when there is no external storage), so no storage permission is needed.
 * Read first in App.onCreate, after App.context is set.
 */
public class PathConfig {

    public static final String ROOT_PATH = rootPath();

    /* 启动页图片, written by MainBasePresenter as ROOT_PATH/logo.jpg */
    public static final String LOGO_PATH = ROOT_PATH + "/logo.jpg";
    /* 图片缓存, used as a prefix for file names */
    public static final String IMAGE_PATH = dir("image") + "/";
    /* apk 更新 */
    public static final String UPDATE = dir("update");
    /* 拍照临时文件 */
    public static final String TEMP = dir("temp");
    /* 智库离线包 */
    public static final String DOWNLOAD = dir("download");

    private static String rootPath() {
        File root = App.context.getExternalFilesDir(null);
        if (root == null) {
            root = App.context.getFilesDir();
        }
        root.mkdirs();
        return root.getAbsolutePath();
    }

    private static String dir(String name) {
        File file = new File(ROOT_PATH, name);
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
