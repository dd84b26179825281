/*
 * Robolectric tests run on all four quiz screens. In mixed play a right answer hands on to a
 * random quiz, keeping the score, and a used-up pool ends on DoneActivity. Timed play counts down
 * from 30 and ends with WIN time, while endless play hides the clock. Every screen shares the
 * restart, main menu and options buttons. QUIZZES, MODES and SCREEN_NAMES are parallel lists:
 * index i describes one quiz.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Mixed, timed and endless play, and the buttons that every quiz screen shares. */
@RunWith(RobolectricTestRunner.class)
public class PlayModesTest {

	private static final List<Class<? extends Activity>> QUIZZES =
			Arrays.asList(EasyMode.class, MediumMode.class, HardMode.class, TriviaGame.class);
	private static final List<String> MODES = Arrays.asList("pictureGame", "nameGame", "typingGame", "triviaGame");
	private static final List<String> SCREEN_NAMES = Arrays.asList(EasyMode.class.getName(),
			MediumMode.class.getName(), HardMode.class.getName(), TriviaGame.class.getName());

	/**
	 * Replaced before each test, and again inside the loop that drains pools.
	 */
	private QuizGame game;

	@Before
	public void freshGame() {
		game = newGame();
	}

	/**
	 * Returns the controller, so timed tests can pause and resume the same screen.
	 */
	private static ActivityController<? extends Activity> start(Class<? extends Activity> quiz, Intent intent) {
		return Robolectric.buildActivity(quiz, intent).setup();
	}

	@Test
	public void mixedPlayHandsEachRightAnswerToARandomQuizWithScoreTimeAndTimeMode() {
		for (Class<? extends Activity> quiz : QUIZZES) {
			// The carried score of 7 plus 5 for the right answer gives the 12 expected below, and
			// the TIME of 20 has to pass on unchanged.
			Intent carried = intent(quiz, "mixedGame", "endlessMode")
					.putExtra(EXTRA + "SCORE", 7).putExtra(EXTRA + "TIME", 20);
			Activity screen = start(quiz, carried).get();
			answerRight(screen, game);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertTrue(SCREEN_NAMES.contains(next.getComponent().getClassName()));
			assertEquals("mixedGame", next.getStringExtra(EXTRA + "MODE"));
			assertEquals("endlessMode", next.getStringExtra(EXTRA + "TIME_MODE"));
			assertEquals(12, next.getIntExtra(EXTRA + "SCORE", -1));
			assertEquals(20, next.getIntExtra(EXTRA + "TIME", -1));
		}
	}

	@Test
	public void mixedPlayOnAUsedUpPoolEndsOnTheResultsScreenWithTheMixedScore() {
		for (Class<? extends Activity> quiz : QUIZZES) {
			game = newGame();
			// The empty loops drain the picture-name, typing and trivia pools; loadHard reports -1
			// once it is used up. Opening a quiz in mixed mode then has to end at once.
			while (!game.loadEasy().isEmpty()) {
			}
			while (game.loadHard() != -1) {
			}
			while (!game.loadTrivia().isEmpty()) {
			}
			// The carried score of 95 has to reach DoneActivity unchanged, and WIN done selects
			// the well_done title.
			Activity screen = start(quiz, intent(quiz, "mixedGame", "endlessMode").putExtra(EXTRA + "SCORE", 95)).get();
			Intent done = started(screen, DoneActivity.class);
			assertEquals("done", done.getStringExtra(EXTRA + "WIN"));
			assertEquals(quiz.getSimpleName(), "endlessMode", done.getStringExtra(EXTRA + "TIME_MODE"));
			assertEquals(quiz.getSimpleName(), "mixedGame", done.getStringExtra(EXTRA + "MODE"));
			assertEquals(quiz.getSimpleName(), 95, done.getIntExtra(EXTRA + "SCORE", -1));
			DoneActivity results = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
			assertEquals(results.getString(R.string.well_done), text(results, R.id.title));
		}
	}

