/*
 * Robolectric tests of the instructions screen. It shows the chosen quiz's title and rules, and
 * refills the shared game's questions when it opens. Its start button opens the matching quiz
 * screen with the time mode passed on, or a randomly chosen quiz screen in mixed mode.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

	@Before
	public void freshGame() {
		newGame();
	}

	private InstructionActivity open(String mode) {
		// Always timed mode, so every start has to pass timedMode on as TIME_MODE.
		return Robolectric.buildActivity(InstructionActivity.class,
				intent(InstructionActivity.class, mode, "timedMode")).setup().get();
	}

	@Test
	public void showsTheTitleAndRulesOfTheChosenQuiz() {
		InstructionActivity screen = open("typingGame");
		assertEquals(screen.getString(R.string.hard_mode), text(screen, R.id.instructionTitle));
		assertEquals(screen.getString(R.string.hard_instructions), text(screen, R.id.instructions));
	}

	@Test
	public void startOpensTheQuizScreenOfTheMode() {
		// These are parallel arrays: quiz mode i has to open quiz screen i.
		String[] modes = {"pictureGame", "nameGame", "typingGame", "triviaGame"};
		Class<?>[] screens = {EasyMode.class, MediumMode.class, HardMode.class, TriviaGame.class};
		for (int i = 0; i < modes.length; i++) {
			InstructionActivity screen = open(modes[i]);
			screen.findViewById(R.id.start).performClick();
			Intent next = started(screen, screens[i].asSubclass(android.app.Activity.class));
			assertEquals("timedMode", next.getStringExtra(EXTRA + "TIME_MODE"));
		}
	}

	@Test
	public void mixedStartOpensARandomQuizScreenInMixedMode() {
		Set<String> opened = new HashSet<String>();
		Set<String> quizScreens = new HashSet<String>(Arrays.asList(EasyMode.class.getName(),
				MediumMode.class.getName(), HardMode.class.getName(), TriviaGame.class.getName()));
		InstructionActivity screen = open("mixedGame");
		// The choice is random, so the test clicks at most 200 times and stops early once all four
		// screens have opened.
		for (int i = 0; i < 200 && opened.size() < 4; i++) {
			screen.findViewById(R.id.start).performClick();
			// getNextStartedActivity removes the intent it returns, so each click's intent is read
			// exactly once.
			Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
			assertEquals("mixedGame", next.getStringExtra(EXTRA + "MODE"));
			assertEquals("timedMode", next.getStringExtra(EXTRA + "TIME_MODE"));
			opened.add(next.getComponent().getClassName());
		}
		assertEquals(quizScreens, opened);
	}

	@Test
	public void openingRefillsTheQuestionsOfTheSharedGame() {
		QuizGame game = newGame();
		// The loop body is empty on purpose: each loadTrivia call takes a question, so the loop
		// runs until the trivia questions are used up.
		while (!game.loadTrivia().isEmpty()) {
		}
		Robolectric.buildActivity(InstructionActivity.class,
				intent(InstructionActivity.class, "triviaGame", "endlessMode")).setup();
		// After the refill a question can be drawn again, with its four choices.
		assertEquals(4, game.loadTrivia().size());
	}

	@Test
	public void backClosesTheScreen() {
		InstructionActivity screen = open("triviaGame");
		// Back finishes the activity instead of starting another one.
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void optionsMenuOpensSettings() {
		assertMenuOpensSettings(open("mixedGame"));
	}
}
