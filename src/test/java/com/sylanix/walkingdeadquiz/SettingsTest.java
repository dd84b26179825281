/*
 * Robolectric tests of the Settings screen. The sound radio buttons have to show the choice saved
 * in the kpopQuizSettings preferences, with sound on when nothing is saved. Clicking a button
 * saves the choice, and it then decides whether a new game's sound pool effects and the done sound
 * play.
 */
package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SharedPreferences saved() {
		// The same preferences file that Settings writes, read directly to check what was saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("kpopQuizSettings", Context.MODE_PRIVATE);
	}

	private static boolean checked(Settings screen, int id) {
		return ((RadioButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void opensWithTheSavedSoundChoiceChecked() {
		Settings screen = Robolectric.setupActivity(Settings.class);
		assertTrue("sound is on when nothing is saved", checked(screen, R.id.soundOn));

		// commit writes at once, so the next screen opened reads false.
		saved().edit().putBoolean("sound", false).commit();
		screen = Robolectric.setupActivity(Settings.class);
		assertTrue(checked(screen, R.id.soundOff));
		assertFalse(checked(screen, R.id.soundOn));
	}

	@Test
	public void theChoiceIsKeptAndTheNextGameFollowsIt() throws Exception {
		Settings screen = Robolectric.setupActivity(Settings.class);
		screen.findViewById(R.id.soundOff).performClick();
		assertFalse(saved().getBoolean("sound", true));
		assertPlaysSounds(false);

		screen.findViewById(R.id.soundOn).performClick();
		assertTrue(saved().getBoolean("sound", false));
		assertPlaysSounds(true);
	}

	/** A game started from the instructions screen plays its sounds only when sound is on. */
	private static void assertPlaysSounds(boolean on) throws Exception {
		QuizGame game = newGame();
		Robolectric.buildActivity(InstructionActivity.class,
				intent(InstructionActivity.class, "triviaGame", "timedMode")).setup();
		TriviaGame quiz = Robolectric.buildActivity(TriviaGame.class,
				intent(TriviaGame.class, null, "timedMode")).setup().pause().get();
		// A wrong pick followed by a right one gives both the wrong and the correct sound a chance
		// to play.
		quiz.findViewById(BUTTONS[(game.answerIndex + 1) % 4]).performClick();
		answerRight(quiz, game);
		ShadowSoundPool sounds = sounds(game);
		assertEquals(on, sounds.wasResourcePlayed(R.raw.wrong));
		assertEquals(on, sounds.wasResourcePlayed(R.raw.correct));

		// Registers a 500 ms duration for the done sound's resource URI. ShadowMediaPlayer needs
		// media info for a data source before that source can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ quiz.getPackageName() + "/" + R.raw.done), new ShadowMediaPlayer.MediaInfo(500, 0));
		MediaPlayer[] done = new MediaPlayer[1];
		// Captures the player created when DoneActivity opens, so the test can check whether it is
		// playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> done[0] = player);
		Robolectric.buildActivity(DoneActivity.class, intent(DoneActivity.class, "triviaGame", "timedMode")
				.putExtra(EXTRA + "WIN", "time")).setup();
		// The done sound has to be playing exactly when sound is on.
		assertEquals(on, done[0].isPlaying());
	}
}
