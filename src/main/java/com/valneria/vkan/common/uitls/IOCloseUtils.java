/*
 * Closes each non-null stream in argument order. The first IOException propagates, and the streams
 * after it are left unclosed.
 */
package com.valneria.vkan.common.uitls;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, skipping nulls.
 */
public class IOCloseUtils {

    public static void close(Closeable... closeables) throws IOException {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                c.close();
            }
        }
    }
}
