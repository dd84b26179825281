/*
 * Runs one round of the picture-naming quiz. The image of the current answer is shown with four
 * name buttons, all filled from the shared QuizGame, and madeChoice scores each tap. A correct tap
 * adds points and loads the next question, either here or, in a mixed game, in a randomly picked
 * game activity. Score, remaining time, time mode and mode travel between activities as intent
 * extras. In timed mode a Timer counts the time field down once per second; the countdown is
 * stopped in onPause and rebuilt in onResume. Running out of questions or time, or a wrong tap in
 * endless mode, hands the score to DoneActivity with a reason in the WIN extra.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.revmob.RevMob;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediumMode extends Activity {
	/**
	 * Shared game state that holds the question pools, the current answer and answerIndex.
	 */
	private QuizGame theGame;
	private int score;
	/**
	 * Seconds left. It starts from the TIME extra (30 when absent) and TimeLeftTask decrements it
	 * on the timer thread.
	 */
	private int time;
	/**
	 * Non-null only in timed mode; onResume uses this to decide whether to restart the countdown.
	 */
	private Timer timer;
	/**
	 * True when the MODE extra is "mixedGame"; each later question is then handed to loadRandom.
	 */
	private boolean mixedGame;
	/**
	 * onCreate calls equals on this, so the TIME_MODE extra must be supplied; values compared are
	 * "timedMode" and "endlessMode".
	 */
	private String timeMode;
	private RevMob revmob;
	private static String APPLICATION_ID = "fill in later";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_medium_mode);
		
		theGame = InstructionActivity.getTheGame(getBaseContext());

		// TIME_MODE and SCORE are read before the first question, which may already end the game.
		Intent intent = getIntent();

		timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
		score = intent.getIntExtra("com.sylanix.walkingdeadquiz.SCORE", 0);

		try {

			// mixedGame is still false at this point, so this first question always comes from
			// loadMedium, even in a mixed game.
			loadQuestion();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// retrieve the mode and old time
		String message = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
		int mixedTime = intent.getIntExtra("com.sylanix.walkingdeadquiz.TIME", 30);

		if (message != null && message.equals("mixedGame")) {
			mixedGame = true;
		} else
			mixedGame = false;

		time = mixedTime;

		TextView time_left = (TextView) findViewById(R.id.time);
		String time_string = Integer.toString(time);
		time_left.setText(time_string);

		TextView score_text = (TextView) findViewById(R.id.score);
		String score_string = Integer.toString(score);
		score_text.setText(score_string);
		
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
		
		//set fonts for questions and buttons
		Typeface font = Typeface.createFromAsset(getAssets(),
		"cartoonist_kooky.ttf"); 
		TextView choose_name = (TextView) findViewById(R.id.choose_name);
		
		Button btn = (Button) findViewById(R.id.Button01);
		btn.setTypeface(font);
		btn.setTextColor(Color.parseColor("#004080"));  
		
		Button btn1 = (Button) findViewById(R.id.Button02);
		btn1.setTypeface(font);
		btn1.setTextColor(Color.parseColor("#004080"));  
		
		Button btn2 = (Button) findViewById(R.id.Button03);
		btn2.setTypeface(font);
		btn2.setTextColor(Color.parseColor("#004080"));  
		
		Button btn3 = (Button) findViewById(R.id.Button04);
	    btn3.setTypeface(font);
		btn3.setTextColor(Color.parseColor("#004080"));  
		
	    choose_name.setTypeface(font);
		
		// In timed mode the first tick comes one second after start and then every second;
		// otherwise the time labels are hidden and timer stays null.
		if (timeMode.equals("timedMode")) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
		} else {
			TextView time_left1 = (TextView) findViewById(R.id.time_left);
			TextView time = (TextView) findViewById(R.id.time);
			time_left1.setVisibility(View.INVISIBLE);
			time.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps the reference, so onResume still sees a non-null timer, and time keeps
		// its value, so the countdown resumes where it stopped.
		if (timer != null)
			timer.cancel();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (timer != null) {
			// A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer is created;
			// cancelling an already cancelled one does nothing.
			timer.cancel();
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.medium_mode, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings: {
			Intent intent = new Intent(MediumMode.this,
					Settings.class);
			startActivity(intent);
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void loadRandom() {

		// EasyMode is the target for "pictureGame" and for any value not matched below.
		Intent intent = new Intent(MediumMode.this, EasyMode.class);

		// randomMode picks among four names with equal chance, so a mixed game can reopen this
		// same activity.
		String nextMode = theGame.randomMode();
		if (nextMode.equals("nameGame"))
			intent = new Intent(MediumMode.this, MediumMode.class);
		else if (nextMode.equals("typingGame"))
			intent = new Intent(MediumMode.this, HardMode.class);
		else if (nextMode.equals("triviaGame"))
			intent = new Intent(MediumMode.this, TriviaGame.class);

		// Carrying score and time forward lets the next activity continue the same run, and MODE
		// stays mixedGame so the chain goes on.
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);

		intent.putExtra("com.sylanix.walkingdeadquiz.TIME", time);

		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");

		startActivity(intent);
	}

	public void loadQuestion() throws IOException {

		if (mixedGame) {
			loadRandom();
		} else {

			// Yields four distinct names with theGame.answer and answerIndex set, or an empty list
			// when fewer than four remain in the chosen pool.
			List<String> choices = theGame.loadMedium();
			if (choices.size() == 0) {
				noMoreChoices();
			} else {
				ImageView img = (ImageView) findViewById(R.id.imageView1);

				// The image name is the answer with every non-letter removed, e.g. "Ab-c 1"
				// becomes "Abc" and loads images/Abc.png; a missing file throws IOException to the
				// caller.
				String key = theGame.answer.replaceAll("[^a-zA-Z]", "");
				InputStream in = getAssets().open("images/" + key + ".png");
				Drawable d = Drawable.createFromStream(in, null);
				in.close();

				img.setImageDrawable(d);

				Button btn = (Button) findViewById(R.id.Button01);
				btn.setText(choices.get(0));
				// Makes visible again any button hidden after a wrong tap on the previous
				// question.
				btn.setVisibility(View.VISIBLE);

				Button btn1 = (Button) findViewById(R.id.Button02);
				btn1.setText(choices.get(1));
				btn1.setVisibility(View.VISIBLE);

				Button btn2 = (Button) findViewById(R.id.Button03);
				btn2.setText(choices.get(2));
				btn2.setVisibility(View.VISIBLE);

				Button btn3 = (Button) findViewById(R.id.Button04);
				btn3.setText(choices.get(3));
				btn3.setVisibility(View.VISIBLE);
			}
		}
	}

	private void noMoreChoices() {
		
		if (timer != null) {
			timer.cancel();
		}
		Intent intent = new Intent(MediumMode.this, DoneActivity.class);

		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);

		// Reading MODE from the launching intent instead of mixedGame gives the right mode even
		// when this runs from onCreate, before mixedGame is assigned.
		if ("mixedGame".equals(getIntent().getStringExtra("com.sylanix.walkingdeadquiz.MODE")))
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "nameGame");

		// WIN tells DoneActivity why the round ended: "done" here, "time" in outOfTime and "wrong"
		// in gotWrongAnswer.
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "done");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);

		startActivity(intent);
	}

	private void outOfTime() {
		
		// Reached only from TimeLeftTask, so timer is non-null; cancelling stops further ticks.
		timer.cancel();
		Intent intent = new Intent(MediumMode.this, DoneActivity.class);

		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);

		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "nameGame");

		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "time");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);

		startActivity(intent);
	}

	/**
	 * Called only in endless mode, where a single wrong tap ends the round.
	 */
	private void gotWrongAnswer() {
		
		Intent intent = new Intent(MediumMode.this, DoneActivity.class);

		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);

		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "nameGame");

		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "wrong");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);

		startActivity(intent);
	}

	class TimeLeftTask extends TimerTask {
		public void run() {
			// Runs on the Timer's background thread; e.g. time 1 becomes 0, outOfTime starts
			// DoneActivity, and the label is then set to 0.
			time -= 1;
			// Reaching 0 or less ends the round. outOfTime cancels the Timer, so no further ticks
			// arrive after this one.
			if (time <= 0) {
				outOfTime();
			}
			// Views may be changed only on the UI thread, so the label update is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView time_left = (TextView) findViewById(R.id.time);
					String time_string = Integer.toString(time);
					time_left.setText(time_string);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Works recursively: it clears each background's callback, then for ordinary ViewGroups
	 * handles the children first and removes them; AdapterView is skipped because it does not
	 * support removeAllViews.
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
	 * The four button IDs map to positions 0 to 3; a tap is correct when its position equals
	 * theGame.answerIndex, and any other ID leaves isCorrect true.
	 */
	public void madeChoice(View v) throws IOException {

		Button clickedButton = (Button) v;
		boolean isCorrect = true;
		switch (clickedButton.getId()) {
		case R.id.Button01:
			if (theGame.answerIndex != 0)
				isCorrect = false;
			break;
		case R.id.Button02:
			if (theGame.answerIndex != 1)
				isCorrect = false;
			break;
		case R.id.Button03:
			if (theGame.answerIndex != 2)
				isCorrect = false;
			break;
		case R.id.Button04:
			if (theGame.answerIndex != 3)
				isCorrect = false;
			break;
		}
		if (isCorrect) {
			// Example: at score 10 a correct tap gives 15, while a wrong tap outside endless mode
			// gives 7; the score can go below zero.
			score += 5;
			theGame.playCorrect();
			loadQuestion();
		} else {
			// In endless mode a wrong tap ends the round before the penalty, so DoneActivity gets
			// the score unchanged.
			if (timeMode.equals("endlessMode")) {
				gotWrongAnswer();
				return;
			}
			score -= 3;
			theGame.playWrong();
			// Hiding the wrong button lets the player keep guessing among the remaining choices
			// for the same picture.
			clickedButton.setVisibility(View.INVISIBLE);
		}

		// update score
		TextView oldScore = (TextView) findViewById(R.id.score);
		String newScore = Integer.toString(score);
		oldScore.setText(newScore);

	}

	/**
	 * Returns to InstructionActivity with the current mode and time mode so the same kind of game
	 * can start again.
	 */
	public void restart(View v) {
		Intent intent = new Intent(MediumMode.this, InstructionActivity.class);
		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "nameGame");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}

	public void mainMenu(View v) {
		Intent intent = new Intent(MediumMode.this, MainActivity.class);
		startActivity(intent);
	}

}
