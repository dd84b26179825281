package com.sylanix.walkingdeadquiz;

import static com.sylanix.walkingdeadquiz.TestSupport.newGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xmlwise.Plist;

/** The question rules of the shared game, on the data that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class QuizGameTest {

	private static Map<?, ?> shipped(int raw) throws Exception {
		return (Map<?, ?>) Plist.objectFromXml(QuizGame.convertStreamToString(
				RuntimeEnvironment.getApplication().getResources().openRawResource(raw)));
	}

	@Test
	public void loadEasyGivesFourDistinctNamesWithTheAnswerAtAnswerIndexUntilThePoolRunsOut() {
		QuizGame game = newGame();
		HashSet<String> asked = new HashSet<String>();
		List<String> choices = game.loadEasy();
		while (!choices.isEmpty()) {
			assertEquals(4, new HashSet<String>(choices).size());
			assertEquals(game.answer, choices.get(game.answerIndex));
			assertTrue("a name is asked once", asked.add(game.answer));
			choices = game.loadEasy();
		}
		assertTrue(asked.size() >= 8);
		assertTrue("stays empty", game.loadMedium().isEmpty());
	}

	@Test
	public void genderSettingKeepsThePictureQuizToThatPool() throws Exception {
		QuizGame game = newGame();
		Map<?, ?> females = shipped(R.raw.females);
		game.updateSettings("female", true);
		for (List<String> choices = game.loadEasy(); !choices.isEmpty(); choices = game.loadEasy()) {
			assertTrue(females.keySet().containsAll(choices));
		}
	}

	@Test
	public void loadHardAsksEveryNameOnceThenGivesMinusOne() throws Exception {
		QuizGame game = newGame();
		HashSet<Object> all = new HashSet<Object>(shipped(R.raw.males).keySet());
		all.addAll(shipped(R.raw.females).keySet());
		HashSet<String> asked = new HashSet<String>();
		while (game.loadHard() == 1) {
			assertTrue(asked.add(game.answer));
		}
		assertEquals(all, asked);
		assertEquals(-1, game.loadHard());
	}

	@Test
	public void loadHardReadsTheAltsOfTheChosenNameAndNoneForANameWithout() throws Exception {
		Map<?, ?> males = shipped(R.raw.males), females = shipped(R.raw.females);
		// With the gender setting "female" every question is a female name, also those asked while
		// the pools would otherwise alternate to the male one.
		for (String gender : new String[] {"mixed", "female"}) {
			QuizGame game = newGame();
			game.updateSettings(gender, true);
			int withAlts = 0;
			while (game.loadHard() == 1) {
				Map<?, ?> entry = (Map<?, ?>) (males.containsKey(game.answer) ? males : females).get(game.answer);
				// A name without Alts gives none, not those of an earlier name (the shipped names come
				// in a random order, so one without follows one with in all but a rare game).
				assertEquals(gender + ": " + game.answer, entry.get("Alts"), game.getAlts());
				if (entry.get("Alts") != null) {
					withAlts++;
				}
			}
			assertTrue(withAlts > 0);
		}
	}

	@Test
	public void loadTriviaPutsTheFirstListedAnswerAtAnswerIndexUntilTheQuestionsRunOut() throws Exception {
		QuizGame game = newGame();
		Map<?, ?> trivia = shipped(R.raw.trivia);
		int asked = 0;
		for (List<String> choices = game.loadTrivia(); !choices.isEmpty(); choices = game.loadTrivia()) {
			List<?> listed = (List<?>) trivia.get(game.answer);
			assertEquals(4, new HashSet<String>(choices).size());
			assertEquals(listed.get(0), choices.get(game.answerIndex));
			asked++;
		}
		assertEquals(trivia.size(), asked);
		assertTrue(trivia.size() >= 8);
	}
}
