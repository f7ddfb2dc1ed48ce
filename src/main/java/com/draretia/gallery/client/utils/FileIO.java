package com.draretia.gallery.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public final class FileIO {
	private FileIO() {
	}
	/**
	 * Copies all bytes from input stream to output stream,
	 * closing both streams afterwards.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			IOUtils.copy(in, out);
		} catch (IOException e) {
			// Rethrown unchanged, after the finally block has closed both streams.
			throw e;
		} finally {
			// Both streams are closed even on failure, so callers must not reuse them.
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}
}
