package com.valneria.vkan.ui.widgets.rxdownload.entity;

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
}
