/*
 * Plays whole rounds of the matching game through its grid, buttons and dialogs, and checks the
 * deal, the scoring, the stars, the timer, the sounds and where each round leads. Most tests reach
 * SameWord as a player does, through game(): it clicks a grade on HomePage and then a board on
 * SelectSquarePage. start() builds the round straight from an intent when a test needs the
 * controller for recreate or lifecycle steps. Helpers address cards by their index in
 * valuePareList, and the tests rely on that index matching the grid cell at the same position.
 * After a wrong pair, or before reading a match's score, tests call settle(), because the game's 1
 * s pauses run on real threads.
 */
package com.melnenix.wordsmatchforchildren;

import static com.melnenix.wordsmatchforchildren.NavigationTest.BOARDS;
import static com.melnenix.wordsmatchforchildren.NavigationTest.GRADES;
import static com.melnenix.wordsmatchforchildren.Screens.idleFor;
import static com.melnenix.wordsmatchforchildren.Screens.next;
import static com.melnenix.wordsmatchforchildren.Screens.pressBack;
import static com.melnenix.wordsmatchforchildren.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.melnenix.kidswordsmatch.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SameWordTest {
	/**
	 * Indexed by stage minus one: the word list each grade deals from.
	 */
	private static final int[] WORDS = { R.array.one, R.array.two, R.array.three, R.array.four,
			R.array.five, R.array.six, R.array.seven, R.array.eight };
	/**
	 * Indexed by star count minus one, matching the five stars on the result dialog.
	 */
	private static final int[] TOGGLES = { R.id.togStar1, R.id.togStar2, R.id.togStar3,
			R.id.togStar4, R.id.togStar5 };

	/** Each AsyncTask on a thread of its own: the 1 s pulses of earlier tests would delay this one's. */
	@Before
	public void runTasksApart() {
		// Starting a real thread per task makes these tasks run in real time, so tests wait for
		// them with settle(), which sleeps, rather than with the looper clock alone.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
	}

	@Test
	public void aRoundDealsTheGradesWordsInPairsAndScoresAMatch() throws Exception {
		SameWord game = game(2, 2);
		// Board 2 deals 3 pairs, so 6 cards.
		assertEquals(6, grid(game).getCount());
		assertEquals("Level 1", text(game, R.id.txtLevel));
		assertEquals("/ 5:00", text(game, R.id.txtGamePlayTotalTime));
		long left = game.remainTime;
		String shown = text(game, R.id.txtGamePlayTimeCounter);
		idleFor(2000);
		// The countdown follows the looper clock exactly: 2000 ms of idling takes 2000 ms off
		// remainTime.
		assertEquals(left - 2000, game.remainTime);
		assertNotEquals(shown, text(game, R.id.txtGamePlayTimeCounter));

		tap(game, 0);
		assertTrue(isOpen(game, 0));
		assertEquals(game.valuePareList.get(0).getValue(), cardText(game, 0));
		tap(game, twin(game, 0));
		assertTrue(isOpen(game, twin(game, 0)));
		// A matched pair is marked as soon as the second card is tapped; the score text changes
		// only after settle.
		assertTrue(game.valuePareList.get(0).isMark());
		settle();
		assertEquals("Score: 150", text(game, R.id.txtGamePlayTotalScore));
		assertEquals("+150", text(game, R.id.txtPoint));
	}

	@Test
	public void everyGradeFillsEveryBoardWithPairsOfItsWords() {
		// Pairs and columns per board size, indexed by board minus one: board 1 deals 2 pairs (4
		// cards) in 2 columns, board 6 deals 15 pairs (30 cards) in 5 columns.
		int[] pairs = { 2, 3, 6, 8, 10, 15 };
		int[] columns = { 2, 3, 3, 4, 4, 5 };
		for (int stage = 1; stage <= 8; stage++) {
			for (int board = 1; board <= 6; board++) {
				SameWord game = start(stage, 1, board).get();
				List<String> words = Arrays.asList(game.getResources().getStringArray(WORDS[stage - 1]));
				List<String> dealt = new ArrayList<>();
				for (ValuePare card : game.valuePareList) {
					dealt.add(card.getValue());
					assertTrue(words.contains(card.getValue()));
				}
				assertEquals(2 * pairs[board - 1], grid(game).getCount());
				assertEquals(columns[board - 1], grid(game).getNumColumns());
				for (String word : dealt) {
					// Every dealt word appears exactly twice, which twin() and matchNext() depend
					// on.
					assertEquals(2, Collections.frequency(dealt, word));
				}
			}
		}
	}

	@Test
	public void aMatchScoresByTheSecondsSinceTheLastOne() {
		SameWord game = game(1, 6);
		int[] seconds = { 3, 4, 7, 8, 9, 10 };
		// Paired with seconds by index: a match after 3 s gains 150, after 4 s or 7 s gains 130,
		// after 8 s or 9 s gains 110, and after 10 s gains 100. Each wait counts from the previous
		// match, because the waits here are not cumulative.
		int[] points = { 150, 130, 130, 110, 110, 100 };
		for (int i = 0; i < seconds.length; i++) {
			idleFor(seconds[i] * 1000);
			int before = game.totalScore;
			matchNext(game);
			assertEquals("after " + seconds[i] + " s", points[i], game.totalScore - before);
		}
	}

	@Test
	public void aWrongPairVibratesAndFlipsBackAfterOneSecond() throws Exception {
		SameWord game = game(1, 2);
		int other = 1;
		// Steps to the first card whose word differs from card 0, so the two taps make a wrong
		// pair.
		while (game.valuePareList.get(other).getValue().equals(game.valuePareList.get(0).getValue())) {
			other++;
		}
		tap(game, 0);
		tap(game, other);
		assertTrue(isOpen(game, 0) && isOpen(game, other));
		// The grid is disabled while a wrong pair is face up, so a third tap cannot land during
		// the 1 s pause.
		assertFalse(grid(game).isEnabled());
		settle();
		assertFalse(isOpen(game, 0) || isOpen(game, other));
		assertTrue(grid(game).isEnabled());
		assertFalse(game.valuePareList.get(0).isTempMark());
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// The wrong pair triggers a 200 ms vibration.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void aRecycledCellShowsItsOwnCard() {
		SameWord game = game(1, 2);
		matchNext(game);
		int other = 1;
		while (game.valuePareList.get(other).isMark()) {
			other++;
		}
		ListAdapter adapter = grid(game).getAdapter();
		// Passes card 0's cell as the recycled view for an unmatched card: it must come back
		// closed, showing that card's own word and not card 0's.
		View cell = adapter.getView(other, cell(game, 0), grid(game));
		assertFalse(isOpen(cell));
		assertEquals(game.valuePareList.get(other).getValue(), cardText(cell));
		// Asks twice for the matched card 0 on the same cell, so a second redraw must not flip it
		// closed again.
		for (int call = 0; call < 2; call++) {
			cell = adapter.getView(0, cell, grid(game));
			assertTrue(isOpen(cell));
			assertEquals(game.valuePareList.get(0).getValue(), cardText(cell));
		}
	}

	@Test
	public void aLeftRightEntryShowsItsLeftPartFirstAndItsRightPartSecond() throws Exception {
		SameWord game = game(1, 2);
		// Both entries get position 0 and an identical "left - right" value; the order of taps
		// decides which part each card shows.
		game.valuePareList.set(0, new ValuePare(false, "hot - cold", false, 0));
		game.valuePareList.set(1, new ValuePare(false, "hot - cold", false, 0));
		tap(game, 0);
		assertEquals("hot", cardText(game, 0));
		tap(game, 1);
		assertEquals("cold", cardText(game, 1));

		// A wrong pair redraws the board: the matched cards keep their parts.
		int other = 3;
		// Steps to a card from index 3 on whose word differs from card 2's, so the next two taps
		// make a wrong pair.
		while (game.valuePareList.get(other).getValue().equals(game.valuePareList.get(2).getValue())) {
			other++;
		}
		tap(game, 2);
		tap(game, other);
		settle();
		assertTrue(isOpen(game, 0) && isOpen(game, 1));
		assertEquals("hot", cardText(game, 0));
		assertEquals("cold", cardText(game, 1));
	}

	@Test
	public void pauseStopsTheCountdownAndTheBoardUntilResumed() {
		SameWord game = game(1, 2);
		ImageView pause = game.findViewById(R.id.imgGamePlayPause);
		idleFor(3000);
		pause.performClick();
		long left = game.remainTime;
		String shown = text(game, R.id.txtGamePlayTimeCounter);
		assertFalse(grid(game).isEnabled());
		// The pause button shows the play icon while paused and the pause icon again after
		// resuming.
		assertEquals(R.drawable.nn_play_icon, shadowOf(pause.getDrawable()).getCreatedFromResId());
		idleFor(10000);
		// 10 s paused leaves both remainTime and the shown counter unchanged.
		assertEquals(left, game.remainTime);
		assertEquals(shown, text(game, R.id.txtGamePlayTimeCounter));

		pause.performClick();
		assertTrue(grid(game).isEnabled());
		assertEquals(R.drawable.nn_pause_icon, shadowOf(pause.getDrawable()).getCreatedFromResId());
		idleFor(2000);
		assertEquals(left - 2000, game.remainTime);
		assertNotEquals(shown, text(game, R.id.txtGamePlayTimeCounter));
	}

	@Test
	public void backAsksBeforeLeavingTheRound() {
		ActivityController<SameWord> round = start(1, 1, 2);
		SameWord game = round.get();
		pressBack(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back opens a confirmation dialog; No closes it and the round goes on.
		assertEquals("Leave Game?", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		pressBack(game);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(game.isFinishing());
		round.pause().stop().destroy();
		long left = game.remainTime;
		idleFor(3000);
		// After Yes and a full teardown, idling 3 s no longer changes remainTime.
		assertEquals(left, game.remainTime);
	}

	@Test
	public void matchingEveryCardSavesTheResultAndShowsIt() {
		SameWord game = game(1, 1);
		finish(game);
		SharedPreferences prefs = game.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Board 1 matched at once: 2 pairs at 150 points each gives 300, the best a 2-pair board
		// can score here, and 5 stars.
		assertEquals("300", prefs.getString(SameWord.TEMP_SCORE, null));
		assertEquals(game.remainTime, prefs.getLong(SameWord.TEMP_TIME, -1));
		assertEquals(1, prefs.getInt(SameWord.TEMP_LEVEL, 0));
		assertEquals(1, prefs.getInt(SameWord.TEMP_SQUARE_CHOISE, 0));
		assertEquals(5, prefs.getInt(SameWord.TEMP_STAR, 0));

		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result instanceof GameCompletedActivity && result.isShowing());
		assertEquals("300", ((TextView) result.findViewById(R.id.txtScore)).getText().toString());
		assertTrue(((ToggleButton) result.findViewById(R.id.togStar5)).isChecked());
	}

	@Test
	public void starsFollowThePercentOfTheBestScore() {
		// Seconds before each of the two matches of a 2-pair board, and the stars they earn.
		int[][] seconds = { { 0, 0 }, { 0, 4 }, { 4, 4 }, { 4, 10 } };
		// Scores for the waits above: 300, 280 (150+130), 260 (130+130) and 230 (130+100). Against
		// the best of 300 these are 100%, about 93%, about 87% and about 77%, earning 5, 4, 3 and
		// 2 stars.
		int[] stars = { 5, 4, 3, 2 };
		for (int i = 0; i < stars.length; i++) {
			SameWord game = game(1, 1);
			for (int wait : seconds[i]) {
				idleFor(wait * 1000);
				matchNext(game);
			}
			assertEquals(stars[i], game.getSharedPreferences("preferences", 0)
					.getInt(SameWord.TEMP_STAR, 0));
		}
	}

	@Test
	public void theResultShowsTheTimeTakenAndTheEarnedStars() {
		SameWord game = game(1, 1);
		// 90000 ms is 1:30 left; the expected 3:30 equals that taken from the 5:00 total that the
		// first test reads at level 1.
		game.getSharedPreferences("preferences", 0).edit().putLong(SameWord.TEMP_TIME, 90000)
				.putInt(SameWord.TEMP_STAR, 3).commit();
		GameCompletedActivity result = new GameCompletedActivity(game);
		result.show();
		assertEquals("3:30", ((TextView) result.findViewById(R.id.txtTime)).getText().toString());
		for (int star = 1; star <= 5; star++) {
			// Only the first 3 star toggles are checked, matching the stored TEMP_STAR of 3.
			assertEquals(star <= 3, ((ToggleButton) result.findViewById(TOGGLES[star - 1])).isChecked());
		}
	}

	@Test
	public void afterARoundPlayAgainGoesToTheNextLevelAndHomeEndsIt() {
		SameWord game = game(4, 3);
		finish(game);
		GameCompletedActivity result = (GameCompletedActivity) ShadowDialog.getLatestDialog();
		// Back is ignored on the result dialog; it stays open until one of its buttons is used.
		pressBack(result);
		assertTrue(result.isShowing());
		result.findViewById(R.id.btnPlayAgain).performClick();
		assertTrue(game.isFinishing());
		assertFalse(result.isShowing());
		SameWord again = (SameWord) next(game).get();
		// The next round is started at stage 1 and level 2, on the same board 3 with 12 cards.
		assertEquals(1, again.stage);
		assertEquals("Level 2", text(again, R.id.txtLevel));
		assertEquals(12, grid(again).getCount());

		finish(again);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnHome).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void aRecreatedRoundKeepsItsLevelBoardAndGrade() {
		ActivityController<SameWord> controller = start(5, 3, 4);
		controller.recreate();
		SameWord game = controller.get();
		assertEquals("Level 3", text(game, R.id.txtLevel));
		// Board 4 deals 8 pairs, 16 cards, and the words still come from grade 5's list.
		assertEquals(16, grid(game).getCount());
		List<String> words = Arrays.asList(game.getResources().getStringArray(R.array.five));
		assertTrue(words.contains(game.valuePareList.get(0).getValue()));
	}

	@Test
	public void soundsPlayOnlyWhenTheSettingsAndTheVolumeAllow() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every source gets a 60 s duration, so the shadow players accept any raw file; the create
		// listener keeps every player the game makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		SameWord game = game(1, 2);
		// The rain track plays as the round's music; waterdrop plays on a tap and true_sound on a
		// match.
		assertTrue(started(players, R.raw.rain));
		tap(game, 0);
		assertTrue(started(players, R.raw.waterdrop));
		tap(game, twin(game, 0));
		assertTrue(started(players, R.raw.true_sound));

		// Pausing and resuming restarts the music on a new player and frees the ones before it.
		players.clear();
		start(1, 1, 2).pause().resume();
		List<ShadowMediaPlayer> music = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			if (source(R.raw.rain).equals(player.getDataSource())) {
				music.add(player);
			}
		}
		// All rain players before the last must have reached END, and the last one must be
		// playing.
		for (ShadowMediaPlayer player : music.subList(0, music.size() - 1)) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
		assertTrue(started(music, R.raw.rain));

		SharedPreferences prefs = game.getSharedPreferences("preferences", 0);
		// With both settings off, a tap creates no player at all.
		prefs.edit().putBoolean("music_sound", false).putBoolean("sound_effect", false).commit();
		players.clear();
		tap(game(1, 2), 0);
		assertTrue(players.isEmpty());

		prefs.edit().clear().commit();
		game = game(1, 2);
		((AudioManager) game.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		players.clear();
		tap(game, 0);
		assertTrue(players.isEmpty());
	}

	/** Starts a round as a player does: grade, then board. */
	private static SameWord game(int stage, int board) {
		HomePage grades = Robolectric.buildActivity(HomePage.class).setup().get();
		grades.findViewById(GRADES[stage - 1]).performClick();
		Activity boards = next(grades).get();
		boards.findViewById(BOARDS[board - 1]).performClick();
		SameWord game = (SameWord) next(boards).get();
		// Runs the tasks already due on the main looper, so the round is fully set up before the
		// test reads it.
		idleFor(0);
		return game;
	}

	private static ActivityController<SameWord> start(int stage, int level, int board) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SameWord.class)
				.putExtra("stage", stage).putExtra("level", level).putExtra("squareChoise", board);
		return Robolectric.buildActivity(SameWord.class, intent).setup();
	}

	private static GridView grid(SameWord game) {
		return game.findViewById(R.id.gridWordplayScreen);
	}

	private static View cell(SameWord game, int position) {
		// getChildAt counts only the cells on screen, so the adapter position is shifted by the
		// first visible one.
		return grid(game).getChildAt(position - grid(game).getFirstVisiblePosition());
	}

	private static void tap(SameWord game, int position) {
		// Goes through the grid's item-click path, as a finger does; the id argument is 0.
		grid(game).performItemClick(cell(game, position), position, 0);
	}

	private static void matchNext(SameWord game) {
		int first = 0;
		// Skips cards already matched; since each word is dealt twice, the twin of the first
		// unmatched card is also unmatched.
		while (game.valuePareList.get(first).isMark()) {
			first++;
		}
		tap(game, first);
		tap(game, twin(game, first));
	}

	private static void finish(SameWord game) {
		// One matchNext per pair, so the last iteration matches the final two cards and ends the
		// round.
		for (int pair = 0; pair < game.valuePareList.size() / 2; pair++) {
			matchNext(game);
		}
	}

	/**
	 * Returns the first other index with an equal word; an AssertionError means the word was dealt
	 * only once.
	 */
	private static int twin(SameWord game, int position) {
		for (int i = 0; i < game.valuePareList.size(); i++) {
			if (i != position && game.valuePareList.get(i).getValue()
					.equals(game.valuePareList.get(position).getValue())) {
				return i;
			}
		}
		throw new AssertionError("no twin for " + position);
	}

	private static boolean isOpen(SameWord game, int position) {
		return isOpen(cell(game, position));
	}

	private static boolean isOpen(View cell) {
		// Child 1 of the row's ViewSwitcher is the open face of the card; child 0 is the closed
		// face.
		return ((ViewSwitcher) cell.findViewById(R.id.viewSwitcherRow)).getDisplayedChild() == 1;
	}

	private static String cardText(SameWord game, int position) {
		return cardText(cell(game, position));
	}

	private static String cardText(View cell) {
		return ((TextView) cell.findViewById(R.id.txtWordPlayText)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static DataSource source(int raw) {
		// Builds the same resource URI form as the players' data sources, so equals can tell which
		// raw file a player holds.
		return DataSource.toDataSource("android.resource://com.melnenix.kidswordsmatch/" + raw);
	}

	private static boolean started(List<ShadowMediaPlayer> players, int raw) {
		// True if any recorded player holds that raw file and is in STARTED state; players that
		// were stopped or released do not count.
		for (ShadowMediaPlayer player : players) {
			if (source(raw).equals(player.getDataSource())
					&& player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}
}
