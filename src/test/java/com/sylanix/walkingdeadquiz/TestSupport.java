package com.sylanix.walkingdeadquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSoundPool;

/** Helpers shared by the screen tests. */
final class TestSupport {

	static final String EXTRA = "com.sylanix.walkingdeadquiz.";

	private TestSupport() {
	}

	/** The intent that the game hands a screen: MODE and TIME_MODE as the screens pass them on. */
	static Intent intent(Class<? extends Activity> screen, String mode, String timeMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (mode != null) {
			intent.putExtra(EXTRA + "MODE", mode);
		}
		return intent.putExtra(EXTRA + "TIME_MODE", timeMode);
	}

	/** The game shared by the screens, made anew for each test. */
	static QuizGame newGame() {
		InstructionActivity.theGame = null;
		return InstructionActivity.getTheGame(RuntimeEnvironment.getApplication());
	}

	/** The next screen that the activity started, which must be of the given class. */
	static Intent started(Activity activity, Class<? extends Activity> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static final int[] PICTURES = {R.id.ImageButton01, R.id.ImageButton02, R.id.ImageButton03, R.id.ImageButton04};
	static final int[] BUTTONS = {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04};

	/** Gives the right answer on any of the four quiz screens. */
	static void answerRight(Activity screen, QuizGame game) {
		if (screen instanceof HardMode) {
			((EditText) screen.findViewById(R.id.input)).setText(game.answer);
			screen.findViewById(R.id.submit).performClick();
		} else {
			screen.findViewById((screen instanceof EasyMode ? PICTURES : BUTTONS)[game.answerIndex]).performClick();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Inflates the screen's options menu and picks Settings, which must open the Settings screen. */
	static void assertMenuOpensSettings(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		started(activity, Settings.class);
	}

	/** The recorder of the game's correct and wrong sounds. */
	static ShadowSoundPool sounds(QuizGame game) throws Exception {
		Field pool = QuizGame.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((android.media.SoundPool) pool.get(game));
	}
}
