package com.valneria.vkan.ui.widgets.rxdownload.entity;

import com.valneria.vkan.ui.widgets.rxdownload.function.Utils;

/**
 * Progress of a download: bytes so far and total bytes (total -1 when the server sent no
 * length, isChunk then true).
 */
public class DownloadStatus {

    public boolean isChunk;
    private long downloadSize;
    private long totalSize;

    public DownloadStatus(boolean isChunk, long downloadSize, long totalSize) {
        this.isChunk = isChunk;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** "downloaded/total", e.g. "1.50MB/3.00MB". */
    public String getFormatStatusString() {
        return Utils.formatSize(downloadSize) + "/" + Utils.formatSize(totalSize);
    }
}
