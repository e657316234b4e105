/*
 * Goes from the menu through rider select with the first rider to the intro of level 1 (state 11),
 * then into the run. There the 40000 ms clock starts only after the countdown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The track intro leads to a run with its level's time and a 3-2-1 countdown. */
public class TrackIntroTest {

	@Test
	public void introLeadsToARunWithTheLevelTimeAfterTheCountdown() {
		Game.start();
		Game.press(Game.SELECT);
		Game.waitFor("rider select", () -> GameScreen.state == 12);
		Game.press(Game.SELECT);
		Game.waitFor("the track intro", () -> GameScreen.state == 11);
		assertEquals(1, Game.num("level"));
		Game.waitFor("the run", () -> GameScreen.state == 2);
		// The run state appears while the countdown is still running and with the full time.
		assertTrue("counting down", Game.num("startCountdown") > 0);
		assertEquals(40000, Game.num("timeRemaining"));
		Game.waitFor("the countdown", () -> Game.num("startCountdown") <= 0);
		Game.waitFor("the clock", () -> Game.num("timeRemaining") < 40000);
	}
}
