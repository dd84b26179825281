/*
 * Start screen: it sets the title in a font loaded from the app's assets, offers an options menu
 * whose settings item opens Settings, and starts GameMenu when a mode button is clicked. The
 * chosen time mode is sent under the MODE extra, not TIME_MODE, so GameMenu has to read it from
 * there. There is no other state; each click builds a new intent.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Start screen: the player picks timed or endless play, which GameMenu reads under MODE.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once the
		// window's content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		TextView title = (TextView) findViewById(R.id.kpopquiz);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// Returning true marks the item as handled, so the superclass never sees it.
			startActivity(new Intent(this, Settings.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Click handler of the two buttons: easy_mode is timed play, medium_mode endless play. */
	public void chooseTimeMode(View view) {
		Intent intent = new Intent(this, GameMenu.class);
		// Only easy_mode gives timed play; medium_mode, or any other view wired to this handler,
		// gives endless play.
		String timeMode = view.getId() == R.id.easy_mode ? "timedMode" : "endlessMode";
		intent.putExtra("com.sylanix.walkingdeadquiz.MODE", timeMode);
		startActivity(intent);
	}
}
