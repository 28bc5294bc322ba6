package com.openfeint.internal.request;

/**
 * Stand-in for OpenFeint's blob upload: the compression method blobs are stored with, and the
 * header that marks a compressed blob.
 */
public class CompressedBlobPostRequest {
	public enum CompressionMethod { Default, LegacyHeaderless }

	public static final byte[] MagicHeader = { 'B', 'L', 'O', 'B', 'Z', 'I', 'P' };

	public static CompressionMethod method = CompressionMethod.Default;

	public static CompressionMethod compressionMethod() {
		return method;
	}
}
