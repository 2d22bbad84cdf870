/*
 * Carries the four values a multipart writer needs for one file: the file on disk, the name it is
 * sent under, its form field and its content type, all set once by the constructor.
 */
package com.valdania.Shot.bean;

import java.io.File;

/**
 * One file part of a multipart/form-data upload.
 */
public class FormFile2 {

	/**
	 * Passed in apart from file, so it can differ from file.getName().
	 */
	private String filename;
	private File file;
	private String parameterName;
	private String contentType;

	public FormFile2(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFilename() {
		return filename;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
