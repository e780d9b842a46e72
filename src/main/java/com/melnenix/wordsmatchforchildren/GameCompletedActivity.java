/*
 * Shows the results of a finished round as a dialog over the host activity. onCreate reads the
 * score, the time left, the level, the square choice and the star count once, slides the labels,
 * buttons and stars into view, and fills the first N star toggles. The Home button finishes the
 * host and closes the dialog. Play Again does the same after starting SameWord for the next level
 * with the same square choice. The host passed to the constructor is both the source of the stored
 * results and the activity each button finishes.
 */
package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnenix.kidswordsmatch.R;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Dialog shown over the host activity. It reads the last round's results from the "preferences"
 * store, under SameWord's TEMP_ keys.
 */
public class GameCompletedActivity extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Host activity: its preferences hold the round's results, and both buttons finish it.
	 */
	public Activity activity;
	private ToggleButton togStar1, togStar2, togStar3, togStar4, togStar5;
	private Button btnHome, btnPlayAgain;
	private InterstitialAd interstitial;
	Animation animation, anim2;
	private LinearLayout layoutCongrats;
	private TextView txtScore, txtTime, lblScore, lblTime;
	/**
	 * Start values only; onCreate replaces all three from the store, and Play Again raises level
	 * by one before sending it on.
	 */
	int level = 1, squareChoise = 1, star = 1;
	Dialog dialog;
	SharedPreferences settings;
	private final Handler mHandler = new Handler();

	public GameCompletedActivity(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_completed);
		// Slides a view in from 500 px to the right over 600 ms. The same instance is started on
		// several views, so they move in together.
		animation = new TranslateAnimation(500, 0, 0, 0);
		animation.setDuration(600);

		// Top slide-in, used for the congratulation block and all five stars.
		anim2 = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
		layoutCongrats = (LinearLayout) findViewById(R.id.layoutCongrats);
		layoutCongrats.startAnimation(anim2);

		txtScore = (TextView) findViewById(R.id.txtScore);

		// Missing keys fall back to score "0", time 0, level 1, square choice 4 and star 0.
		settings = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The score is stored as a string and shown as it is, with no parsing.
		String score = settings.getString(SameWord.TEMP_SCORE, "0");
		long time = settings.getLong(SameWord.TEMP_TIME, 0);
		long secs, mins;
		// The stored time is the time left. The time taken, the 5 minutes of a round less the
		// whole seconds left, is shown in minutes and seconds. For example, 90000 ms gives 210 s,
		// which is formatted as 3 and 30.
		secs = (5 * 60 - time / 1000) % 60;
		mins = (5 * 60 - time / 1000) / 60;
		String timerText = String
				.format(activity.getResources().getString(R.string.current_time),
						mins, secs);
		// The defaults here apply only when SameWord has not stored these keys.
		level = settings.getInt(SameWord.TEMP_LEVEL, 1);
		squareChoise = settings.getInt(SameWord.TEMP_SQUARE_CHOISE, 4);
		star = settings.getInt(SameWord.TEMP_STAR, 0);

		txtScore.setText(score);
		txtScore.startAnimation(animation);

		txtTime = (TextView) findViewById(R.id.txtTime);
		txtTime.startAnimation(animation);
		txtTime.setText(timerText);

		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);
		btnHome.startAnimation(animation);

		btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(this);
		btnPlayAgain.startAnimation(animation);

		lblScore = (TextView) findViewById(R.id.lblScore);
		lblScore.startAnimation(animation);

		lblTime = (TextView) findViewById(R.id.lblTime);
		lblTime.startAnimation(animation);

		togStar1 = (ToggleButton) findViewById(R.id.togStar1);
		togStar1.startAnimation(anim2);

		togStar2 = (ToggleButton) findViewById(R.id.togStar2);
		togStar2.startAnimation(anim2);

		togStar3 = (ToggleButton) findViewById(R.id.togStar3);
		togStar3.startAnimation(anim2);

		togStar4 = (ToggleButton) findViewById(R.id.togStar4);
		togStar4.startAnimation(anim2);

		togStar5 = (ToggleButton) findViewById(R.id.togStar5);
		togStar5.startAnimation(anim2);

		// Stars fill from the left, so star 3 checks the first three toggles and clears the last
		// two. Any value outside 1 to 5, such as the default 0, matches no case and leaves every
		// toggle as the layout set it.
		switch (star) {
		case 1:
			togStar1.setChecked(true);
			togStar2.setChecked(false);
			togStar3.setChecked(false);
			togStar4.setChecked(false);
			togStar5.setChecked(false);
			break;
		case 2:
			togStar1.setChecked(true);
			togStar2.setChecked(true);
			togStar3.setChecked(false);
			togStar4.setChecked(false);
			togStar5.setChecked(false);
			break;
		case 3:
			togStar1.setChecked(true);
			togStar2.setChecked(true);
			togStar3.setChecked(true);
			togStar4.setChecked(false);
			togStar5.setChecked(false);
			break;
		case 4:
			togStar1.setChecked(true);
			togStar2.setChecked(true);
			togStar3.setChecked(true);
			togStar4.setChecked(true);
			togStar5.setChecked(false);
			break;
		case 5:
			togStar1.setChecked(true);
			togStar2.setChecked(true);
			togStar3.setChecked(true);
			togStar4.setChecked(true);
			togStar5.setChecked(true);
			break;
		}

	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons finish the host before anything else, so neither path returns to the
		// finished game screen.
		switch (v.getId()) {
		case R.id.btnHome:
			activity.finish();
			dismiss();
			break;

		case R.id.btnPlayAgain:
			activity.finish();
			// The new round starts at stage 1 and keeps the square choice that was just played.
			Intent inst = new Intent(activity, SameWord.class);
			inst.putExtra("stage", 1);
			// Next level, worked through: level 2 read from the store is sent as 3.
			level++;
			inst.putExtra("level", level);
			inst.putExtra("squareChoise", squareChoise);
			activity.startActivity(inst);
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disable back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
