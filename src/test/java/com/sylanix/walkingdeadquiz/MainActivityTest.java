/*
 * Robolectric tests of the start screen. Each mode button has to start GameMenu with its time mode
 * under MODE, and the options menu has to open Settings.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void timedAndEndlessButtonsOpenTheGameMenuWithTheirTimeMode() {
		MainActivity start = Robolectric.setupActivity(MainActivity.class);

		// easy_mode gives timedMode and medium_mode gives endlessMode.
		start.findViewById(R.id.easy_mode).performClick();
		assertEquals("timedMode", started(start, GameMenu.class).getStringExtra(EXTRA + "MODE"));

		start.findViewById(R.id.medium_mode).performClick();
		assertEquals("endlessMode", started(start, GameMenu.class).getStringExtra(EXTRA + "MODE"));
	}

	@Test
	public void optionsMenuOpensSettings() {
		assertMenuOpensSettings(Robolectric.setupActivity(MainActivity.class));
	}
}
