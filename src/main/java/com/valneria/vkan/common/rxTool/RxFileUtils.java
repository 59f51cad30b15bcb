/*
 * Small file helpers: turning a path string into a File, checking that it exists, deleting a file
 * or folder tree, and reading a whole file as UTF-8 text. Every public method goes through
 * getFileByPath, so a null or empty path counts as no file instead of throwing.
 */
package com.valneria.vkan.common.rxTool;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class RxFileUtils {

    /**
     * TextUtils.isEmpty covers both null and "", and the other methods rely on the null result to
     * stop early.
     */
    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 删除目录及其中全部内容（也可删单个文件）
     */
    public static boolean delAllFile(String path) {
        File file = getFileByPath(path);
        if (file == null || !file.exists()) {
            // A missing target counts as success, so deleting the same path twice returns true
            // both times.
            return true;
        }
        return deleteRecursively(file);
    }

    /**
     * Works depth-first, deleting children before their folder, because File.delete fails on a
     * non-empty directory; the first failure stops the walk and leaves the rest in place.
     */
    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be read, and the folder delete is still
            // tried.
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * 以 UTF-8 读取整个文件；失败返回 null
     */
    public static String getFileUTF8(String filePath) {
        File file = getFileByPath(filePath);
        // Folders and missing files return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
