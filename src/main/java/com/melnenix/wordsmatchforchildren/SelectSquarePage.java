/*
 * Second step of setup, where six buttons choose a square count from 1 to 6 for the stage picked
 * on the home screen. onCreate takes stage and level from the launching intent on first creation,
 * or from the saved state after the activity is recreated, and onSaveInstanceState writes them
 * back. A click starts SameWord with the stage, level 1 and the chosen square count, then finishes
 * this page. Back returns to FirstHomeScreenActivity instead of the previous activity.
 */
package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.melnenix.kidswordsmatch.R;

public class SelectSquarePage extends Activity implements View.OnClickListener {
	Animation animation, anim2;
	private Button btnSqr1, btnSqr2, btnSqr3, btnSqr4, btnSqr5, btnSqr6;
	private ImageView imgAppName;
	/**
	 * Set in onCreate and saved in onSaveInstanceState, so both survive recreation, such as on
	 * rotation.
	 */
	int stage = 0, level = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.anim.slide_in_top);
		setContentView(R.layout.select_square);

		btnSqr1 = (Button) findViewById(R.id.btnSqr1);
		btnSqr1.setOnClickListener(this);

		btnSqr2 = (Button) findViewById(R.id.btnSqr2);
		btnSqr2.setOnClickListener(this);

		btnSqr3 = (Button) findViewById(R.id.btnSqr3);
		btnSqr3.setOnClickListener(this);

		btnSqr4 = (Button) findViewById(R.id.btnSqr4);
		btnSqr4.setOnClickListener(this);

		btnSqr5 = (Button) findViewById(R.id.btnSqr5);
		btnSqr5.setOnClickListener(this);

		btnSqr6 = (Button) findViewById(R.id.btnSqr6);
		btnSqr6.setOnClickListener(this);

		imgAppName = (ImageView) findViewById(R.id.imgAppName);

		animation = new TranslateAnimation(500, 0, 0, 0);
		animation.setDuration(600);

		anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);

		btnSqr1.startAnimation(animation);
		btnSqr2.startAnimation(animation);
		btnSqr3.startAnimation(animation);
		btnSqr4.startAnimation(animation);
		btnSqr5.startAnimation(animation);
		btnSqr6.startAnimation(animation);

		imgAppName.startAnimation(anim2);

		// A null bundle means first creation, so the values come from the intent. Otherwise they
		// come from the saved state.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// Launched with no extras, the page falls back to stage 1, level 1.
			if (extras == null) {
				stage = 1;
				level = 1;
			} else {
				// A key missing from the extras reads as 0.
				stage = extras.getInt("stage");
				level = extras.getInt("level");
			}
		} else {
			// The values were stored with putInt, and getSerializable returns them boxed as
			// Integer, which the casts unbox.
			stage = (Integer) savedInstanceState.getSerializable("stage");
			level = (Integer) savedInstanceState.getSerializable("level");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate
		outState.putInt("stage", stage);
		outState.putInt("level", level);
	}

	/**
	 * Replays the entrance animations; the request code, result code and data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		btnSqr1.startAnimation(animation);
		btnSqr2.startAnimation(animation);
		btnSqr3.startAnimation(animation);
		btnSqr4.startAnimation(animation);
		btnSqr5.startAnimation(animation);
		btnSqr6.startAnimation(animation);
		imgAppName.startAnimation(anim2);
	}

	@Override
	public void onClick(View v) {
		// A click from an unlisted view leaves 0 and still starts the game.
		int squareChoise = 0;
		switch (v.getId()) {

		case R.id.btnSqr1:
			squareChoise = 1;
			break;

		case R.id.btnSqr4:
			squareChoise = 4;
			break;

		case R.id.btnSqr2:
			squareChoise = 2;
			break;

		case R.id.btnSqr5:
			squareChoise = 5;
			break;

		case R.id.btnSqr3:
			squareChoise = 3;
			break;

		case R.id.btnSqr6:
			squareChoise = 6;
			break;

		default:
			break;
		}

		// Launch second activity
		Intent inst = new Intent(SelectSquarePage.this, SameWord.class);
		inst.putExtra("stage", stage);
		// The round always starts at level 1, whatever level this page received.
		inst.putExtra("level", 1);
		inst.putExtra("squareChoise", squareChoise);
		startActivityForResult(inst, 1);
		// Finishing here keeps this page out of the back stack once the game starts.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Go back to the home screen
			Intent inst = new Intent(SelectSquarePage.this,
					FirstHomeScreenActivity.class);
			// Starts the home screen and finishes this page, and returning true stops the default
			// Back handling.
			startActivityForResult(inst, 1);
			finish();
			return true;
		}
		// If it wasn't the Back key, bubble up to the default
		// system behavior
		return super.onKeyDown(keyCode, event);
	}

}
