/*
 * Checks how a download request turns a received body into a saved blob. With the default
 * compression method, a body that starts with the post request's magic header and four more bytes
 * has the rest inflated as zlib, and a body without the header arrives unchanged. The legacy
 * headerless method inflates the whole body. The test's subclass records whatever reaches
 * onSuccessDecompress or onFailure in two fields, so each test calls onSuccess and then reads
 * them. The compression method is a static field of CompressedBlobPostRequest, so any test that
 * changes it relies on the @After method to put it back.
 */
package com.openfeint.internal.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.openfeint.api.OpenFeint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

import quicksilver.chompysdodgeballlite.OFDelegate;

@RunWith(RobolectricTestRunner.class)
public class CompressedBlobDownloadRequestTest {
	private static final byte[] BLOB = "a saved game, a saved game, a saved game".getBytes();

	private byte[] decompressed;
	private String failure;

	/**
	 * Each callback overwrites its field, so after a second onSuccess the fields show only the
	 * latest outcome.
	 */
	private final CompressedBlobDownloadRequest request = new CompressedBlobDownloadRequest() {
		@Override
		protected void onSuccessDecompress(byte[] body) {
			decompressed = body;
		}

		@Override
		public void onFailure(String exceptionMessage) {
			failure = exceptionMessage;
		}
	};

	/**
	 * Resets the shared static method after every test, so a legacy setting cannot carry into the
	 * next test.
	 */
	@After
	public void defaultMethod() {
		CompressedBlobPostRequest.method = CompressedBlobPostRequest.CompressionMethod.Default;
	}

	/**
	 * A default DeflaterOutputStream writes the zlib wrapper. Closing it in try-with-resources
	 * finishes the deflate, so the bytes are complete before toByteArray reads them.
	 */
	private static byte[] zlib(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
			deflater.write(data);
		}
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}

	@Test
	public void headeredBlobIsDecompressedAndAPlainOnePassesThrough() throws Exception {
		// The body is the magic header, then four zero bytes, then the zlib data.
		request.onSuccess(concat(CompressedBlobPostRequest.MagicHeader, new byte[4], zlib(BLOB)));
		assertArrayEquals(BLOB, decompressed);
		// The same request is reused, and this call overwrites decompressed, so the assertion
		// shows that a headerless body passed through as it was.
		request.onSuccess(BLOB);
		assertArrayEquals(BLOB, decompressed);
		assertNull(failure);
	}

	@Test
	public void legacyHeaderlessBlobIsDecompressed() throws Exception {
		CompressedBlobPostRequest.method = CompressedBlobPostRequest.CompressionMethod.LegacyHeaderless;
		request.onSuccess(zlib(BLOB));
		assertArrayEquals(BLOB, decompressed);
	}

	@Test
	public void brokenBlobIsReportedWithTheAppsString() {
		// Initializes OpenFeint with the application, so the failure message can be compared with
		// the app's own string resource.
		OpenFeint.initialize(RuntimeEnvironment.getApplication(), new OFDelegate());
		CompressedBlobPostRequest.method = CompressedBlobPostRequest.CompressionMethod.LegacyHeaderless;
		// Under the legacy method the whole body is inflated. These bytes are not zlib, so
		// onFailure gets the message and onSuccessDecompress is never reached.
		request.onSuccess("not zlib".getBytes());
		assertNull(decompressed);
		assertEquals(RuntimeEnvironment.getApplication().getString(quicksilver.chompysdodgeballlite.R.string.of_io_exception_on_download), failure);
	}
}
