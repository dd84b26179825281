/*
 * Shows the instructions for the chosen game type and prepares the shared QuizGame before play.
 * onCreate picks the title and text from the MODE extra, resets the game, and applies sound and
 * gender settings from shared preferences. startGame then opens the matching game activity,
 * choosing one at random for a mixed game, and passes the time mode along. The game object sits in
 * a static field so every game activity reaches the same instance through getTheGame.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.revmob.RevMob;

import java.io.IOException;
import java.util.Random;

import xmlwise.XmlParseException;

public class InstructionActivity extends Activity {
	
	/**
	 * One process-wide instance, created lazily by getTheGame; it outlives any single activity.
	 */
	static QuizGame theGame;
	private String gameMode;
	private String timeMode;
	private RevMob revmob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_instruction);

    	Intent intent = getIntent();
		// Must be non-null because each branch below calls equals on it. An unknown value leaves
		// the layout's own title and text.
		String message = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
		timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
		gameMode = message;
		
		TextView title = (TextView) findViewById(R.id.instructionTitle);
		TextView instruct = (TextView) findViewById(R.id.instructions);
		
		if (message.equals("pictureGame"))
		{
			title.setText(getString(R.string.easy_mode));
			instruct.setText(getString(R.string.easy_instructions));
		}
		else if (message.equals("nameGame"))
		{
			title.setText(getString(R.string.medium_mode));
			instruct.setText(getString(R.string.medium_instructions));
		}
		else if (message.equals("typingGame"))
		{
			title.setText(getString(R.string.hard_mode));
			instruct.setText(getString(R.string.hard_instructions));
		}
		else if (message.equals("triviaGame"))
		{
			title.setText(getString(R.string.trivia_game));
			instruct.setText(getString(R.string.trivia_instructions));
		}
		else if (message.equals("mixedGame"))
		{
			title.setText(getString(R.string.mixed_game));
			instruct.setText(getString(R.string.mixed_instructions));
		}
		
		Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
        title.setTypeface(font);
        instruct.setTypeface(font);
        instruct.setTextColor(Color.parseColor("#ffffff"));
        
        // Every visit to this screen resets the shared game, so each game start passes through
        // reset.
        getTheGame(getApplicationContext()).reset();
        
        // Reads the "kpopQuizSettings" file in private mode. Defaults are sound on and gender
        // "mixed".
        SharedPreferences settings = getSharedPreferences("kpopQuizSettings", MODE_PRIVATE);
        boolean sound = settings.getBoolean("sound", true);
        String gender = settings.getString("gender", "mixed");
        getTheGame(getApplicationContext()).updateSettings(gender, sound);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.instruction, menu);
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
	
	/**
	 * onClick target; finishing returns to whichever screen opened this one.
	 */
	public void pressBackButton(View view){
		finish();
	}
	
	/**
	 * Returns the cached game if there is one; otherwise it builds one with the given context. If
	 * construction throws, the error is logged, null is returned, and the next call tries again.
	 */
	public static QuizGame getTheGame(Context context){
		if (theGame != null)
			return theGame;
		else
		{
			try {
				theGame = new QuizGame(context);
			} catch (XmlParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return theGame;
		}
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    unbindDrawables(findViewById(R.id.RootView));
	    System.gc();
	}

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
	 * EasyMode is the default and stays for "pictureGame" and any unmatched mode.
	 */
	public void startGame(View view){
		//start game with correct mode
		Intent intent = new Intent(this, EasyMode.class);
		if (gameMode.equals("nameGame"))
			intent = new Intent(this, MediumMode.class);
		else if (gameMode.equals("typingGame"))
			intent = new Intent(this, HardMode.class);
		else if (gameMode.equals("triviaGame"))
			intent = new Intent(this, TriviaGame.class);
		else if (gameMode.equals("mixedGame"))
		{
			// Only the first round of a mixed game is drawn here, evenly from four modes; for
			// example, nextInt returning 2 picks "typingGame" and HardMode. Later rounds are
			// picked by the game activities themselves.
			String [] modes = new String [] {"pictureGame", "nameGame", "typingGame", "triviaGame"};
			
			Random rand = new Random();
			String nextMode = modes[rand.nextInt(modes.length)];
			
			if (nextMode.equals("nameGame"))
				intent = new Intent(this, MediumMode.class);
			else if (nextMode.equals("typingGame"))
				intent = new Intent(this, HardMode.class);
			else if (nextMode.equals("triviaGame"))
				intent = new Intent(this, TriviaGame.class);
			// Only mixed games set MODE here, so a single-mode game activity receives no MODE
			// extra.
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		}
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
    
    private static String APPLICATION_ID = "fill in later";
}
