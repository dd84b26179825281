/*
 * Shows the game-type picker and explains the time mode received from the previous screen, styling
 * the five game buttons and the hint text with one asset font. The time mode is read once in
 * onCreate and kept in a field so that chooseGameMode, the click handler for every game button,
 * can forward it to InstructionActivity along with a game-type string. On destroy the view tree is
 * walked to detach drawable callbacks before the views are removed.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

public class GameMenu extends Activity {
	
	/**
	 * Time mode string from the launching intent, passed on unchanged with every game choice.
	 */
	private String timeMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_menu);
		
		Intent intent = getIntent();
    	// Expected to be present: the check at the end of onCreate calls equals on it.
    	timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
    	
    	TextView txt = (TextView) findViewById(R.id.name_game);
        // One font instance is created from assets and shared by all six text views.
        Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
    	txt.setTypeface(font);
    	txt.setTextColor(Color.parseColor("#004080"));
    	
    	TextView txt1 = (TextView) findViewById(R.id.picture_game);
    	txt1.setTypeface(font);
    	txt1.setTextColor(Color.parseColor("#004080"));
    	
    	TextView txt2 = (TextView) findViewById(R.id.mixed_game);
    	txt2.setTypeface(font);
    	txt2.setTextColor(Color.parseColor("#004080"));
    	
    	TextView txt3 = (TextView) findViewById(R.id.typing_game);
    	txt3.setTypeface(font);
    	txt3.setTextColor(Color.parseColor("#004080"));
    	
    	TextView txt4 = (TextView) findViewById(R.id.trivia_game);
    	txt4.setTypeface(font);
    	txt4.setTextColor(Color.parseColor("#004080"));
    	
    	TextView txt5 = (TextView) findViewById(R.id.choose_mode);
    	txt5.setTypeface(font);
    	
    	// Any value other than "endlessMode", such as "timedMode", gets the timed hint.
    	if (timeMode.equals("endlessMode"))
    	{
    		txt5.setText("In Endless Mode your game ends when you get an incorrect answer");
    	}
    	else
    	{
    		txt5.setText("In Timed Mode your game ends after 30 seconds");
    	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success;
		
	    switch (item.getItemId()) {
	        case R.id.action_settings:
	            // open the settings screen
	            Intent intent = new Intent(this, Settings.class);
	            startActivity(intent);
	            success = true;
	            break;
	        default:
	            // If we got here, the user's action was not recognized.
	            // Invoke the superclass to handle it.
	            success = super.onOptionsItemSelected(item);

	    }
	    return success;
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    // Runs after the superclass teardown and starts the walk at the root layout.
	    unbindDrawables(findViewById(R.id.RootView));
	    System.gc();
	}

	/**
	 * Recursively clears each view's background callback, depth first, then empties every
	 * ViewGroup after its children are done. AdapterView subtrees are not emptied because
	 * AdapterView does not support removeAllViews.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
		
	}
	
	/**
	 * onClick target for the game buttons; the view is cast to Button, so it must be one. The
	 * button id picks the MODE string. An unknown id leaves MODE unset, but TIME_MODE is still
	 * passed.
	 */
	public void chooseGameMode(View view){
		Button clickedButton = (Button) view;
		
		Intent intent = new Intent(this, InstructionActivity.class);
		
		switch(clickedButton.getId())
		{
			case R.id.picture_game:
				intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "pictureGame");
				break;
			case R.id.name_game:
				intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "nameGame");
				break;
			case R.id.typing_game:
				intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "typingGame");
				break;
			case R.id.trivia_game:
				intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "triviaGame");
				break;
			case R.id.mixed_game:
				intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
				break;
			default:
				break;
		}
		
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
}
