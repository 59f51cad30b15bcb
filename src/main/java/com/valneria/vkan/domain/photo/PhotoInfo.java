/*
 * Describes one picture, with its id, file and absolute paths, a selection flag, and an on-screen
 * position and size.
 */
package com.valneria.vkan.domain.photo;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int image_id;
	public String path_file;
	public String path_absolute;
	public boolean choose = false;
	public int mLocationX;
	public int mLocationY;
	public int mWidth;
	public int mHeight;

	public PhotoInfo() {
		super();
	}

	/**
	 * Sets only the path and geometry; image_id stays 0, path_file null and choose false.
	 */
	public PhotoInfo(String path_absolute, int mLocationX, int mLocationY, int mWidth, int mHeight) {
		super();
		this.path_absolute = path_absolute;
		this.mLocationX = mLocationX;
		this.mLocationY = mLocationY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	@Override
	public String toString() {
		// Prints the id, paths and selection flag only; location and size are left out of the
		// text.
		return "PhotoInfo [image_id=" + image_id + ", path_file=" + path_file + ", path_absolute=" + path_absolute + ", choose=" + choose + "]";
	}

}
