/*
 * A single download's record: its source URL, save name and path, sizes, read and unzip flags, a
 * mission id and two free JSON strings. The twenty-argument constructor fills every field except
 * status, disposable and isCheck, which are set afterwards through setStatus or direct assignment.
 * Identity for equals and hashCode is the id alone, so two records with the same id match even
 * when their progress, flags or paths differ.
 */
package com.valneria.vkan.db.entity;

import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadStatus;

import io.reactivex.disposables.Disposable;

/**
 * 下载数据库表
 */
public class DownloadRecord {

	/**
	 * Boxed Long so that a record can exist with no id yet; hashCode then returns 0 for it.
	 */
	private Long id;

	private String url;

	private String save_name;
	
	private String save_path;

	private String save_date;
	
	private String describe;

	private String imageUrl;
	
	private String zipFolder; // 当前压缩包父文件夹名称
	
	private String think_id;
	
	/**
	 * size, download_size and total_size are three separate longs with no checks or arithmetic
	 * between them here; this class only stores them.
	 */
	private long size;

	private long download_size;

	private long total_size;

	private int flag;

	private long date;

	private boolean is_chunk;
	
	private boolean is_read;
	
	private boolean is_unzip;
	
	private String mission_id;
	
	private String jsonData;
	
	private String shareData;
	
	/**
	 * Not a constructor argument, so it stays null after either constructor until setStatus is
	 * called.
	 */
	private DownloadStatus status;
	
	public DownloadRecord() {
		super();
	}

	/**
	 * Arguments are positional and several share a type (three Strings in a row for save_name,
	 * save_path and save_date; three longs for size, download_size and total_size; three booleans
	 * in a row), so swapping two of them still compiles and silently stores values in the wrong
	 * fields.
	 */
	public DownloadRecord(Long id, String url, String save_name,
			String save_path, String save_date, String describe, String imageUrl, String zipFolder,
			String think_id, long size, long download_size, long total_size,
			int flag, long date, boolean is_chunk, boolean is_read, boolean is_unzip,
			String mission_id, String jsonData, String shareData) {
		super();
		this.id = id;
		this.url = url;
		this.save_name = save_name;
		this.save_path = save_path;
		this.save_date = save_date;
		this.describe = describe;
		this.imageUrl = imageUrl;
		this.zipFolder = zipFolder;
		this.think_id = think_id;
		this.size = size;
		this.download_size = download_size;
		this.total_size = total_size;
		this.flag = flag;
		this.date = date;
		this.is_chunk = is_chunk;
		this.is_read = is_read;
		this.is_unzip = is_unzip;
		this.mission_id = mission_id;
		this.jsonData = jsonData;
		this.shareData = shareData;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDownload_size() {
		return download_size;
	}

	public void setDownload_size(long download_size) {
		this.download_size = download_size;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Same field as getIs_chunk below; both accessors return is_chunk.
	 */
	public boolean is_chunk() {
		return is_chunk;
	}

	public void setIs_chunk(boolean is_chunk) {
		this.is_chunk = is_chunk;
	}

	public String getMission_id() {
		return mission_id;
	}

	public void setMission_id(String mission_id) {
		this.mission_id = mission_id;
	}

	public String getSave_name() {
		return save_name;
	}

	public void setSave_name(String save_name) {
		this.save_name = save_name;
	}

	public String getSave_path() {
		return save_path;
	}

	public void setSave_path(String save_path) {
		this.save_path = save_path;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	public long getTotal_size() {
		return total_size;
	}

	public void setTotal_size(long total_size) {
		this.total_size = total_size;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getIs_chunk() {
		return is_chunk;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Public fields outside the constructor and accessors, set directly by callers.
	 */
	public Disposable       disposable;         //仅用于开始下载、停止下载
	public boolean          isCheck;            //是否处于预删除状态

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public boolean getIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public String getZipFolder() {
		return zipFolder;
	}

	public void setZipFolder(String zipFolder) {
		this.zipFolder = zipFolder;
	}

	public String getSave_date() {
		return save_date;
	}

	public void setSave_date(String save_date) {
		this.save_date = save_date;
	}

	public String getThink_id() {
		return think_id;
	}

	public void setThink_id(String think_id) {
		this.think_id = think_id;
	}

	public boolean getIs_unzip() {
		return is_unzip;
	}

	public void setIs_unzip(boolean is_unzip) {
		this.is_unzip = is_unzip;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getShareData() {
		return shareData;
	}

	public void setShareData(String shareData) {
		this.shareData = shareData;
	}

	/**
	 * Checks are in order: same reference, null, exact class (so a subclass never equals a
	 * DownloadRecord), then ids; url, sizes and flags are never compared.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DownloadRecord other = (DownloadRecord) obj;
        // getId() on this record is dereferenced, so this comparison needs a non-null id on the
        // left; the other record's id may be null and simply makes the result false.
        if (!getId().equals(other.getId())) {
            return false;
        }
        return true;
    }

	@Override
	public int hashCode() {
		// A null id maps to 0, otherwise the Long's own hash, so records equal by id always share
		// a hash and can be found in hash sets after their other fields change.
		return getId() == null ? 0 : getId().hashCode();
	}
}
