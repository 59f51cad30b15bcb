/*
 * Extracts a zip archive into a folder, streaming each entry through one shared 8 KB buffer.
 * Before writing, each entry's canonical path is checked against the canonical target folder. Any
 * failure throws IOException and leaves the files extracted so far in place.
 */
package com.valneria.vkan.common.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives of the offline think-tank packages.
 */
public class Zipper {

    /**
     * Extracts zipFile into the folder toDir (created when missing). Entries that would land
     * outside toDir are refused.
     */
    public static void unzip(String zipFile, String toDir) throws IOException {
        File target = new File(toDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        // The trailing separator makes the prefix test exact: with root /data/pkg/, an entry that
        // resolves to /data/pkg2/x fails startsWith and is refused.
        String root = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry named ../a.txt resolves outside root and stops the whole extraction.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot create " + out);
                    }
                } else {
                    // Parent folders are created as needed, because an archive need not list its
                    // directory entries before the files inside them.
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    copy(in, out, buffer);
                }
                in.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, File file, byte[] buffer) throws IOException {
        // Closes only the output file; the zip stream stays open for the next entry, and read
        // returns -1 at the end of the current entry.
        try (OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
