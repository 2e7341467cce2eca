// Stand-in for the ad service's full-screen ad: the ad service is not rebuilt here. A load makes
// it ready at once, with no network, and showing it only logs and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "full-screen ad " + adUnitId + " shows (stand-in)");
		loaded = false;
	}
}
