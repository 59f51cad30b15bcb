package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * One uploaded file as the server reports it back: its address and its file id.
 */
public class UploadFileDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String src;
	public int file_id;

	@Override
	public String toString() {
		return "UploadFileDomain [src=" + src + ", file_id=" + file_id + "]";
	}
}
