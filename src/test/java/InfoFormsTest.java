/*
 * Walks the menu two steps at a time from index 1, to 3 and then 5. It opens each form, checks its
 * title and returns with Back.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Menu entries 3 and 5 show Instructions and About; Back returns to the menu. */
public class InfoFormsTest {

	@Test
	public void instructionsAndAboutShowTheirFormsAndBackReturns() {
		Game.start();
		String[] titles = {"Instructions", "About"};
		for (String title : titles) {
			// Back leaves the highlight where it was, so the second pass starts from 3.
			Game.press(Game.DOWN);
			Game.press(Game.DOWN);
			Game.press(Game.SELECT);
			Form form = Game.shown(Form.class);
			assertEquals(title, form.getTitle());
			Game.serially(() -> Game.midlet.commandAction(Game.midlet.backCommand, form));
			Game.shown(GameScreen.class);
			assertEquals(5, GameScreen.state);
		}
	}
}
