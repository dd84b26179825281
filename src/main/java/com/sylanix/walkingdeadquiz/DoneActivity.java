/*
 * Shows the end-of-round screen: it reads the score, mode, time mode and outcome from the starting
 * intent, plays a completion sound if sound is on, and shows a full-screen ad. The pair of mode
 * and time mode picks a leaderboard level id, a label and a key in the private highScores
 * preferences, where the stored best is raised when beaten and then shown. The score goes to
 * HeyzapLib once in onCreate and again through submitScore. Both calls use levelId, so onCreate
 * must set it before the button handlers run. Play-again and back both start MainActivity.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;
import com.revmob.RevMob;

public class DoneActivity extends Activity {

	/**
	 * A copy of the SCORE extra, kept so submitScore can send it again after onCreate has
	 * returned.
	 */
	private int gameScore;

	private static String APPLICATION_ID = "YOUR_REVMOB_APP_ID";
	private RevMob revmob;
	
	/**
	 * levelId is the leaderboard id that onCreate picks for the mode and time mode. It stays null
	 * when MODE matches none of the five known values, and showLeaderboard and submitScore then
	 * pass null.
	 */
	private String levelId, modeString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_done);
		
		HeyzapLib.load(this, false);
		
		MediaPlayer done = MediaPlayer.create(getApplicationContext(), R.raw.done);
		// MediaPlayer.create returns null when the sound cannot be prepared, so the check keeps a
		// bad sound resource from failing the screen.
		if (done != null) {
			if (InstructionActivity.getTheGame(this.getApplicationContext()).sound) {
				// The player is released once the sound has played.
				done.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				done.start();
			} else {
				// With sound off, the player is freed at once instead of waiting for a completion
				// that never comes.
				done.release();
			}
		}
		
		// Get the Intent that started this activity and extract the score.
		Intent intent = getIntent();
		Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");

		String mode = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
		String win = intent.getStringExtra("com.sylanix.walkingdeadquiz.WIN");
		String timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
		// A missing SCORE extra counts as 0.
		int score = intent.getIntExtra("com.sylanix.walkingdeadquiz.SCORE", 0);
		TextView scoreView = (TextView) findViewById(R.id.score);
		scoreView.setText(Integer.toString(score));
		
		gameScore = score;
		
		TextView modeView = (TextView) findViewById(R.id.mode);
		TextView highest_score = (TextView) findViewById(R.id.highest_score);

		SharedPreferences prefs = this.getSharedPreferences("highScores", MODE_PRIVATE);

		// Starts the ad session and shows a full-screen ad over the result screen each time the
		// activity is created.
		RevMob revmob = RevMob.start(this, APPLICATION_ID);
		revmob.showFullscreen(this);

		
		Button btn = (Button) findViewById(R.id.button1);
		btn.setTypeface(font);
		btn.setTextColor(Color.parseColor("#004080"));
		
		Button btn1 = (Button) findViewById(R.id.button2);
		btn1.setTypeface(font);
		btn1.setTextColor(Color.parseColor("#004080"));
		
		
		// Any TIME_MODE other than timedMode takes the endless branch. TIME_MODE, MODE and WIN
		// must all be present, because each is compared without a null check.
		if (timeMode.equals("timedMode")) {
			int oldScore;
			if (mode.equals("pictureGame")) {
				levelId = "1Y3";
				modeString = getString(R.string.easy_mode);
				modeView.setText(modeString + " Timed");
				// Reads the stored best with 0 as the default, and writes only a strictly higher
				// score. With 10 stored, a score of 12 stores and shows 12, while a score of 8
				// leaves 10 shown.
				oldScore = prefs.getInt("easyMode", 0);
				if (score > oldScore) {//new high score!
					// commit writes the value to storage before it returns.
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("easyMode", score);
          					// Commit the edits!
  						editor.commit();
				}
				// Reads the preference back rather than using score, so the label shows the best,
				// whether new or old.
				highest_score.setText(Integer.toString(prefs.getInt("easyMode", 0)));
			}
			else if (mode.equals("nameGame")) {
				levelId = "1Yt";
				modeString = getString(R.string.medium_mode);
					modeView.setText(modeString + " Timed");
					oldScore = prefs.getInt("mediumMode", 0);
					if (score > oldScore) {//new high score!
						SharedPreferences.Editor editor = prefs.edit();
          						editor.putInt("mediumMode", score);
          						// Commit the edits!
  							editor.commit();
				}
					highest_score.setText(Integer.toString(prefs.getInt("mediumMode", 0)));
			}
			else if (mode.equals("typingGame")) {
				levelId = "1YR";
				modeString = getString(R.string.hard_mode);
				modeView.setText(modeString + " Timed");
				oldScore = prefs.getInt("hardMode", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("hardMode", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("hardMode", 0)));
			}
			else if (mode.equals("triviaGame")) {
				levelId = "1Yf";
				modeString = getString(R.string.trivia_game);
				modeView.setText(modeString + " Timed");
				oldScore = prefs.getInt("triviaGameTimed", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("triviaGameTimed", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("triviaGameTimed", 0)));
			}
			else if (mode.equals("mixedGame")) {
				levelId = "1YN";
				modeString = getString(R.string.mixed_game);
				modeView.setText(modeString + " Timed");
				oldScore = prefs.getInt("mixedGameTimed", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("mixedGameTimed", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("mixedGameTimed", 0)));
			}
		}
		else {
			int oldScore;
			// Endless results use keys ending in Endless, apart from the timed keys, so each mode
			// keeps one best per time mode.
			if (mode.equals("pictureGame")) {
				levelId = "1Yi";
				modeString = getString(R.string.easy_mode);
				modeView.setText(modeString + " Endless");
				oldScore = prefs.getInt("pictureGameEndless", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("pictureGameEndless", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("pictureGameEndless", 0)));
			}
			else if (mode.equals("nameGame")) {
				levelId = "1Yg";
				modeString = getString(R.string.medium_mode);
				modeView.setText(modeString + " Endless");
				oldScore = prefs.getInt("nameGameEndless", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("nameGameEndless", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("nameGameEndless", 0)));
			}
			else if (mode.equals("typingGame")) {
				levelId = "1Y8";
				modeString = getString(R.string.hard_mode);
				modeView.setText(modeString + " Endless");
				oldScore = prefs.getInt("typingGameEndless", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("typingGameEndless", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("typingGameEndless", 0)));
			}
			else if (mode.equals("triviaGame")) {
				levelId = "1Yd";
				modeString = getString(R.string.trivia_game);
				modeView.setText(modeString + " Endless");
				oldScore = prefs.getInt("triviaGameEndless", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("triviaGameEndless", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("triviaGameEndless", 0)));
			}
			else if (mode.equals("mixedGame")) {
				levelId = "1YS";
				modeString = getString(R.string.mixed_game);
				modeView.setText(modeString + " Endless");
				oldScore = prefs.getInt("mixedGameEndless", 0);
				if (score > oldScore) {//new high score!
					SharedPreferences.Editor editor = prefs.edit();
          					editor.putInt("mixedGameEndless", score);
          					// Commit the edits!
  						editor.commit();
				}
				highest_score.setText(Integer.toString(prefs.getInt("mixedGameEndless", 0)));
			}
		}
		
		modeView.setTypeface(Typeface.DEFAULT_BOLD);
		
		TextView messageView = (TextView) findViewById(R.id.message);
		TextView title = (TextView)findViewById(R.id.title);
		// WIN selects the message: time for a timer that ran out, done for a used-up question
		// pool, and any other value is treated as a wrong answer.
		if (win.equals("time")) {
			messageView.setText(getString(R.string.done_time));
			title.setText(getString(R.string.time_up));
		}
		else if (win.equals("done")){
			messageView.setText(getString(R.string.done_done));
			title.setText(getString(R.string.well_done));
		}
		else {
			messageView.setText(getString(R.string.done_wrong));
			title.setText(getString(R.string.wrong_answer));
		}
		
		title.setTextColor(Color.parseColor("#ffffff"));
		
		title.setTypeface(font);
		messageView.setTypeface(font);
		String toPut;
		// The singular is used only for exactly 1, so 0 gives "0 points" and 5 gives "5 points".
		if (gameScore==1) {
			toPut=gameScore + " point";
		}
		else {
			toPut=gameScore + " points";
		}
		// Submits once for each creation of the activity; submitScore repeats the same call when
		// the user asks.
		HeyzapLib.submitScore(this, Integer.toString(gameScore), toPut, levelId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.done, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Button handler that opens the leaderboard for the levelId set in onCreate.
	 */
	public void showLeaderboard(View v) {
		HeyzapLib.showLeaderboards(this, levelId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the drawables bound to the view tree on the way out; RootView must be the root of
		// the layout for the whole tree to be reached.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}
	
	/**
	 * Walks the tree depth first. It detaches each background's callback so drawables stop
	 * referring to their views, then empties each container. AdapterView is skipped because it
	 * does not support removeAllViews.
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
	 * Button handler that sends the same score, text and level id as onCreate.
	 */
	public void submitScore(View v) {
	
		String toPut;
		if (gameScore==1) {
			toPut=gameScore + " point";
		}
		else {
			toPut=gameScore + " points";
		}
		HeyzapLib.submitScore(this, Integer.toString(gameScore), toPut, levelId);
	}
	
	/**
	 * Back starts a new MainActivity instead of returning to the finished game screen.
	 */
	@Override
	public void onBackPressed() {
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		
	}
	
	public void playAgain(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	

}
