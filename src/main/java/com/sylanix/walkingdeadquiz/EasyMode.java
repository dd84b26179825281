/*
 * Runs one picture question at a time. The shared game object from InstructionActivity supplies
 * four choices and the answer, and the image for each choice is loaded from assets into one of
 * four buttons. A correct tap adds 5 and loads the next question. A wrong tap ends the game in
 * endless mode, or costs 3 and hides that button in timed mode. In timed mode a Timer counts the
 * time field down each second and hands off to DoneActivity at zero. In a mixed game the next
 * question moves to a randomly chosen mode's activity, carrying score, time and time mode as
 * intent extras.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.revmob.RevMob;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EasyMode extends Activity {

	// keep track of score
	private int score;
	/**
	 * Shared game state from InstructionActivity. loadEasy sets answer and answerIndex, which
	 * madeChoice reads.
	 */
	private QuizGame theGame;
	/**
	 * Created only in timed mode, so null means endless. Every use either checks for null or is
	 * reached only through a running timer.
	 */
	private Timer timer;
	/**
	 * Seconds left, taken from the TIME extra (30 if it is absent). In a mixed game it is passed
	 * to the next activity so the countdown carries on.
	 */
	private int time;
	private boolean mixedGame;
	private String timeMode;
	
	private static String APPLICATION_ID = "fill in later";
	private RevMob revmob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_mode);

		// Get the Intent that started this activity and extract the score and time left.
		Intent intent = getIntent();
	    	timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
	    	score = intent.getIntExtra("com.sylanix.walkingdeadquiz.SCORE", 0);
	
		theGame = InstructionActivity.getTheGame(this.getApplicationContext());
		
		try {
			// Runs before mixedGame is read from the intent below, so the first question of every
			// instance of this activity is a picture question, even in a mixed game.
			loadQuestion();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	 	String message = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
		int mixedTime = intent.getIntExtra("com.sylanix.walkingdeadquiz.TIME", 30);
		// The null check lets a missing MODE extra mean a plain picture game.
		mixedGame = message != null && message.equals("mixedGame");
		time = mixedTime;
		
		TextView time_left = (TextView) findViewById(R.id.time);
		time_left.setText(Integer.toString(time));
		TextView score_text = (TextView) findViewById(R.id.score);
		score_text.setText(Integer.toString(score));
		
		TextView name = (TextView) findViewById(R.id.name);
		TextView choose_image = (TextView) findViewById(R.id.choose_image);
		
		TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setTextColor(Color.parseColor("#bf3a31"));

		txt.setTypeface(Typeface.DEFAULT_BOLD);
		
		TextView txt1 = (TextView) findViewById(R.id.TextView01);
		txt1.setTextColor(Color.parseColor("#bf3a31"));

		txt1.setTypeface(Typeface.DEFAULT_BOLD);
		
		TextView txt2 = (TextView) findViewById(R.id.TextView02);
		txt2.setTextColor(Color.parseColor("#bf3a31"));
		
		txt2.setTypeface(Typeface.DEFAULT_BOLD);
		

		TextView txt3 = (TextView) findViewById(R.id.TextView03);
		txt3.setTextColor(Color.parseColor("#bf3a31"));
		
		txt3.setTypeface(Typeface.DEFAULT_BOLD);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
		name.setTypeface(font);
		choose_image.setTypeface(font);
		
		// TIME_MODE must be present. Any value other than timedMode hides both clock labels and
		// starts no timer.
		if (timeMode.equals("timedMode")) {
			//if there's a timer, set up the timer
			timer = new Timer();

			// Schedule Task to occur every second
			timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
		}
		else {
			TextView time_left1 = (TextView) findViewById(R.id.time_left);
			time_left1.setVisibility(View.INVISIBLE);
			time_left.setVisibility(View.INVISIBLE);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.easy_mode, menu);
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
	
	@Override
	protected void onDestroy() {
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
	
	private void loadRandom() {
		//next mode should be random
		Intent intent = new Intent(this, EasyMode.class);
		// The intent defaults to EasyMode and changes class only for nameGame, typingGame and
		// triviaGame, so any other value from randomMode loads this activity again.
		String nextMode = theGame.randomMode();
		if (nextMode.equals("nameGame")) {
			intent = new Intent(this, MediumMode.class);
		}
		else if (nextMode.equals("typingGame")) {
			intent = new Intent(this, HardMode.class);
		}
		else if (nextMode.equals("triviaGame")) {
			intent = new Intent(this, TriviaGame.class);
		}
		
		// carry the score and time left over to the next level
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME", time);
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		//reload but this time in mixedMode
		intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		startActivity(intent);
	}
	
	public void loadQuestion() throws IOException {
		
		if (mixedGame) {
			loadRandom();
		}
		else {
			List<String> choices = theGame.loadEasy();
			
			// An empty list means the pool is used up. The else branch needs at least four
			// entries, because it reads indexes 0 to 3.
			if (choices.size() == 0) {
				noMoreChoices();
			}
			else {
				TextView name = (TextView) findViewById(R.id.name);
				name.setText(theGame.answer);		
			
				ImageButton img = (ImageButton) findViewById(R.id.ImageButton01);
				String key = choices.get(0);
				// Strips every character that is not a letter so the choice names an asset file;
				// for example, the choice "A. b-2" loads images/Ab.png.
				key = key.replaceAll("[^a-zA-Z]","");
				InputStream in = getAssets().open("images/" + key + ".png");
				Drawable d = Drawable.createFromStream(in, null);
				// Each stream is closed right after decoding. A missing asset throws IOException
				// out of loadQuestion.
				in.close();
				img.setImageDrawable(d);
				// Making the button visible again undoes the hiding applied to a wrong pick in the
				// previous question.
				img.setVisibility(View.VISIBLE);
				
				img = (ImageButton) findViewById(R.id.ImageButton02);
				key = choices.get(1);
				key = key.replaceAll("[^a-zA-Z]","");
				in = getAssets().open("images/" + key + ".png");
				d = Drawable.createFromStream(in, null);
				in.close();
				img.setImageDrawable(d);
				img.setVisibility(View.VISIBLE);


				img = (ImageButton) findViewById(R.id.ImageButton03);
				key = choices.get(2);
				key = key.replaceAll("[^a-zA-Z]","");
				in = getAssets().open("images/" + key + ".png");
				d = Drawable.createFromStream(in, null);
				in.close();
				img.setImageDrawable(d);
				img.setVisibility(View.VISIBLE);
				
				img = (ImageButton) findViewById(R.id.ImageButton04);
				key = choices.get(3);
				key = key.replaceAll("[^a-zA-Z]","");
				in = getAssets().open("images/" + key + ".png");
				d = Drawable.createFromStream(in, null);
				in.close();
				img.setImageDrawable(d);
				img.setVisibility(View.VISIBLE);

			}
		}
		
	}
	
	private void noMoreChoices() {
		// In endless mode there is no timer, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		//we've ran out of options
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if ("mixedGame".equals(getIntent().getStringExtra("com.sylanix.walkingdeadquiz.MODE"))) {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");

		}
		else {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "pictureGame");
		}
		// "done" tells DoneActivity that the pool ran out, as opposed to a wrong answer or a
		// timeout.
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "done");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	private void gotWrongAnswer() {
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if (mixedGame) {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		}
		else {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "pictureGame");
		}
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "wrong");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	/**
	 * Called on the timer thread by TimeLeftTask; cancel stops further ticks before DoneActivity
	 * starts.
	 */
	private void outOfTime() {
		timer.cancel();
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if (mixedGame) {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		}
		else {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "pictureGame");
		}
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "time");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onCreate and after each pause, the timer is replaced by a new one that counts on
		// from the current time, since a cancelled Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
		}
	}

	// go to main
	public void mainMenu(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	// check to see if the correct choice was made. act accordingly
	public void madeChoice(View v) throws IOException {
		ImageButton input = (ImageButton) v;
		boolean result = true;
		// An id outside the four buttons leaves result true, so that tap counts as correct.
		switch (input.getId()) {
		case R.id.ImageButton01:
			result =  (theGame.answerIndex == 0);
			break;
		case R.id.ImageButton02:
			result =  (theGame.answerIndex == 1);
			break;
		case R.id.ImageButton03:
			result =  (theGame.answerIndex == 2);
			break;
		case R.id.ImageButton04:
			result =  (theGame.answerIndex == 3);
			break;
		}
		
		if (result) {
			// A correct pick adds 5 and loads the next question, which in a mixed game leaves for
			// another mode's activity.
			score += 5;
			theGame.playCorrect();
			loadQuestion();
		}
		else {
			// Only the exact value endlessMode ends the game on a miss; any other time mode
			// applies the penalty instead.
			if (timeMode.equals("endlessMode")) {
				gotWrongAnswer();
				return; //done with game
			}
			else {
				// The score may go below zero; for example, 2 becomes -1.
				score -= 3;
				theGame.playWrong();
				// hide the wrong choice
				input.setVisibility(View.INVISIBLE);
			}
		}
		TextView oldScore = (TextView) findViewById(R.id.score);
		oldScore.setText(Integer.toString(score));
	}
	
	//restart
	public void restart(View v) {
		// Returns to the instructions with the current mode and time mode, so the same kind of
		// game starts over.
		Intent intent = new Intent(this, InstructionActivity.class);
		if (mixedGame) {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		}
		else {
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "pictureGame");
		}
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	/**
	 * Ticks on the Timer's background thread. It lowers time, ends the game at zero or below, and
	 * posts the label update to the UI thread, since views may only be changed there.
	 */
	class TimeLeftTask extends TimerTask {
		  
		@Override
		public void run() {
			// With 1 second left, one tick makes time 0 and calls outOfTime, and the label then
			// shows 0.
			time--;
			if (time <= 0) {
				outOfTime();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView time_left = (TextView) findViewById(R.id.time);
					time_left.setText(Integer.toString(time));
				}					      
			});
		}

	}

}
