/*
 * Robolectric tests of the quiz menu. The menu has to show the rule text of the time mode it was
 * given, and then hand that time mode on, together with the chosen quiz, to InstructionActivity.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	private GameMenu open(String timeMode) {
		// The time mode goes in the mode argument, because MainActivity sends it under MODE.
		return Robolectric.buildActivity(GameMenu.class, intent(GameMenu.class, timeMode, null)).setup().get();
	}

	@Test
	public void showsTheRuleOfTheChosenTimeMode() {
		assertTrue(text(open("timedMode"), R.id.choose_mode).contains("30 seconds"));
		assertTrue(text(open("endlessMode"), R.id.choose_mode).contains("incorrect answer"));
	}

	@Test
	public void eachQuizButtonOpensItsInstructionsWithTheTimeModeHandedOn() {
		GameMenu menu = open("endlessMode");
		int[] buttons = {R.id.picture_game, R.id.name_game, R.id.typing_game, R.id.trivia_game, R.id.mixed_game};
		String[] modes = {"pictureGame", "nameGame", "typingGame", "triviaGame", "mixedGame"};
		// Each click has to start InstructionActivity with its quiz under MODE, and the endless
		// time mode has to move from MODE to TIME_MODE.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			android.content.Intent next = started(menu, InstructionActivity.class);
			assertEquals(modes[i], next.getStringExtra(EXTRA + "MODE"));
			assertEquals("endlessMode", next.getStringExtra(EXTRA + "TIME_MODE"));
		}
	}

	@Test
	public void optionsMenuOpensSettings() {
		assertMenuOpensSettings(open("timedMode"));
	}
}
