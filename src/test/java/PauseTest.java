import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The right soft key pauses a run; Resume goes back to it with its time, score and place. */
public class PauseTest {

	@Test
	public void resumeReturnsToTheSameRunWithoutChargingThePause() throws Exception {
		Game.start();
		Game.startRun(0);
		int[] paused = new int[4];
		// Reading and pausing in one call means no frame runs between them.
		Game.serially(() -> {
			paused[0] = Game.num("timeRemaining");
			paused[1] = Game.num("score");
			paused[2] = Game.screen.viewport.getCameraX();
			paused[3] = Game.num("profileIndex");
			Game.screen.keyPressed(Game.BACK);
		});
		assertEquals(5, GameScreen.state);
		assertEquals("Resume is highlighted", 0, Game.num("menuIndex"));
		// A 3 s pause would cost about 3000 ms of clock time if it were charged; the check allows
		// under 1000.
		Game.sleep(3000);
		Game.serially(() -> {
			// The checks run in the same call as select, before a frame can move the run.
			Game.screen.keyPressed(Game.SELECT);
			assertEquals(2, GameScreen.state);
			assertEquals(paused[1], Game.num("score"));
			assertEquals(paused[2], Game.screen.viewport.getCameraX());
			assertEquals(paused[3], Game.num("profileIndex"));
		});
		Game.waitFor("a frame of the run", () -> Game.num("timeRemaining") != paused[0]);
		int charged = paused[0] - Game.num("timeRemaining");
		assertTrue("the pause cost " + charged + " ms", charged < 1000);
		// The host pauses and restarts the MIDlet for a phone call, or when its window is minimized.
		MIDletAccess host = MIDletBridge.getMIDletAccess(Game.midlet);
		// The host's own pause and start are called from the test thread, as a phone call or a
		// minimized window would trigger them.
		host.pauseApp();
		host.startApp();
		// The same screen object is shown again, not a new one.
		assertSame("the same run goes on", Game.screen, Game.current());
		assertEquals(2, GameScreen.state);
	}
}
