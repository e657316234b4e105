import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The high-score ranking: a score goes in above the first entry it beats; a tie does not qualify. */
public class RankingTest {

	@Test
	public void aScoreGoesInBelowItsTieAndTheFifthDropsOut() {
		Game.start();
		GameScreen.playerNames = new String[] {"A", "B", "C", "D", "E"};
		// A score of 300 ties C, so it goes in below C, and E drops out.
		GameScreen.playerScores = new int[] {500, 400, 300, 200, 100};
		Game.set("score", 300);
		Game.screen.recordScore("NEW");
		assertArrayEquals(new String[] {"A", "B", "C", "NEW", "D"}, GameScreen.playerNames);
		assertArrayEquals(new int[] {500, 400, 300, 300, 200}, GameScreen.playerScores);
		Game.set("score", 200);
		// After the insert, 200 only ties the last entry, so it does not qualify.
		Game.screen.recordScore("TIE");
		assertArrayEquals(new String[] {"A", "B", "C", "NEW", "D"}, GameScreen.playerNames);
	}
}
