/*
 * Starts with rider 2 and clears three levels by riding at x 0. Each clear (state 10) must keep
 * the score and the rider's tuning and lead to the next intro (state 11).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level clear, with the level time table and the loop after level 9. */
public class LevelClearTest {

	@Test
	public void clearingALevelLeadsToTheNextIntroWithTheScoreKeptAndLoopsAfterLevelNine() {
		Game.start();
		Game.startRun(2);
		// Times for levels 7, 8 and 9 and then, after the loop, level 1 again.
		int[] times = {48000, 46000, 44000, 20000};
		for (int i = 0; i < 4; i++) {
			assertEquals(times[i], Game.num("initialTime"));
			// The fourth time is only checked; no fourth level is ridden.
			if (i == 3) {
				break;
			}
			Game.rideUntil("the level is cleared", () -> 0, () -> GameScreen.state != 2);
			assertEquals(10, GameScreen.state);
			int score = Game.num("score");
			assertTrue(score > 0);
			Game.waitFor("the next intro", () -> GameScreen.state == 11);
			// Clears lead to levels 8, 9 and then back to 1.
			assertEquals(i == 2 ? 1 : 8 + i, Game.num("level"));
			assertEquals(score, Game.num("score"));
			assertEquals("the rider's tuning is kept", 2, Game.num("difficulty"));
			Game.waitFor("the next run", () -> GameScreen.state == 2 && Game.num("startCountdown") <= 0);
		}
		assertEquals(1, Game.num("loopCount"));
	}
}
