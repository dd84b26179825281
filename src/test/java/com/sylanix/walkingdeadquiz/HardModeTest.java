/*
 * Robolectric tests of the typing quiz HardMode. It is started in timed mode on a new shared game
 * before each test and paused after each one, so its clock stops. The tests type into the input
 * and click submit, then compare the score, the wrong marker and the answer the game currently
 * holds.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import xmlwise.Plist;

/** The typing quiz. */
@RunWith(RobolectricTestRunner.class)
public class HardModeTest {

	/**
	 * The game returned by newGame, read for the current answer.
	 */
	private QuizGame game;
	/**
	 * Kept so the teardown can pause the same activity the test used.
	 */
	private ActivityController<HardMode> controller;
	private HardMode screen;

	@Before
	public void startTimedTypingQuiz() {
		game = newGame();
		controller = Robolectric.buildActivity(HardMode.class, intent(HardMode.class, null, "timedMode")).setup();
		screen = controller.get();
	}

	@org.junit.After
	public void stopTheClock() {
		controller.pause();
	}

	/**
	 * Sets the text and clicks submit, following the same path a player takes.
	 */
	private void type(String guess) {
		((EditText) screen.findViewById(R.id.input)).setText(guess);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void typedNameScoresFiveAndAWrongOneCostsOne() {
		assertNotNull(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable());
		String first = game.answer;
		// A wrong name costs one point (0 becomes -1), shows the wrong marker and keeps the same
		// name asked.
		type("Nobody Here");
		assertEquals("-1", text(screen, R.id.score));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wrong).getVisibility());
		assertEquals(first, game.answer);

		// Spaces, dots and dashes do not count.
		type(" " + first.replace(' ', '-') + ".");
		assertEquals("4", text(screen, R.id.score));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.wrong).getVisibility());
		assertNotEquals(first, game.answer);
		assertEquals("", text(screen, R.id.input));
	}

	@Test
	public void anAltOfTheNameCountsAsRight() throws Exception {
		// Both shipped name lists are merged, so the Alts entry of any asked name can be looked
		// up.
		Map<?, ?> names = (Map<?, ?>) Plist.objectFromXml(QuizGame.convertStreamToString(
				screen.getResources().openRawResource(R.raw.males)));
		names.putAll((Map) Plist.objectFromXml(QuizGame.convertStreamToString(
				screen.getResources().openRawResource(R.raw.females))));
		int score = 0;
		// Names without Alts are typed correctly, 5 points each, until a name with Alts comes up.
		while (((Map<?, ?>) names.get(game.answer)).get("Alts") == null) {
			type(game.answer);
			score += 5;
		}
		// Typing the first alternative of that name has to score the same 5 points as the name
		// itself.
		type((String) ((List<?>) ((Map<?, ?>) names.get(game.answer)).get("Alts")).get(0));
		assertEquals(Integer.toString(score + 5), text(screen, R.id.score));
	}

	@Test
	public void skipCostsThreeAndTheSixthIsRefused() {
		// Each of five skips costs 3 points and moves on: -3, -6, and so on down to -15.
		for (int i = 1; i <= 5; i++) {
			String before = game.answer;
			screen.findViewById(R.id.skip).performClick();
			assertNotEquals(before, game.answer);
			assertEquals(Integer.toString(-3 * i), text(screen, R.id.score));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The sixth skip shows a refusal dialog and leaves both the answer and the -15 score
		// unchanged.
		String before = game.answer;
		screen.findViewById(R.id.skip).performClick();
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refusal.isShowing());
		assertEquals(before, game.answer);
		assertEquals("-15", text(screen, R.id.score));
	}

	@Test
	public void endlessPlayEndsAtTheFirstWrongName() {
		HardMode endless = Robolectric.buildActivity(HardMode.class,
				intent(HardMode.class, null, "endlessMode")).setup().get();
		((EditText) endless.findViewById(R.id.input)).setText("Nobody Here");
		endless.findViewById(R.id.submit).performClick();
		Intent done = started(endless, DoneActivity.class);
		assertEquals("wrong", done.getStringExtra(EXTRA + "WIN"));
		assertEquals("typingGame", done.getStringExtra(EXTRA + "MODE"));
		// In endless typing play the one-point penalty is applied before ending, so the score sent
		// is -1.
		assertEquals(-1, done.getIntExtra(EXTRA + "SCORE", 0));
	}
}
