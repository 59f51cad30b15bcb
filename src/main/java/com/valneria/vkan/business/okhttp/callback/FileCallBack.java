/*
 * Copies the response body into destFileDir/destFileName 8 KB at a time, creating the directory
 * first when needed, and returns the file as the call's result. Each chunk's progress is posted to
 * the main looper through one Handler, so inProgress runs there after the copy has moved on.
 */
package com.valneria.vkan.business.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileDir/destFileName, telling inProgress how far it got.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destFileDir);
        // A failed mkdirs counts only when the directory still does not exist, and the IOException
        // fails the call.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length; total is then not positive and no
        // progress is posted.
        final long total = response.body().contentLength();
        long sum = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                if (total > 0) {
                    // For example, after 16384 of 65536 bytes progress is 0.25; it is copied into
                    // a final local because the Runnable runs later, when sum has grown.
                    final float progress = sum * 1.0f / total;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total);
                        }
                    });
                }
            }
        }
        // try-with-resources has closed both streams by now, and also when a read or write throws.
        return file;
    }
}
