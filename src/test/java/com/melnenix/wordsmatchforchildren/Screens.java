package com.melnenix.wordsmatchforchildren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Moves between the app's screens the way Android does. */
final class Screens {
	private Screens() {
	}

	/** Brings up the activity that {@code from} started last, with the intent it sent. */
	static ActivityController<? extends Activity> next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Brings up the activity that {@code intent} names. */
	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases Back on an activity or a dialog. */
	static void pressBack(Window.Callback screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Lets {@code millis} pass on the main looper's clock. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the game's own 1 s background sleeps, then runs what they posted. */
	static void settle() throws InterruptedException {
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