	/**
	 * True only when every screen's clock shows 0; an empty array also gives true.
	 */
	private static boolean allShowZero(Activity[] screens) {
		for (Activity screen : screens) {
			if (!text(screen, R.id.time).equals("0")) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void timedPlayCountsDownFromThirtyAndEndsWithWinTime() throws Exception {
		ActivityController<?>[] full = new ActivityController<?>[4];
		ActivityController<?>[] endingScreens = new ActivityController<?>[4];
		Activity[] ending = new Activity[4];
		for (int i = 0; i < 4; i++) {
			// Each quiz gets two screens: a full one that has to show 30, and an ending one
			// started with TIME 1 so that it runs out during the wait.
			full[i] = start(QUIZZES.get(i), intent(QUIZZES.get(i), null, "timedMode"));
			assertEquals("30", text((Activity) full[i].get(), R.id.time));
			endingScreens[i] = start(QUIZZES.get(i), intent(QUIZZES.get(i), null, "timedMode").putExtra(EXTRA + "TIME", 1));
			ending[i] = (Activity) endingScreens[i].get();
		}
		// Waits at most 50 times 100 ms, about 5 seconds, idling the main looper each time so
		// posted clock updates run.
		for (int wait = 0; wait < 50 && !allShowZero(ending); wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The four clocks run on their own threads, so their results may come in any order.
		Set<String> ended = new HashSet<String>();
		for (int i = 0; i < 4; i++) {
			assertEquals("0", text(ending[i], R.id.time));
			Intent done = started(ending[i], DoneActivity.class);
			assertEquals("time", done.getStringExtra(EXTRA + "WIN"));
			assertEquals("timedMode", done.getStringExtra(EXTRA + "TIME_MODE"));
			ended.add(done.getStringExtra(EXTRA + "MODE"));
			// The full screen has counted for at most about 5 seconds, so it has to show between
			// 21 and 29.
			int left = Integer.parseInt(text((Activity) full[i].get(), R.id.time));
			assertTrue("counts down from 30: " + left, left < 30 && left > 20);
			// Pausing stops this screen's clock before the test moves on.
			full[i].pause();
		}
		assertEquals(new HashSet<String>(MODES), ended);

		// Back on a screen whose time has run out, the restarted clock ends the game again at once
		// instead of counting on below zero.
		Intent[] again = new Intent[4];
		for (int i = 0; i < 4; i++) {
			// Pausing and then resuming restarts each ending screen's clock while its time is
			// already 0.
			endingScreens[i].pause().resume();
		}
		// Polls the same way as above until each ending screen has started a new activity.
		for (int wait = 0; wait < 50 && Arrays.asList(again).contains(null); wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				if (again[i] == null) {
					again[i] = shadowOf(ending[i]).getNextStartedActivity();
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			assertEquals(QUIZZES.get(i).getSimpleName(), "time", again[i].getStringExtra(EXTRA + "WIN"));
		}
	}

	@Test
	public void endlessPlayHidesTheClock() {
		for (Class<? extends Activity> quiz : QUIZZES) {
			Activity screen = start(quiz, intent(quiz, null, "endlessMode")).get();
			// Both the clock and its label have to be hidden.
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.time).getVisibility());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.time_left).getVisibility());
		}
	}

	@Test
	public void restartMainMenuAndOptionsMenuOnEveryQuizScreen() {
		for (int i = 0; i < 4; i++) {
			Class<? extends Activity> quiz = QUIZZES.get(i);
			// With a null mode the quiz uses its own mode; mixedGame has to be handed on as it is.
			for (String mode : new String[] {null, "mixedGame"}) {
				Activity screen = start(quiz, intent(quiz, mode, "endlessMode")).get();
				screen.findViewById(R.id.restart).performClick();
				Intent again = started(screen, InstructionActivity.class);
				// Restart goes back to the instructions with the screen's own quiz, or with
				// mixedGame when playing mixed.
				assertEquals(mode == null ? MODES.get(i) : mode, again.getStringExtra(EXTRA + "MODE"));
				assertEquals("endlessMode", again.getStringExtra(EXTRA + "TIME_MODE"));
				screen.findViewById(R.id.main_menu).performClick();
				started(screen, MainActivity.class);
				assertMenuOpensSettings(screen);
			}
		}
	}
}
