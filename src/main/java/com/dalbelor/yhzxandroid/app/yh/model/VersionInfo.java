/*
 * Serializable version record: a numeric code, a version name, a latest flag, a download URL and
 * update text. version and latest have setters only, so versionCode, downloadUrl and updateContent
 * are what can be read back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so two versions compare numerically, unlike the version string.
	 */
	private int versionCode;
	private String version;
	private boolean latest;
	private String downloadUrl;
	private String updateContent;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
