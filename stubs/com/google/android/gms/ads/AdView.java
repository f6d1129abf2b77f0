/*
 * Stand-in for the Google Mobile Ads banner view, which no reachable registry serves whole.
 * It is a plain empty View that main.xml inflates; loadAd loads and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
