package com.openfeint.api;

/**
 * Stand-in for the R that aapt generates for OpenFeint's package: the ids of the app's R.
 */
public final class R {
	public static final class string {
		public static final int of_io_exception_on_download = quicksilver.chompysdodgeballlite.R.string.of_io_exception_on_download;
	}
}
