/*
 * Steers onto a pickup to start a trick, waits for arrow input (inputMode 2), and keys the four
 * arrows in order. It checks the points and time added once the trick ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Riding over a ski-jump pickup starts a trick; its four arrows in order earn a bonus. */
public class TrickTest {

	@Test
	public void fourArrowsInOrderAdd5000MsAnd1000Points() {
		Game.start();
		Game.startRun(0);
		// Aims at the pickup's x, clamped to the range -60 to 60.
		Game.rideUntil("a pickup", () -> Math.max(-60, Math.min(60, Game.screen.goal.x)),
				() -> Game.screen.player.bonusActive);
		Game.waitFor("the trick's arrows", () -> GameScreen.inputMode == 2);
		int[] before = new int[2];
		Game.serially(() -> {
			int[] choices = (int[]) Game.of(Game.screen, "choices");
			// Maps choice values 0 to 3 to Down, Left, Right and Up.
			int[] keyFor = {Game.DOWN, Game.LEFT, Game.RIGHT, Game.UP};
			before[0] = Game.num("timeRemaining");
			before[1] = Game.num("points");
			// (choices[0] + 1) % 4 always differs from choices[0], so this key is a wrong one.
			Game.screen.keyPressed(keyFor[(choices[0] + 1) % 4]);
			assertEquals("a wrong arrow does nothing", 0, Game.num("pressIndex"));
			for (int i = 0; i < 4; i++) {
				Game.screen.keyPressed(keyFor[choices[i]]);
				assertEquals(i + 1, Game.num("pressIndex"));
			}
			// The four right arrows add 200 points before the trick ends.
			assertEquals(before[1] + 200, Game.num("points"));
		});
		Game.waitFor("the trick's end", () -> !Game.screen.player.bonusActive);
		assertTrue("result icon shows success", Game.flag("bonusCleared") && Game.num("bonusEffect") > 0);
		// Asks for more than 3500 ms rather than 5000, leaving room for the clock that runs during
		// the trick.
		assertTrue(Game.num("timeRemaining") > before[0] + 3500);
		assertTrue(Game.num("points") >= before[1] + 1200);
	}
}
