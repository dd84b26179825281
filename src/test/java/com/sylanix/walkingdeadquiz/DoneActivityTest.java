/*
 * Robolectric tests of the results screen. Each test opens DoneActivity with the quiz mode, time
 * mode, WIN reason and score extras, then checks the texts shown, the high score kept for each
 * quiz and time mode, the leaderboard dialog and the two buttons. newGame runs before every test.
 * The high-score and leaderboard tests rely on scores saved by earlier opens within the same test.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DoneActivityTest {

	@Before
	public void freshGame() {
		newGame();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are filled when
	 * the test reads them.
	 */
	private DoneActivity open(String mode, String timeMode, String win, int score) {
		Intent intent = intent(DoneActivity.class, mode, timeMode)
				.putExtra(EXTRA + "WIN", win).putExtra(EXTRA + "SCORE", score);
		return Robolectric.buildActivity(DoneActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheScoreTheQuizAndWhyTheGameEnded() {
		// There is one case for each WIN reason, and done, time and wrong each have their own
		// title and message strings.
		DoneActivity done = open("nameGame", "timedMode", "done", 15);
		assertEquals("15", text(done, R.id.score));
		assertEquals("Name Quiz Timed", text(done, R.id.mode));
		assertEquals(done.getString(R.string.well_done), text(done, R.id.title));
		assertEquals(done.getString(R.string.done_done), text(done, R.id.message));

		done = open("triviaGame", "timedMode", "time", 5);
		assertEquals(done.getString(R.string.time_up), text(done, R.id.title));
		assertEquals(done.getString(R.string.done_time), text(done, R.id.message));

		done = open("mixedGame", "endlessMode", "wrong", 0);
		assertEquals("Mixed Quiz Endless", text(done, R.id.mode));
		assertEquals(done.getString(R.string.wrong_answer), text(done, R.id.title));
		assertEquals(done.getString(R.string.done_wrong), text(done, R.id.message));
	}

	@Test
	public void keepsTheHighScoreOfEachQuizAndTimeMode() {
		List<String> modes = Arrays.asList("pictureGame", "nameGame", "typingGame", "triviaGame", "mixedGame");
		// Falling scores: a quiz that shared another's high score would show the other's.
		int score = 10;
		// Ten opens give scores from 10 down to 1, one for each pair of time mode and quiz. Each
		// is the first score of its pair, so the high score shown has to equal the score just
		// sent.
		for (String timeMode : new String[] {"timedMode", "endlessMode"}) {
			for (String mode : modes) {
				assertEquals(Integer.toString(score), text(open(mode, timeMode, "done", score), R.id.highest_score));
				score--;
			}
		}
		// Timed pictureGame already holds 10, so a later 3 keeps 10 and a later 12 replaces it.
		assertEquals("10", text(open("pictureGame", "timedMode", "time", 3), R.id.highest_score));
		assertEquals("12", text(open("pictureGame", "timedMode", "time", 12), R.id.highest_score));
	}

	@Test
	public void scoresGoToTheLeaderboardOfTheirQuizAndTimeMode() {
		// The endless typing score of 1003 is sent first, so the last assertion can show that the
		// trivia board leaves out other quizzes.
		open("typingGame", "endlessMode", "wrong", 1003);
		DoneActivity done = open("triviaGame", "endlessMode", "wrong", 1001);
		ViewGroup root = (ViewGroup) done.findViewById(R.id.RootView);
		// The expected board lists 1001 twice, so the open and this click on the root's last child
		// must each leave one 1001 entry.
		root.getChildAt(root.getChildCount() - 1).performClick();
		done = open("triviaGame", "endlessMode", "wrong", 1002);

		// button2 shows the board as an alert dialog. Its items are read in order: highest first,
		// numbered from 1.
		done.findViewById(R.id.button2).performClick();
		CharSequence[] board = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals("1. 1002 points", board[0].toString());
		assertEquals("2. 1001 points", board[1].toString());
		assertEquals("3. 1001 points", board[2].toString());
		assertFalse(Arrays.toString(board).contains("1003"));
	}

	@Test
	public void playAgainAndBackOpenTheStartScreen() {
		DoneActivity done = open("pictureGame", "endlessMode", "wrong", 0);
		// button1 and the back key each have to start MainActivity.
		done.findViewById(R.id.button1).performClick();
		started(done, MainActivity.class);
		done.onBackPressed();
		started(done, MainActivity.class);
	}

	@Test
	public void optionsMenuOpensSettings() {
		assertMenuOpensSettings(open("typingGame", "timedMode", "time", 2));
	}
}
