package com.valneria.vkan.ui.widgets.rxdownload.entity;

/**
 * One status change of a download, as RxDownload.receiveDownloadStatus hands it out: the record's
 * flag (9991 waiting, 9992 downloading, 9993 paused or failed, 9995 finished) and its progress.
 */
public class DownloadEvent {

    private final String url;
    private final int flag;
    private final DownloadStatus downloadStatus;

    public DownloadEvent(String url, int flag, DownloadStatus downloadStatus) {
        this.url = url;
        this.flag = flag;
        this.downloadStatus = downloadStatus != null ? downloadStatus : new DownloadStatus(false, 0, 0);
    }

    public String getUrl() {
        return url;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
