package com.openfeint.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for OpenFeint's stream helpers.
 */
public class Util {
	/** Reads the stream to its end. */
	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = input.read(buffer)) != -1)
			output.write(buffer, 0, read);
		return output.toByteArray();
	}
}
