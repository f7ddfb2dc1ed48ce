package com.draretia.gallery.client.utils;

public class FileHandlingException extends Exception {
	private static final long serialVersionUID = -1101773787918461376L;
	private static final String message = FileHandlingException.class
			.getName();
	public FileHandlingException(String msg) {
		// Prefixes the class name; msg "x" gives
		// "com.draretia.gallery.client.utils.FileHandlingException : x".
		super(message + " : " + msg);
	}
}
