/*
 * Opens the high-score form from the menu and checks all five seeded rows. It then sends Back to
 * the MIDlet and checks that the canvas is shown again on the main menu (state 5).
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Menu entry 4 shows the five names and scores; Back returns to the menu. */
public class HighScoresTest {

	@Test
	public void theTableShowsFiveEntriesAndBackReturnsToTheMenu() {
		Game.start();
		// Three Downs take the highlight from 1 to 4, the high-score entry.
		for (int i = 0; i < 3; i++) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.SELECT);
		Form table = Game.shown(Form.class);
		assertEquals("High scores", table.getTitle());
		// Four items for each entry, so twenty for five.
		assertEquals(20, table.size());
		for (int i = 0; i < 5; i++) {
			assertEquals("No " + (i + 1) + ": AAA", ((StringItem) table.get(4 * i)).getText());
			assertEquals("Score: 0\n", ((StringItem) table.get(4 * i + 2)).getText());
		}
		Game.serially(() -> Game.midlet.commandAction(Game.midlet.backCommand, table));
		Game.shown(GameScreen.class);
		assertEquals(5, GameScreen.state);
	}
}
