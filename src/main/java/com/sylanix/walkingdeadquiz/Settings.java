/*
 * Shows a settings screen and keeps its sound on/off choice in a private preferences file.
 * onCreate draws the layout, sets a font from the assets on the title, and checks one of two radio
 * buttons from the stored "sound" value. onRadioButtonClicked2 writes the choice back to the same
 * preferences file under the same key.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

public class Settings extends Activity {
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Window features must be requested before setContentView on the next line; Android throws
	  // an AndroidRuntimeException if they are requested afterwards.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.activity_settings);
	  Typeface font = Typeface.createFromAsset(getAssets(), "cartoonist_kooky.ttf");
	  TextView title = (TextView) findViewById(R.id.title);
	    title.setTypeface(font);
	    SharedPreferences settings = getSharedPreferences("kpopQuizSettings", MODE_PRIVATE);
		// When the key is missing (for example, on first launch) the default is true, so soundOn
		// starts checked.
		boolean sound = settings.getBoolean("sound", true);
		if (sound){
			RadioButton radioButton = (RadioButton) findViewById(R.id.soundOn);
			radioButton.setChecked(true);
		} else {
			RadioButton radioButton2 = (RadioButton) findViewById(R.id.soundOff);
			radioButton2.setChecked(true);
		}
		String gender = settings.getString("gender", "mixed");
		if (!gender.equals("male")){
			gender.equals("female");
		}
	}

	public void onRadioButtonClicked1(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    SharedPreferences settings = getSharedPreferences("kpopQuizSettings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    	
	    view.getId();
	    editor.commit();
	}
	
	public void onRadioButtonClicked2(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    SharedPreferences settings = getSharedPreferences("kpopQuizSettings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    	
	    // Only the soundOn and soundOff ids add a value; for any other id the editor stays empty.
	    switch(view.getId()) {
	        case R.id.soundOn:
	            // The value is written only when the clicked button is now checked, so an
	            // unchecked event changes nothing.
	            if (checked){
	            	editor.putBoolean("sound", true);
	            }	            
	            break;
	        case R.id.soundOff:
	            if (checked){
	            	editor.putBoolean("sound", false);
	            }
	            break;
	    }
	    // commit writes to storage synchronously on the UI thread.
	    editor.commit();
	}

}
