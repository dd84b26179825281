/*
 * Holds the data and state shared by the quiz screens. Three plist resources are parsed into maps,
 * and each map's keys are copied into a list that serves as a pool of unused questions. Each load
 * method draws from a pool at random and removes the drawn entry, which stays out until reset
 * refills the pools. The correct item is left in answer and, for multiple choice, its position in
 * answerIndex. The gender setting and the loadFemale flag pick the name pool, and a SoundPool
 * plays feedback sounds when sound is on.
 */
package com.sylanix.walkingdeadquiz;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class QuizGame {

	public String answer;
	public int answerIndex;
	public int skips;
	/**
	 * Flips after each question in loadEasy and loadHard, so any gender other than "male" or
	 * "female" alternates pools.
	 */
	private boolean loadFemale;
	public int straight;
	public String gender;
	public boolean sound;
	int wrongId, correctId;
	private SoundPool soundPool;
	private Map<?, ?> males, females, trivia;
	/**
	 * The first three are pools of keys not yet asked; alts holds the Alts list of the last
	 * loadHard answer, or null.
	 */
	private List<String> malesList, femalesList, triviaList, alts;

	@SuppressWarnings("deprecation")
	public QuizGame(Context c) throws XmlParseException, IOException {
		males = (Map<?, ?>) Plist.objectFromXml(convertStreamToString(c.getResources().openRawResource(R.raw.males)));
		females = (Map<?, ?>) Plist.objectFromXml(convertStreamToString(c.getResources().openRawResource(R.raw.females)));
		trivia = (Map<?, ?>) Plist.objectFromXml(convertStreamToString(c.getResources().openRawResource(R.raw.trivia)));

		malesList = new ArrayList<String>();
		femalesList = new ArrayList<String>();
		triviaList = new ArrayList<String>();

		// Map keys are unique, so each pool starts without duplicates, which the distinct-pick
		// loop in loadEasy relies on.
		malesList.addAll((Collection<? extends String>) males.keySet());
		femalesList.addAll((Collection<? extends String>) females.keySet());
		triviaList.addAll((Collection<? extends String>) trivia.keySet());

		loadFemale = false;
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		wrongId = soundPool.load(c, R.raw.wrong, 1);
		correctId = soundPool.load(c, R.raw.correct, 1);
		skips = 0;
		straight = 0;
	}

	/**
	 * Rebuilds only the pools; answer, flags, skips and straight keep their values.
	 */
	public void reset() {
		malesList = new ArrayList<String>();
		femalesList = new ArrayList<String>();
		triviaList = new ArrayList<String>();

		malesList.addAll((Collection<? extends String>) males.keySet());
		femalesList.addAll((Collection<? extends String>) females.keySet());
		triviaList.addAll((Collection<? extends String>) trivia.keySet());
	}

	public static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the start of input, so the whole stream becomes one
		// token.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		// Closing the Scanner also closes the stream.
		s.close();
		return text;
	}

	public void playCorrect() {
		if (sound) {
			soundPool.play(correctId, 1, 1, 1, 0, 1f);
		}
	}

	public void playWrong() {
		if (sound) {
			soundPool.play(wrongId, 1, 1, 1, 0, 1f);
		}
	}

	public void updateSettings(String genderSetting, boolean soundOn) {
		gender = genderSetting;
		sound = soundOn;
	}

	public List<String> loadEasy() {

		List<String> chosenNames = new ArrayList<String>();
		List<String> names = null;
		if (gender == null)
			gender = "mixed";
		// "female" always uses females and "male" always males; any other value uses females only
		// on alternate calls and only while at least four remain.
		if (((!gender.equals("male") && loadFemale && femalesList.size() >= 4) || gender.equals("female")))
			names = femalesList;
		else
			names = malesList;

		Random rand = new Random();

		// With fewer than four names the empty list is returned, and answer and answerIndex keep
		// their old values.
		if (names.size() >= 4) {
			chosenNames = new ArrayList<String>();
			int remaining = 4;
			while (remaining > 0) {
				String name = names.get(rand.nextInt(names.size()));
				if (!(chosenNames.contains(name))) {
					chosenNames.add(name);
					remaining--;
				}
			}
			// Only the answer leaves the pool, so the three distractors can appear again; after
			// shuffling, answerIndex is its new position, e.g. 2 when it lands third.
			answer = chosenNames.get(0);
			names.remove(answer);
			Collections.shuffle(chosenNames);
			answerIndex = chosenNames.indexOf(answer);
			loadFemale = !loadFemale;
		}
		return chosenNames;
	}

	public List<String> getAlts() {
		return alts;
	}
	
	public int loadHard() {
		if (gender == null)
			gender = "mixed";

		List<String> names = new ArrayList<String>();
		if ((!gender.equals("male") && loadFemale && femalesList.size() >= 1) || gender.equals("female"))
			names = femalesList;
		else
			names = malesList;
		
		int returnVal = 1;

		// Returns 1 when a name was chosen and -1 when the pool is empty.
		if (names.size() > 0) {
			Random rand = new Random();
			String name = names.get(rand.nextInt(names.size()));
			answer = name;
			
			// A female name without its own Alts falls through to a lookup of the same name in
			// males.
			if (names == femalesList && females.get(name) != null && ((Map<?, ?>)females.get(name)).get("Alts") != null){
				alts = (List<String>)((Map<?, ?>)females.get(name)).get("Alts");
			}
			else if(males.get(name) != null && ((Map<?, ?>)males.get(name)).get("Alts") != null){
				alts = (List<String>)((Map<?, ?>)males.get(name)).get("Alts");								
			}
			else {
				alts = null;
			}
			loadFemale = !loadFemale;
			names.remove(answer);
		} else {
			returnVal = -1;
		}
		return returnVal;
	}

	public List<String> loadMedium() {
		return loadEasy();
	}
	
	public List<String> loadTrivia() {
		List<String> choices = new ArrayList<String>();
		if (triviaList.size() > 0) {
			Random rand = new Random();
			String question = triviaList.get(rand.nextInt(triviaList.size()));
			// The first element of each trivia value is the right answer; the list is copied so
			// shuffling leaves the map unchanged, and answer is set to the question text.
			choices = new ArrayList<String>(((List<String>) trivia.get(question)));
			String ans = choices.get(0);
			answer = question;
			Collections.shuffle(choices);
			answerIndex = choices.indexOf(ans);
			triviaList.remove(question);
		}
		return choices;
	}
	
	public String randomMode(){
		String[] modes = {"pictureGame","nameGame","typingGame","triviaGame"};
		Random rand = new Random();
		return modes[rand.nextInt(modes.length)];
	}
}
