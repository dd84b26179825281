/*
 * Robolectric tests of the picture (EasyMode), name (MediumMode), trivia and typing quiz screens
 * on the shared game. They check what each screen shows for the current question, how a pick
 * scores, and how the game ends: when the questions run out, or in endless play at the first wrong
 * pick. BUTTONS and PICTURES are the four choice view ids, indexed the same way as
 * game.answerIndex.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture, name and trivia quizzes: what they show and how they score. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

	private QuizGame game;

	@Before
	public void freshGame() {
		game = newGame();
	}

	private <T extends Activity> ActivityController<T> start(Class<T> screen, String timeMode) {
		// No quiz mode is given, so each screen runs as its own quiz.
		return Robolectric.buildActivity(screen, intent(screen, null, timeMode)).setup();
	}

	private void assertFourDistinctChoices(Activity screen) {
		// Four different texts on the BUTTONS views mean that no choice is repeated.
		HashSet<String> shown = new HashSet<String>();
		for (int id : BUTTONS) {
			shown.add(text(screen, id));
		}
		assertEquals(4, shown.size());
	}

	@Test
	public void pictureQuizShowsTheNameWithFourPictures() {
		EasyMode screen = start(EasyMode.class, "endlessMode").get();
		// The picture quiz shows the answer as text, and each of the four picture buttons needs a
		// drawable.
		assertEquals(game.answer, text(screen, R.id.name));
		for (int id : PICTURES) {
			assertNotNull(((ImageButton) screen.findViewById(id)).getDrawable());
		}
	}

	@Test
	public void nameQuizShowsThePictureWithFourNames() {
		MediumMode screen = start(MediumMode.class, "endlessMode").get();
		assertNotNull(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable());
		assertFourDistinctChoices(screen);
		assertEquals(game.answer, text(screen, BUTTONS[game.answerIndex]));
	}

	@Test
	public void triviaQuizShowsTheQuestionWithFourAnswers() {
		TriviaGame screen = start(TriviaGame.class, "endlessMode").get();
		assertEquals(game.answer, text(screen, R.id.question_text));
		assertFourDistinctChoices(screen);
	}

	/** A wrong pick costs 3 and hides that choice; the right one gives 5 and the next question. */
	private void assertScoring(Class<? extends Activity> type, int[] choices) {
		ActivityController<? extends Activity> controller = start(type, "timedMode");
		Activity screen = controller.get();
		String first = game.answer;
		// (answerIndex + 1) % 4 always points to a choice other than the answer; for example,
		// index 3 gives 0.
		View wrong = screen.findViewById(choices[(game.answerIndex + 1) % 4]);
		wrong.performClick();
		// The wrong pick costs 3 points and hides that choice.
		assertEquals("-3", text(screen, R.id.score));
		assertEquals(View.INVISIBLE, wrong.getVisibility());

		// The right pick gives -3 + 5 = 2 and a new question, and the hidden choice shows again.
		screen.findViewById(choices[game.answerIndex]).performClick();
		assertEquals("2", text(screen, R.id.score));
		assertNotEquals(first, game.answer);
		assertEquals(View.VISIBLE, wrong.getVisibility());
		// Pausing stops the timed clock so it does not outlive the test.
		controller.pause();
	}

	@Test
	public void pictureQuizScoring() {
		assertScoring(EasyMode.class, PICTURES);
	}

	@Test
	public void nameQuizScoring() {
		assertScoring(MediumMode.class, BUTTONS);
	}

	@Test
	public void triviaQuizScoring() {
		assertScoring(TriviaGame.class, BUTTONS);
	}

	/** Right answers until the questions run out: the quiz ends in DoneActivity with WIN done. */
	private void assertEndsWhenUsedUp(Class<? extends Activity> type, String mode) {
		Activity screen = start(type, "endlessMode").get();
		int answered = 0;
		// Answers until the screen starts an activity. peek leaves that intent in place for
		// started() to read.
		while (shadowOf(screen).peekNextStartedActivity() == null) {
			answerRight(screen, game);
			answered++;
		}
		Intent done = started(screen, DoneActivity.class);
		assertEquals("done", done.getStringExtra(EXTRA + "WIN"));
		assertEquals(mode, done.getStringExtra(EXTRA + "MODE"));
		assertEquals("endlessMode", done.getStringExtra(EXTRA + "TIME_MODE"));
		// No wrong answers are given, so the score is exactly 5 for each answer.
		assertEquals(5 * answered, done.getIntExtra(EXTRA + "SCORE", -1));
	}

	@Test
	public void pictureQuizEndsWhenTheNamesRunOut() {
		assertEndsWhenUsedUp(EasyMode.class, "pictureGame");
	}

	@Test
	public void nameQuizEndsWhenTheNamesRunOut() {
		assertEndsWhenUsedUp(MediumMode.class, "nameGame");
	}

	@Test
	public void triviaQuizEndsWhenTheQuestionsRunOut() {
		assertEndsWhenUsedUp(TriviaGame.class, "triviaGame");
	}

	@Test
	public void typingQuizEndsWhenTheNamesRunOut() {
		assertEndsWhenUsedUp(HardMode.class, "typingGame");
	}

	/** In endless play the first wrong answer ends the game with WIN wrong, without the penalty. */
	@Test
	public void endlessPlayEndsAtTheFirstWrongAnswer() {
		// The typing quiz is left out here; its endless case in HardModeTest expects the -1
		// penalty.
		Class<?>[] types = {EasyMode.class, MediumMode.class, TriviaGame.class};
		String[] modes = {"pictureGame", "nameGame", "triviaGame"};
		for (int i = 0; i < types.length; i++) {
			Activity screen = start(types[i].asSubclass(Activity.class), "endlessMode").get();
			int[] choices = screen instanceof EasyMode ? PICTURES : BUTTONS;
			screen.findViewById(choices[(game.answerIndex + 1) % 4]).performClick();
			Intent done = started(screen, DoneActivity.class);
			assertEquals("wrong", done.getStringExtra(EXTRA + "WIN"));
			assertEquals(modes[i], done.getStringExtra(EXTRA + "MODE"));
			// A score of 0 shows that the 3-point penalty is not applied before the game ends.
			assertEquals(0, done.getIntExtra(EXTRA + "SCORE", -1));
		}
	}
}
