package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melnenix.kidswordsmatch.R;

/**
 * Home screen opened by SplashActivity. Play opens HomePage; this screen stays below it, so the
 * game comes back here when it ends.
 */
public class FirstHomeScreenActivity extends Activity implements View.OnClickListener {
	private Button btnPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_home_screen);

		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent inst = new Intent(FirstHomeScreenActivity.this, HomePage.class);
		startActivityForResult(inst, 1);
	}
}
