/*
 * Starts the game, writes a name into the saved score table, then turns sound off and exits from
 * the menu. It checks that the exit wrote over that name and stored the sound flag.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Exit saves the table and the sound flag to the record store "SnowBoard1". */
public class ExitTest {

	@Test
	public void exitSavesTheTableAndSoundFlagForTheNextStart() {
		Game.start();
		// Five names and then six numbers; index 10 holds the sound flag, 0 here and 1 once sound
		// is off.
		String[] seeded = {"AAA", "AAA", "AAA", "AAA", "AAA", "0", "0", "0", "0", "0", "0"};
		assertArrayEquals(seeded, new ScoreStore().getEntries());
		ScoreStore store = new ScoreStore();
		store.put("ZED", 2);
		assertEquals("ZED", store.getEntries()[1]);

		// Down from the start highlight 1 reaches the sound entry, Select turns sound off, and
		// Back leads to the exit state 8.
		Game.press(Game.DOWN);
		Game.press(Game.SELECT);
		Game.press(Game.BACK);
		Game.waitFor("the exit", () -> GameScreen.state == 8);
		String[] saved = new ScoreStore().getEntries();
		assertEquals("the table is written over the old record", "AAA", saved[1]);
		assertEquals("sound off is saved", "1", saved[10]);
	}
}
