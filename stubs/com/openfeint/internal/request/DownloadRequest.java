package com.openfeint.internal.request;

import android.util.Log;

/**
 * Stand-in for OpenFeint's download request: it is handed the downloaded body, or a failure.
 */
public abstract class DownloadRequest {
	protected abstract void onSuccess(byte[] body);

	public void onFailure(String exceptionMessage) {
		Log.e("OpenFeint", "Download failed: " + exceptionMessage);
	}
}
