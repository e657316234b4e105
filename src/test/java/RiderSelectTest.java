/*
 * Opens rider select and checks that the arrow flags follow a held key and that riders cycle with
 * wrap-round. It then goes back to the menu, starts a run with rider 1, and checks its level, time
 * and motion caps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Three riders, each with its own bars and tuning; select sets the start level. */
public class RiderSelectTest {

	@Test
	public void ridersCycleLightTheirOwnArrowAndSetLevelAndTuning() {
		Game.start();
		Game.press(Game.SELECT);
		Game.waitFor("rider select with its music", () -> GameScreen.state == 12
				&& Game.screen.sound.currentTrack == 1);

		// hold sends only keyPressed, so the flags are read while the key is still down.
		Game.hold(Game.RIGHT);
		assertTrue("right arrow lit", Game.flag("rightPressed"));
		assertFalse("left arrow dark", Game.flag("leftPressed"));
		Game.release(Game.RIGHT);
		Game.press(Game.LEFT);
		// press sends the release as well, which clears both flags.
		assertFalse(Game.flag("leftPressed") || Game.flag("rightPressed"));

		int[] keys = {Game.LEFT, Game.RIGHT, Game.RIGHT};
		// Left wraps round to rider 2, and Right from 2 wraps round to 0.
		int[] riders = {2, 0, 1};
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
			assertEquals(riders[i], Game.num("difficulty"));
			int rider = riders[i];
			// Polled, since the renderer's static selectedCharacter may lag the key.
			Game.waitFor("the rider's portrait and bars", () -> (Integer) Game.of(GameRenderer.class,
					"selectedCharacter") == rider);
		}

		Game.press(Game.BACK);
		assertEquals(5, GameScreen.state);

		Game.startRun(1);
		assertEquals(4, Game.num("level"));
		assertEquals(44000, Game.num("initialTime"));
		// Rider 1 starts at level 4 with these speed, drift and progress caps.
		assertEquals(55, Game.screen.player.maxSpeed);
		assertEquals(25, Game.screen.player.maxDrift);
		assertEquals(20, Game.screen.player.progressMax);
	}
}
