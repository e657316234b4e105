import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A tree crashes the rider, who rides on; keys steer while score and time count. */
public class RunTest {

	@Test
	public void aTreeCrashesTheRiderWhoRidesOnAndKeysSteerWhileScoreAndTimeCount() {
		Game.start();
		Game.startRun(0);
		int time = Game.num("timeRemaining");
		// the slope tilts up to the right first, so the right-hand trees can be reached safely
		Game.rideUntil("a tree is hit", () -> 90, () -> Game.flag("falling"));
		assertTrue("the tree on the right", Game.flag("leftHit"));
		assertEquals("the crash sound", 3, Game.screen.sound.currentTrack);
		// Steering back to 0 ends the crash. The run must still be going, and the rider within 40
		// of the centre.
		Game.rideUntil("the crash is over", () -> 0, () -> !Game.flag("falling"));
		assertEquals("the run goes on", 2, GameScreen.state);
		assertTrue("back on the track", Math.abs(Game.screen.viewport.getCameraX()) < 40);

		int score = Game.num("score");
		int x = Game.screen.viewport.getCameraX();
		Game.hold(Game.RIGHT);
		Game.waitFor("steering right", () -> Game.screen.viewport.getCameraX() > x + 10);
		// Left is pressed while right is still held. Drift turning negative shows that the left
		// key wins.
		Game.hold(Game.LEFT);
		Game.waitFor("steering left", () -> Game.screen.player.getDrift() < 0);
		Game.release(Game.LEFT);
		// Score and time are checked only after the steering, so frames have passed.
		assertTrue(Game.num("score") > score);
		assertTrue(Game.num("timeRemaining") < time);
	}
}
