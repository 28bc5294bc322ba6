package com.admob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's ad view: there is no ad service here, so it shows no ad.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
