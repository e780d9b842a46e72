/*
 * Home screen with eight grade buttons that each choose a stage from 1 to 8. A click starts
 * SelectSquarePage with that stage and level 1, then finishes this activity. On create, the
 * buttons slide in from the right and the title image drops in from the top. A smart banner ad is
 * built in code, placed in the ads container and loaded. onActivityResult replays the entrance
 * animations.
 */
package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnenix.kidswordsmatch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HomePage extends Activity implements View.OnClickListener {
	Animation animation, anim2;
	private Button btnGrd1, btnGrd2, btnGrd3, btnGrd4, btnGrd5, btnGrd6,
			btnGrd7, btnGrd8;
	private ImageView imgAppName;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the window's enter and exit animation resource, in addition to the per-view
		// animations below.
		getWindow().setWindowAnimations(R.anim.slide_in_top);
		setContentView(R.layout.home_page);

		btnGrd1 = (Button) findViewById(R.id.btnGrd1);
		btnGrd1.setOnClickListener(this);

		btnGrd2 = (Button) findViewById(R.id.btnGrd2);
		btnGrd2.setOnClickListener(this);

		btnGrd3 = (Button) findViewById(R.id.btnGrd3);
		btnGrd3.setOnClickListener(this);

		btnGrd4 = (Button) findViewById(R.id.btnGrd4);
		btnGrd4.setOnClickListener(this);

		btnGrd5 = (Button) findViewById(R.id.btnGrd5);
		btnGrd5.setOnClickListener(this);

		btnGrd6 = (Button) findViewById(R.id.btnGrd6);
		btnGrd6.setOnClickListener(this);

		btnGrd7 = (Button) findViewById(R.id.btnGrd7);
		btnGrd7.setOnClickListener(this);

		btnGrd8 = (Button) findViewById(R.id.btnGrd8);
		btnGrd8.setOnClickListener(this);

		imgAppName = (ImageView) findViewById(R.id.imgAppName);

		// One shared 600 ms slide from 500 px to the right, so all eight buttons move in together.
		animation = new TranslateAnimation(500, 0, 0, 0);
		animation.setDuration(600);

		anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);

		btnGrd1.startAnimation(animation);
		btnGrd2.startAnimation(animation);
		btnGrd3.startAnimation(animation);
		btnGrd4.startAnimation(animation);
		btnGrd5.startAnimation(animation);
		btnGrd6.startAnimation(animation);
		btnGrd7.startAnimation(animation);
		btnGrd8.startAnimation(animation);
		imgAppName.startAnimation(anim2);

		// The banner is built in code rather than in the layout, so ads_layout must be a
		// LinearLayout that is present in home_page.
		adView = new AdView(this);
		// SMART_BANNER sizes the ad to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		LinearLayout layout = (LinearLayout) findViewById(R.id.ads_layout);
		layout.addView(adView);

		AdRequest request = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(request);
	}

	/**
	 * Ignores the request code, the result code and the data, and only replays the entrance
	 * animations.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		btnGrd1.startAnimation(animation);
		btnGrd2.startAnimation(animation);
		btnGrd3.startAnimation(animation);
		btnGrd4.startAnimation(animation);
		btnGrd5.startAnimation(animation);
		btnGrd6.startAnimation(animation);
		btnGrd7.startAnimation(animation);
		btnGrd8.startAnimation(animation);
		imgAppName.startAnimation(anim2);
	}

	@Override
	public void onClick(View v) {
		// A click from any view not listed below keeps stage 0 and still launches the next screen.
		int stage = 0;
		switch (v.getId()) {

		case R.id.btnGrd1:
			stage = 1;
			break;

		case R.id.btnGrd5:
			stage = 5;
			break;

		case R.id.btnGrd2:
			stage = 2;
			break;

		case R.id.btnGrd6:
			stage = 6;
			break;

		case R.id.btnGrd3:
			stage = 3;
			break;

		case R.id.btnGrd7:
			stage = 7;
			break;

		case R.id.btnGrd4:
			stage = 4;
			break;

		case R.id.btnGrd8:
			stage = 8;
			break;

		default:
			break;
		}

		// Launch second activity
		Intent inst = new Intent(HomePage.this, SelectSquarePage.class);
		inst.putExtra("stage", stage);
		inst.putExtra("level", 1);
		// The home page finishes right after launching, so it leaves the back stack.
		startActivityForResult(inst, 1);
		finish();
	}

}
