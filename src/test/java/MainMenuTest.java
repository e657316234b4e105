import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The highlight moves over six entries in two columns of three, wrapping round. */
public class MainMenuTest {

	@Test
	public void keysMoveTheHighlightWithWrapRound() {
		Game.start();
		int[] keys = {Game.UP, Game.UP, Game.DOWN, Game.LEFT, Game.DOWN, Game.DOWN, Game.DOWN, Game.RIGHT};
		// Up and down wrap over all six entries; left and right jump three, between columns 0-2
		// and 3-5.
		int[] expected = {0, 5, 0, 3, 4, 5, 0, 3};
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
			assertEquals("after key " + i, expected[i], Game.num("menuIndex"));
		}
	}
}
