package com.melnenix.wordsmatchforchildren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android's launcher does, under Robolectric: mvn -B test -Dtest=Launch.
 * It lets the splash's 7 s pass, brings up the screen that the splash started and prints its name
 * and the texts of its buttons. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Screens.start(launch).get();
		Screens.idleFor(7000);
		Activity screen = Screens.next(splash).get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		printButtons(screen.getWindow().getDecorView());
	}

	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
