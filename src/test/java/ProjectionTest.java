/*
 * Sets up a Projection with origin 176, 208 and camera depth -104. It checks where near and far
 * row edges land and how curveOffset bends rows.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The perspective view as GameScreen sets it up: slope rows from 0 (near) to -103 (far). */
public class ProjectionTest {
	private Projection view = new Projection();

	@Before
	public void setUp() {
		view.setOrigin(176, 208);
		view.setCamera(0, 0, 0, -104);
		view.setEyeLevel(58);
		view.setFarY(176);
		view.setHorizonY(58);
	}

	@Test
	public void nearRowSpansTheScreenAndFarRowNarrowsAtTheHorizon() {
		assertEquals(0, view.projectX(-88, 0, 0));
		assertEquals(176, view.projectX(88, 0, 0));
		assertEquals(208, view.projectY(0));
		// At row -103 the half width of 88 narrows to 29 either side of x 88, giving 59 and 117,
		// at y 105.
		assertEquals(59, view.projectX(-88, -103, 0));
		assertEquals(117, view.projectX(88, -103, 0));
		assertEquals(105, view.projectY(-103));
		assertEquals("beyond the far row", 0, view.projectX(88, -104, 0));
		// Moving the camera right by 10 shifts the projected x left by 10.
		view.moveCameraX(10);
		assertEquals(166, view.projectX(88, 0, 0));
	}

	@Test
	public void curveOffsetBendsTheTopAndBottomOfTheRangeApart() {
		// With amount 100 the near row shifts by -39 and the far row by 77; amount 0 gives no
		// shift.
		assertEquals(-39, view.curveOffset(0, 100));
		assertEquals(77, view.curveOffset(-103, 100));
		assertEquals(0, view.curveOffset(-103, 0));
	}
}
