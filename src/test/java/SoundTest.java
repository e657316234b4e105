/*
 * Turns sound off from the menu and checks that the title music's Player is closed and that rider
 * select then plays no music. It then checks that the same menu entry turns sound back on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Sound off stops the music, which stays off until sound is switched on again. */
public class SoundTest {

	@Test
	public void soundOffStopsTheMusicUntilSwitchedBackOn() {
		Game.start();
		Player music = (Player) Game.of(Game.screen.sound, "player");
		assertEquals(Player.STARTED, music.getState());
		Game.press(Game.DOWN);
		Game.press(Game.SELECT);
		assertFalse(MusicPlayer.soundOn);
		assertEquals(Player.CLOSED, music.getState());

		Game.press(Game.UP);
		Game.press(Game.SELECT);
		// Waiting for selectMusicPlayed means currentTrack is read after the rider-select music
		// would have started.
		Game.waitFor("rider select", () -> GameScreen.state == 12 && Game.flag("selectMusicPlayed"));
		assertEquals("no rider-select music", 0, Game.screen.sound.currentTrack);

		Game.press(Game.BACK);
		Game.press(Game.DOWN);
		Game.press(Game.SELECT);
		assertTrue(MusicPlayer.soundOn);
	}
}
