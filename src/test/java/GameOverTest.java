/*
 * Rides a run until it ends in a fall and checks that this is game over (state 13) with time still
 * left. It then enters a name and checks that the table lists it first with the run's score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Falling off a tilted slope ends the game; a score that beats the table asks for a name. */
public class GameOverTest {

	@Test
	public void fallingOffEndsTheGameAndTheNamedScoreTakesItsPlace() {
		Game.start();
		Game.startRun(0);
		// Steers to x -85 while slopeVelocity is positive and to 0 otherwise, until the run state
		// is left.
		Game.rideUntil("falling off the low side", () -> Game.num("slopeVelocity") > 0 ? -85 : 0,
				() -> GameScreen.state != 2);
		assertEquals(13, GameScreen.state);
		assertTrue("not out of time", Game.num("timeRemaining") > 0);
		int score = Game.num("score");
		assertTrue(score > 0);
		Game.waitFor("the game-over music", () -> Game.screen.sound.currentTrack == 5);
		Game.shown(TextBox.class);
		Game.serially(() -> {
			Game.midlet.nameBox.setString("ACE");
			// The name is set and submitted on the event thread, as the MIDlet's own command would
			// be.
			Game.midlet.commandAction(Game.midlet.submitCommand, Game.midlet.nameBox);
		});
		Form table = Game.shown(Form.class);
		assertEquals("No 1: ACE", ((StringItem) table.get(0)).getText());
		// Each entry takes four form items, and item 2 of an entry holds its score.
		assertEquals("Score: " + score + "\n", ((StringItem) table.get(2)).getText());
		assertEquals("No 2: AAA", ((StringItem) table.get(4)).getText());
	}
}
