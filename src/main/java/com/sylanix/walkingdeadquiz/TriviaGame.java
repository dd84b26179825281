/*
 * Runs the trivia screen: it shows a question with four answer buttons, scores each pick and ends
 * the round or moves on. The score, the seconds left, the time mode and the game mode come in as
 * intent extras, and the score and seconds go out again as extras to DoneActivity or, in mixed
 * play, to a randomly chosen mode activity. Questions, the correct index and sounds come from the
 * shared QuizGame. In timed mode a Timer counts time down once a second on a background thread.
 * onPause and onResume stop and rebuild that Timer, so the count holds while the screen is hidden.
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

import com.revmob.RevMob;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TriviaGame extends Activity {

    private RevMob revmob;
    private static String APPLICATION_ID = "fill in later";

    // Global variables
    private QuizGame theGame;
    /**
     * True only when the MODE extra equals "mixedGame"; it is assigned after the first question
     * has been loaded.
     */
    private boolean mixedGame;
    /**
     * "timedMode" starts the countdown and "endlessMode" makes one wrong answer final; in any
     * other mode there is no timer and a wrong answer only costs points.
     */
    private String timeMode;
    private Timer timer;
    /**
     * Carried between activities through the SCORE extra, so in mixed play it accumulates across
     * modes.
     */
    private int score;
    /**
     * Seconds left; the Timer thread decrements it and the UI thread reads it when passing it on.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request has to come before setContentView, since Android rejects window
        // features once content is set.
        setContentView(R.layout.activity_trivia_game);
        // The question list, the correct index and the sounds used below all come from this shared
        // QuizGame instance.
        theGame = InstructionActivity.getTheGame(getBaseContext());

        // Get info about the game type
        Intent intent = getIntent();
        timeMode = intent.getStringExtra("com.sylanix.walkingdeadquiz.TIME_MODE");
        // Defaults to 0 when no SCORE extra is present, as on a fresh single-mode start.
        score = intent.getIntExtra("com.sylanix.walkingdeadquiz.SCORE", 0);

        // create the first question
        try {
            // mixedGame is set only further down, so this first load always takes the trivia path.
            // If the list is empty, the game ends with the score carried in, under the mixed quiz
            // when MODE is mixedGame.
            loadQuestion();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String message = intent.getStringExtra("com.sylanix.walkingdeadquiz.MODE");
        // Defaults to 30 seconds; in mixed play it holds the time left over from the previous
        // activity.
        int mixedTime = intent.getIntExtra("com.sylanix.walkingdeadquiz.TIME", 30);

        mixedGame = (message != null) && message.equals("mixedGame");
        time = mixedTime;

        TextView time_left = (TextView) findViewById(R.id.time);
        time_left.setText(Integer.toString(time));
        TextView score_text = (TextView) findViewById(R.id.score);
        score_text.setText(Integer.toString(score));

        TextView txt = (TextView) findViewById(R.id.textView1);
        txt.setTextColor(Color.parseColor("#bf3a31"));
        txt.setTypeface(Typeface.DEFAULT_BOLD);

        txt = (TextView) findViewById(R.id.TextView01);
        txt.setTextColor(Color.parseColor("#bf3a31"));
        txt.setTypeface(Typeface.DEFAULT_BOLD);

        txt = (TextView) findViewById(R.id.TextView02);
        txt.setTextColor(Color.parseColor("#bf3a31"));
        txt.setTypeface(Typeface.DEFAULT_BOLD);

        txt = (TextView) findViewById(R.id.TextView03);
        txt.setTextColor(Color.parseColor("#bf3a31"));
        txt.setTypeface(Typeface.DEFAULT_BOLD);

        // One asset font is shared by the question text and all four buttons.
        Typeface face = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
        TextView choose_name = (TextView) findViewById(R.id.question_text);
        Button btn = (Button) findViewById(R.id.Button01);
        btn.setTypeface(face);
        btn.setTextColor(Color.parseColor("#004080"));
        btn = (Button) findViewById(R.id.Button02);
        btn.setTypeface(face);
        btn.setTextColor(Color.parseColor("#004080"));
        btn = (Button) findViewById(R.id.Button03);
        btn.setTypeface(face);
        btn.setTextColor(Color.parseColor("#004080"));
        btn = (Button) findViewById(R.id.Button04);
        btn.setTypeface(face);
        btn.setTextColor(Color.parseColor("#004080"));
        choose_name.setTypeface(face);

        // Start the timer
        if (timeMode.equals("timedMode")) {
            timer = new Timer();
            // The first tick comes after one second and then one every second; onResume follows
            // onCreate and swaps this Timer for a new one straight away.
            timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
        } else {
            TextView time_left_txt = (TextView) findViewById(R.id.time_left);
            TextView time_num = (TextView) findViewById(R.id.time);
            // Without a countdown the time label and number are hidden rather than showing a
            // static value.
            time_left_txt.setVisibility(View.INVISIBLE);
            time_num.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops the ticks while hidden; time keeps its value for onResume.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule tasks again, so a fresh one is built. This only
        // happens in timed mode, because that is the only case that created a Timer. If the screen
        // paused at 12, the first tick a second after resume shows 11.
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimeLeftTask(), 1000, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches background drawables from every view and empties the view tree once the
        // activity is gone.
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.trivia_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this, Settings.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadRandom() {

        Intent newIntent = new Intent(this, EasyMode.class);
        // A value matching none of the branches below leaves EasyMode as the target.
        String mode = theGame.randomMode();

        if (mode.equals("nameGame")) {
            newIntent = new Intent(this, MediumMode.class);
        } else if (mode.equals("typingGame")) {
            newIntent = new Intent(this, HardMode.class);
        } else if (mode.equals("triviaGame")) {
            newIntent = new Intent(this, TriviaGame.class);
        }

        // Send the score and time to the next game
        newIntent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
        // Passing time on makes a mixed run share one countdown across activities.
        newIntent.putExtra("com.sylanix.walkingdeadquiz.TIME", time);

        // Send the timeMode to the next activity
        newIntent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);

        newIntent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");

        startActivity(newIntent);
    }

    // Load the question
    public void loadQuestion() throws IOException {
        // In mixed play, every question after the first hands control to a random mode instead of
        // loading another trivia question here.
        if (mixedGame) {
            loadRandom();
            return;
        }

        // Get the text we'll display (possible answers)
        List<String> text_list = theGame.loadTrivia();

        // An empty list means the questions are used up, so the round ends as done.
        if (text_list.size() == 0) {
            noMoreChoices();

        } else {
            // Set the question and make all four buttons visible.
            TextView text = (TextView) findViewById(R.id.question_text);
            // QuizGame's answer field holds the text shown as the question.
            text.setText(theGame.answer);

            Button btn = (Button) findViewById(R.id.Button01);
            // A non-empty list has to hold at least four entries, one per button, in the order
            // madeChoice checks.
            btn.setText(text_list.get(0));
            // Buttons are made visible again because madeChoice hides wrong picks.
            btn.setVisibility(View.VISIBLE);

            btn = (Button) findViewById(R.id.Button02);
            btn.setText(text_list.get(1));
            btn.setVisibility(View.VISIBLE);

            btn = (Button) findViewById(R.id.Button03);
            btn.setText(text_list.get(2));
            btn.setVisibility(View.VISIBLE);

            btn = (Button) findViewById(R.id.Button04);
            btn.setText(text_list.get(3));
            btn.setVisibility(View.VISIBLE);
        }
    }


    private void noMoreChoices() {
        if (timer != null) {
            timer.cancel();
        }
        Intent intent = new Intent(this, DoneActivity.class);
        intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
        // The MODE extra is read directly because this can run from onCreate, before mixedGame has
        // been assigned.
        if ("mixedGame".equals(getIntent().getStringExtra("com.sylanix.walkingdeadquiz.MODE"))) {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
        } else {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "triviaGame");
        }
        intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "done");
        intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
        startActivity(intent);
    }

    private void outOfTime() {
        if (timer != null) {
            // Cancelling ends further ticks once the game is over.
            timer.cancel();
        }
        Intent intent = new Intent(this, DoneActivity.class);
        intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
        if (mixedGame) {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
        } else {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "triviaGame");
        }
        intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "time");
        intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
        startActivity(intent);
    }

    private void gotWrongAnswer() {

        // No timer cancel is needed: this runs only in endlessMode, where onCreate never creates a
        // Timer.
        Intent intent = new Intent(this, DoneActivity.class);
        intent.putExtra("com.sylanix.walkingdeadquiz.SCORE", score);
        if (mixedGame) {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
        } else {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "triviaGame");
        }
        intent.putExtra("com.sylanix.walkingdeadquiz.WIN", "wrong");
        intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);
        startActivity(intent);
    }

    // When the user makes a choice this method is called. On a correct answer the next
    // question is loaded; on a wrong one the score drops and the chosen button is hidden.
    public void madeChoice(View view) throws IOException {

        Button choice = (Button) view;
        boolean result = true;

        // Button01 to Button04 map to indices 0 to 3, the same order loadQuestion used for the
        // choices.
        switch (view.getId()) {
            case R.id.Button01:
                result = (theGame.answerIndex == 0);
                break;
            case R.id.Button02:
                result = (theGame.answerIndex == 1);
                break;
            case R.id.Button03:
                result = (theGame.answerIndex == 2);
                break;
            case R.id.Button04:
                result = (theGame.answerIndex == 3);
                break;
        }

        if (result) {
            // Add 5 points for a correct answer
            score += 5;
            theGame.playCorrect();
            // The score is raised before this call so a handoff to DoneActivity or a random mode
            // carries the new value.
            loadQuestion();
        } else {
            // In endless mode a single wrong answer ends the game
            if (timeMode.equals("endlessMode")) {
                gotWrongAnswer();
                return;
            }
            // The score can go negative, for example 2 becomes -1.
            score -= 3;
            theGame.playWrong();
            // The button stays hidden until the next loadQuestion, so the same wrong answer cannot
            // be picked twice.
            choice.setVisibility(View.INVISIBLE);
        }
        // Update the score
        TextView scores = (TextView) findViewById(R.id.score);
        // Also reached after loadQuestion has started another activity; the update then lands on
        // this screen behind it.
        scores.setText(Integer.toString(score));
    }

    public void restart(View v) {
        Intent intent = new Intent(this, InstructionActivity.class);

        // Restarting keeps the same game mode and time mode, so the instruction screen starts a
        // matching game.
        if (mixedGame) {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "mixedGame");
        } else {
            intent.putExtra("com.sylanix.walkingdeadquiz.MODE", "triviaGame");
        }
        intent.putExtra("com.sylanix.walkingdeadquiz.TIME_MODE", timeMode);

        startActivity(intent);
    }

    public void mainMenu(View v) {
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
    }

    /**
     * Runs on the Timer's background thread, not the UI thread.
     */
    class TimeLeftTask extends TimerTask {

        // Counts down one second per tick and ends the game when the time reaches zero.
        public void run() {
            // With a TIME of 30, the first tick shows 29 and the thirtieth tick, about 30 seconds
            // in, reaches 0.
            --time;
            // Any tick that leaves 0 or less calls outOfTime, also after a resume once the time
            // has run out, or from a TIME extra of 0 or less.
            if (time <= 0) {
                outOfTime();
            }
            // Views may only be changed on the UI thread, so the label update is posted there; it
            // still runs on the tick that ends the game.
            TriviaGame.this.runOnUiThread(new Runnable() {
                public void run() {
                    TextView time_left = (TextView) findViewById(R.id.time);
                    time_left.setText(Integer.toString(time));
                }
            });
        }
    }
}
