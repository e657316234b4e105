/*
 * Drives Motion directly, without the host. One test steps a jump frame by frame; the other sets
 * caps and checks how setSpeed and setDrift clamp.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The rider's motion: a jump's rise and fall, and the speed and drift caps. */
public class MotionTest {

	@Test
	public void aJumpRisesPastItsHeightThenFallsBackAndEnds() {
		Motion rider = new Motion();
		rider.setBounceHeight(20);
		rider.setBounceStep(5);
		rider.bonusActive = true;
		int[] heights = new int[10];
		for (int i = 0; i < heights.length; i++) {
			rider.update();
			heights[i] = rider.getBounce();
		}
		// With step 5 the bounce climbs one step past height 20 to 25, then falls back by 5 to 0,
		// clearing bonusActive and returning.
		assertArrayEquals(new int[] {5, 10, 15, 20, 25, 20, 15, 10, 5, 0}, heights);
		assertFalse(rider.bonusActive);
		assertFalse(rider.returning);
	}

	@Test
	public void driftIsCappedAndShrinksTheSpeedCapOnEitherSide() {
		Motion rider = new Motion();
		rider.setMaxSpeed(50);
		rider.setMaxDrift(20);
		rider.setSpeed(70);
		assertEquals(50, rider.getSpeed());
		rider.setDrift(35);
		assertEquals(20, rider.getDrift());
		rider.setSpeed(70);
		// A drift of 20, on either side, lowers the speed cap from 50 to 30, so 70 clamps to 30.
		assertEquals(30, rider.getSpeed());
		rider.setDrift(-35);
		assertEquals(-20, rider.getDrift());
		rider.setSpeed(70);
		assertEquals(30, rider.getSpeed());
	}
}
