import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The host starts SnowBoard; splash and title lead to the main menu. */
public class StartTest {

	@Test
	public void startReachesTheMainMenuWithTheTitleMusicStarted() {
		Game.start();
		assertEquals(5, GameScreen.state);
		assertEquals(0, Game.screen.sound.currentTrack);
		// The highlight starts on entry 1; entry 0 is Resume.
		assertEquals(1, Game.num("menuIndex"));
	}
}
