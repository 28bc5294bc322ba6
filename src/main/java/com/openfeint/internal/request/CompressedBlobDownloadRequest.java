/*
 * Inflates a downloaded compressed blob before subclasses see it. onSuccess picks a decoding from
 * the compression method reported by CompressedBlobPostRequest, replaces the body with the
 * inflated bytes when that method applies, and passes the result to onSuccessDecompress. Any other
 * method passes the body through unchanged. An IOException while inflating is turned into an
 * onFailure call with a localized message instead.
 */
package com.openfeint.internal.request;

import com.openfeint.api.R;
import com.openfeint.internal.OpenFeintInternal;
import com.openfeint.internal.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public abstract class CompressedBlobDownloadRequest extends DownloadRequest {
	@Override
	protected final void onSuccess(byte[] body) {
		try {
        	switch (CompressedBlobPostRequest.compressionMethod()) {
			case LegacyHeaderless:
	    		body = Util.toByteArray(new InflaterInputStream(new ByteArrayInputStream(body)));
	    		break;
			case Default:
	        	{
		        	// The body must be strictly longer than the magic header and start with it
		        	// byte for byte; a body without the header is forwarded as is.
		        	boolean headered = CompressedBlobPostRequest.MagicHeader.length < body.length;
		        	int i = 0;
		        	while (headered && i < CompressedBlobPostRequest.MagicHeader.length) {
		        		headered = CompressedBlobPostRequest.MagicHeader[i] == body[i];
		        		i++;
		        	}
		        	if (headered) {
		        		// Skip the magic header and the 4 bytes that follow it
		        		ByteArrayInputStream input = new ByteArrayInputStream(body, CompressedBlobPostRequest.MagicHeader.length + 4, body.length - CompressedBlobPostRequest.MagicHeader.length - 4);
		        		InflaterInputStream inflater = new InflaterInputStream(input);
		        		body = Util.toByteArray(inflater);
		        	}
	        	}
	        	break;
			default:
				break;
		}
	    	onSuccessDecompress(body);
		} catch (IOException e) {
			onFailure(OpenFeintInternal.getRString(R.string.of_io_exception_on_download));
		}
	}
	
	protected abstract void onSuccessDecompress(byte[] body);
}
