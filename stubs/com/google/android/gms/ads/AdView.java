package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Google Play services' banner view: no ad service is reached here, so it is a
 * plain banner-sized view in one solid colour that keeps the ad slot's place on screen.
 */
public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mRequest;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(40, 40, 90));
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/** Keeps the request; the stand-in shows its plain banner whatever was asked. */
	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (mAdSize.width * density), widthMeasureSpec),
				resolveSize((int) (mAdSize.height * density), heightMeasureSpec));
	}
}
