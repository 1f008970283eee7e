/*
 * Replaces PhotoModel of the photo-selector library (com.photoselector.model): one picture, by
 * its file path, and whether it is ticked. ReleaseActivity hands a list of them to the preview.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean isChecked;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
