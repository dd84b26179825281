/*
 * Runs the typing round: a character picture is loaded from assets, and the typed name, with
 * non-letters ignored, is checked against the answer and alternatives held by the shared QuizGame.
 * Score, time mode and remaining time come in as intent extras and leave the same way. They go to
 * DoneActivity when the round ends, or to another game activity when a mixed game hands off after
 * each answer. In timed mode a java.util.Timer counts the time field down once a second on a
 * background thread and posts each value to the screen through runOnUiThread. The timer is
 * cancelled on pause and rebuilt on resume.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.revmob.RevMob;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HardMode extends Activity {

	/**
	 * Shared game from InstructionActivity's static holder; it supplies the current answer, the
	 * alternatives, the skip count and the sounds.
	 */
	private QuizGame theGame;
	/**
	 * True when MODE is "mixedGame"; each later loadQuestion then hands off to a random mode
	 * instead of loading here.
	 */
	private boolean mixedGame;
	/**
	 * Running score: +5 per correct answer, -1 per wrong guess, -3 per skip, and it can go
	 * negative.
	 */
	private int score;
	/**
	 * Seconds left; decremented on the timer thread and shown on the UI thread.
	 */
	private int time;
	/**
	 * Created only in timed mode and left null in endless mode, which the null checks in onPause,
	 * onResume and noMoreChoices rely on.
	 */
	private Timer timer;
	private String timeMode;
	private RevMob revmob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hard_mode);
		
		theGame = InstructionActivity.getTheGame(getBaseContext());
		//first time loading or replay
		final Intent intent = getIntent();
		// TIME_MODE and SCORE are read first: a used-up pool ends the game in the first
		// loadQuestion.
		timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
		score = intent.getIntExtra("com.sylanix.walkingdeadquiz.SCORE", 0);
		try {
			// Runs before the other extras below are read. At this point mixedGame still has its
			// default false, so this always loads a typing question. Moving it below would make a
			// mixed game hand off at once.
			loadQuestion();
		} catch (IOException e) {
			// A failed image load is only logged, so the screen still opens.
			e.printStackTrace();
		}

		String message = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
		// Without extras a round starts with 30 seconds. Later mixed-game rounds pass in the time
		// left.
		int mixedTime = intent.getIntExtra("com.sylanix.walkingdeadquiz.TIME", 30);

		if (message != null && message.equals("mixedGame"))
		{
			mixedGame = true;
		}
		else
		{
			mixedGame = false;
		}
		time = mixedTime;
		
		TextView time_left = (TextView) findViewById(R.id.time);
        time_left.setText(Integer.toString(time));
		
		TextView score_text = (TextView) findViewById(R.id.score);
        score_text.setText(Integer.toString(score));
		
		TextView enter_name = (TextView) findViewById(R.id.enter_name);
		TextView skip = (TextView) findViewById(R.id.skip);
		TextView submit = (TextView) findViewById(R.id.submit);
        Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
        
        TextView wrong = (TextView) findViewById(R.id.wrong);
        
    	enter_name.setTypeface(font);
    	skip.setTypeface(font);
    	submit.setTypeface(font);
    	
    	submit.setTextColor(Color.parseColor("#004080"));
    	skip.setTextColor(Color.parseColor("#004080"));
		
		wrong.setTextColor(Color.parseColor("#bf3a31"));
		wrong.setTypeface(Typeface.DEFAULT_BOLD);
		wrong.setVisibility(View.INVISIBLE);
		
		// Any mode other than "timedMode" hides the clock and starts no timer.
		if (timeMode.equals("timedMode"))
		{
			timer = new Timer();
			// First tick after one second, then one every second.
			timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
		}
		else
		{
			TextView time_left1 = (TextView) findViewById(R.id.time_left);
			TextView time = (TextView) findViewById(R.id.time);
			time_left1.setVisibility(View.INVISIBLE);
			time.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hard_mode, menu);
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
    protected void onPause() {
        super.onPause();
        if (timer != null)
        	timer.cancel();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        if (timer != null)
        {
        	// A cancelled Timer cannot be rescheduled, so a new one is built and the countdown
        	// resumes from the current time. On first start this also replaces the timer created
        	// in onCreate.
        	timer.cancel();
    		timer = new Timer();
    		timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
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
	
	public void skipQuestion(View view) throws IOException{
		// The limit is five skips, counted on the shared game. At five or more only a dialog
		// appears and the score stays the same, though the label below is refreshed either way.
		if (theGame.skips >= 5)
		{
			new AlertDialog.Builder(this)
		    .setTitle("No Skips Left!")
		    .setMessage("You are only allowed 5 skips. Try a different game mode if you need practice.")
		    .setNeutralButton("Close", null)
		    .show();
		}
		else
		{
			// Example: a score of 10 becomes 7 and skips goes from 4 to 5, so the next skip is
			// refused.
			score -= 3;
			theGame.skips ++;
			loadQuestion();
			//make the incorrect text invisible since we are going to the next name
			TextView wrong = (TextView) findViewById(R.id.wrong);
			wrong.setVisibility(View.INVISIBLE);
		}
		
		TextView oldScore = (TextView) findViewById (R.id.score);
		oldScore.setText(Integer.toString(score));
	}
	
	/**
	 * The next activity comes from QuizGame.randomMode; "pictureGame" and any unmatched value keep
	 * the EasyMode intent. Score, time left and time mode travel along, and MODE is always
	 * "mixedGame" so that the next screen keeps handing off.
	 */
	private void loadRandom(){
		Intent intent = new Intent(this, EasyMode.class);
		
		String nextMode = theGame.randomMode();
		if (nextMode.equals("nameGame"))
			intent = new Intent(this, MediumMode.class);
		else if (nextMode.equals("typingGame"))
			intent = new Intent(this, HardMode.class);
		else if (nextMode.equals("triviaGame"))
			intent = new Intent(this, TriviaGame.class);

		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME", time);
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		startActivity(intent);
	}
	
	/**
	 * In a mixed game this only hands off. Otherwise it clears the input and asks the game for a
	 * new typing question, and a return of -1 from loadHard ends the round.
	 */
	public void loadQuestion() throws IOException {
		
		if (mixedGame)
		{
			loadRandom();
		}
		else
		{
			//Clear text box
			EditText text = (EditText) findViewById (R.id.input);
			text.setText("");
			
			if (theGame.loadHard() == -1){
				noMoreChoices();
			}
			else
			{
				//Set the picture
				ImageView img = (ImageView) findViewById(R.id.imageView1);
				
				// The image name is the answer with every non-letter stripped, the same rule
				// enteredText applies to the guess.
				String filename = theGame.answer.replaceAll("[^a-zA-Z]","");
				
				// load image as Drawable
				InputStream in = getAssets().open("images/" + filename + ".png");
				Drawable d = Drawable.createFromStream(in, null);
				in.close();
				img.setImageDrawable(d);
			}
		}
	}
	
	/**
	 * Ends the round when questions run out, with WIN set to "done". The mode is read from the
	 * launching intent rather than mixedGame because the first loadQuestion in onCreate runs
	 * before mixedGame is set.
	 */
	private void noMoreChoices(){
		if (timer != null)
			timer.cancel();
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if ("mixedGame".equals(getIntent().getStringExtra("com.sylanix.walkingdeadquiz.MODE")))
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "typingGame");
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "done");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
        startActivity(intent);
	}
	/**
	 * Called from the timer thread when time reaches zero, with WIN set to "time"; cancelling
	 * stops further ticks.
	 */
	private void outOfTime(){
		timer.cancel();
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "typingGame");
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "time");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
        startActivity(intent);
	}
	
	/**
	 * Reached only from a wrong guess in endless mode, with WIN set to "wrong".
	 */
	private void gotWrongAnswer(){
		//if done and wrong answer in endless mode
		Intent intent = new Intent(this, DoneActivity.class);
		intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "typingGame");
		intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "wrong");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	/**
	 * Strips non-letters from the guess and compares it, case-sensitively, to the answer stripped
	 * the same way. For example, "Rick Grimes!" becomes "RickGrimes". If that fails, the stripped
	 * guess is looked up in the alternatives, so an alternative matches only if it has letters
	 * only.
	 */
	public void enteredText(View view) throws IOException {
		EditText text = (EditText) findViewById (R.id.input);
		TextView wrong = (TextView) findViewById (R.id.wrong);
		String guess = text.getText().toString();
		List<String> possibleAnswers = theGame.getAlts();
		
		//check if the guess is the correct answer (ignoring non-letter characters)
		guess = guess.replaceAll("[^a-zA-Z]","");
		String theAnswer = theGame.answer.replaceAll("[^a-zA-Z]","");
		if (guess.equals(theAnswer))
		{
			score += 5;
			theGame.playCorrect();
			//make the incorrect text invisible since this was a correct answer
			wrong.setVisibility(View.INVISIBLE);
			loadQuestion();
		}
		else if (possibleAnswers != null && possibleAnswers.contains(guess))
		{
			score += 5;
			theGame.playCorrect();
			//make the incorrect text invisible since this was a correct answer
			wrong.setVisibility(View.INVISIBLE);
			loadQuestion();
		}
		else
		{
			// A wrong guess costs one point and keeps the same question.
			score --;
			theGame.playWrong();
			//make the incorrect text visible
			wrong.setVisibility(View.VISIBLE);
			
			if (timeMode.equals("endlessMode"))
				gotWrongAnswer();
		}
		
		TextView oldScore = (TextView) findViewById (R.id.score);
		oldScore.setText(Integer.toString(score));
	}
	
	/**
	 * Restarts through the instruction screen, whose onCreate resets the shared game.
	 */
	public void restart(View view){
		Intent intent = new Intent(this, InstructionActivity.class);
		if (mixedGame)
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
		else
			intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "typingGame");
		intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
		startActivity(intent);
	}
	
	public void mainMenu(View view){
		Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Runs on the Timer's own thread. Only the label update is posted to the UI thread, while time
	 * is changed directly here.
	 */
	class TimeLeftTask extends TimerTask {
		@Override
		public void run() {
			time--;
			// At zero, outOfTime cancels the timer, but the label is still updated for this tick.
			if (time <= 0)
			{
				outOfTime();
			}
			
			runOnUiThread(new Runnable() {
				@Override
				  public void run() {
				      //Update the UI
					  TextView time_left = (TextView) findViewById(R.id.time);
					  time_left.setText(Integer.toString(time));
				  }
			});
		}
	}
    
    private static String APPLICATION_ID = "fill in later"; 
}
