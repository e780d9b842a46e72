/*
 * Splash screen that starts loading an interstitial ad, then after 7 seconds starts
 * FirstHomeScreenActivity with FLAG_ACTIVITY_CLEAR_TOP. Right after that it shows the ad, but only
 * if the ad has finished loading. onDestroy removes the pending task, so leaving the splash early
 * launches nothing.
 */
package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.melnenix.kidswordsmatch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 25000;
	private InterstitialAd interstitial;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// The main screen opens after a fixed 7000 ms. _splashTime plays no part in this delay.
		mHandler.postDelayed(mStartMainScreenTask, 7000);
	}

	/**
	 * Field initializers run before onCreate, so the handler and task exist even though they are
	 * declared below it.
	 */
	private final Handler mHandler = new Handler();

	private final Runnable mStartMainScreenTask = new Runnable() {
		@Override
		public void run() {
			startMainScreen();
			// Runs after the main screen is started; an ad still loading at that point is never
			// shown.
			displayInterstitial();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mStartMainScreenTask);
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public void startMainScreen() {
		Intent inst = new Intent(SplashActivity.this,
				FirstHomeScreenActivity.class);
		inst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inst);
	}

	/**
	 * Processes splash screen touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// Clears _active on the first touch down. Returning true consumes every touch event.
			_active = false;
		}
		return true;
	}

}
