/*
 * Walks the screens in the order a player meets them (splash, home, grade choice, board choice)
 * and checks the intent each one sends: its target class, its flags and its stage, level and
 * squareChoise extras. Most tests build one screen directly with Robolectric and read the next
 * started intent from its shadow. Screens.next is used where the test must also bring up the
 * screen that follows. Time moves only through Screens.idleFor, so the splash's 7 s delay is
 * checked to the millisecond.
 */
package com.melnenix.wordsmatchforchildren;

import static com.melnenix.wordsmatchforchildren.Screens.idleFor;
import static com.melnenix.wordsmatchforchildren.Screens.next;
import static com.melnenix.wordsmatchforchildren.Screens.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.melnenix.kidswordsmatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/**
	 * Indexed by grade minus one, so grade 1 is btnGrd1.
	 */
	static final int[] GRADES = { R.id.btnGrd1, R.id.btnGrd2, R.id.btnGrd3, R.id.btnGrd4,
			R.id.btnGrd5, R.id.btnGrd6, R.id.btnGrd7, R.id.btnGrd8 };
	/**
	 * Indexed by board size minus one; SameWordTest reuses this table.
	 */
	static final int[] BOARDS = { R.id.btnSqr1, R.id.btnSqr2, R.id.btnSqr3, R.id.btnSqr4,
			R.id.btnSqr5, R.id.btnSqr6 };

	@Test
	public void splashOpensTheHomeScreenAfterSevenSecondsWhateverTheTouches() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The touch is consumed, yet the test then shows it does not shorten the 7 s wait.
		assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		// 6900 ms followed by 100 ms pins the start to exactly 7000 ms: nothing has been started
		// at 6900 ms, and the home screen has been started by 7000 ms.
		idleFor(6900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(100);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(FirstHomeScreenActivity.class.getName(), home.getComponent().getClassName());
		// Compared with assertEquals, so CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

		// Back before the 7 s ends the splash, and nothing opens afterwards.
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		pressBack(left.get());
		assertTrue(left.get().isFinishing());
		// The splash is taken through its full teardown before the clock runs past 7 s.
		left.pause().stop().destroy();
		idleFor(7000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void playOpensTheGradeChoiceAndTheHomeScreenStaysBelow() {
		FirstHomeScreenActivity home = Robolectric.buildActivity(FirstHomeScreenActivity.class)
				.setup().get();
		home.findViewById(R.id.btnPlay).performClick();
		assertTrue(next(home).get() instanceof HomePage);
		// Play uses startActivityForResult and does not finish, so the home screen is still there
		// when the game ends.
		assertFalse(home.isFinishing());
	}

	@Test
	public void eachGradeOpensTheBoardChoiceWithItsStage() {
		for (int grade = 1; grade <= 8; grade++) {
			// A fresh grade screen is built for each grade, because each click finishes the one it
			// came from.
			HomePage grades = Robolectric.buildActivity(HomePage.class).setup().get();
			LinearLayout ads = grades.findViewById(R.id.ads_layout);
			// Under test, AdView is the empty stub, so this checks only that the banner view was
			// added first to ads_layout.
			assertTrue(ads.getChildAt(0) instanceof AdView);
			grades.findViewById(GRADES[grade - 1]).performClick();
			Intent intent = shadowOf(grades).getNextStartedActivity();
			assertEquals(SelectSquarePage.class.getName(), intent.getComponent().getClassName());
			// The grade number becomes the stage extra, and every grade starts at level 1.
			assertEquals(grade, intent.getIntExtra("stage", 0));
			assertEquals(1, intent.getIntExtra("level", 0));
			assertTrue(grades.isFinishing());
		}
	}

	@Test
	public void eachBoardSizeStartsTheGameAndBackGoesHome() {
		for (int board = 1; board <= 6; board++) {
			SelectSquarePage boards = boards(3, 1).get();
			boards.findViewById(BOARDS[board - 1]).performClick();
			Intent intent = shadowOf(boards).getNextStartedActivity();
			assertEquals(SameWord.class.getName(), intent.getComponent().getClassName());
			assertEquals(3, intent.getIntExtra("stage", 0));
			assertEquals(1, intent.getIntExtra("level", 0));
			// squareChoise carries the board size, from 1 to 6.
			assertEquals(board, intent.getIntExtra("squareChoise", 0));
			assertTrue(boards.isFinishing());
		}
		SelectSquarePage boards = boards(3, 1).get();
		pressBack(boards);
		// Back on the board choice opens FirstHomeScreenActivity rather than returning to the
		// grade screen, which has already finished.
		assertTrue(next(boards).get() instanceof FirstHomeScreenActivity);
		assertTrue(boards.isFinishing());
	}

	@Test
	public void boardChoiceKeepsStageAndLevelWhenRecreated() {
		ActivityController<SelectSquarePage> controller = boards(6, 2);
		// recreate destroys the activity and builds a new one; level and stage must survive it,
		// checked through the level field and the stage extra of the next intent.
		controller.recreate();
		assertEquals(2, controller.get().level);
		controller.get().findViewById(R.id.btnSqr1).performClick();
		assertEquals(6, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("stage", 0));
	}

	/**
	 * Builds the board choice with the same extras HomePage sends.
	 */
	private static ActivityController<SelectSquarePage> boards(int stage, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSquarePage.class)
				.putExtra("stage", stage).putExtra("level", level);
		return Robolectric.buildActivity(SelectSquarePage.class, intent).setup();
	}
}
