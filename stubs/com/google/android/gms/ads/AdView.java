// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It takes the
// banner's size and shows a plain grey placeholder in its place; loading fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner " + adUnitId + " loaded (stand-in)");
	}

	public void destroy() {
		Log.i("AdView", "banner " + adUnitId + " destroyed (stand-in)");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
