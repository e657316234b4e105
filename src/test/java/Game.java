import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SnowBoard as the host does and plays it: keys go in through the host's event thread, and
 * what came back is read from the program's own state. Every wait is a bounded poll.
 */
class Game {
	/**
	 * BACK is the right soft key, which also pauses a run in PauseTest.
	 */
	static final int SELECT = -6, BACK = -7;
	/**
	 * The digit keys 2, 4, 6 and 8 serve as the arrows.
	 */
	static final int UP = Canvas.KEY_NUM2, LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6, DOWN = Canvas.KEY_NUM8;
	static SnowBoard midlet;
	static GameScreen screen;

	static void start() {
		// Headless.main does not return while the host runs, so it gets its own thread. The system
		// class loader makes the cast to SnowBoard work, and the test reads the same static
		// GameScreen.state as the game.
		new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "SnowBoard"})).start();
		// The MIDlet and the screen are read only after the menu shows, when the display holds
		// GameScreen.
		waitFor("the main menu", () -> GameScreen.state == 5);
		midlet = (SnowBoard) MIDletBridge.getCurrentMIDlet();
		screen = (GameScreen) current();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(String what, BooleanSupplier done) {
		// A slow host gets two minutes before the wait fails; the state is polled every 20 ms.
		long end = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	static <T> T shown(Class<T> type) {
		waitFor("a " + type.getSimpleName(), () -> type.isInstance(current()));
		return type.cast(current());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs r on the host's event thread between two frames, where keys and commands arrive. */
	static void serially(Runnable r) {
		// The latch blocks the test until the event thread has run r. If r throws, the latch is
		// never released, and the test fails after 60 s.
		CountDownLatch ran = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			r.run();
			ran.countDown();
		});
		try {
			assertTrue("the event thread ran the call", ran.await(60, TimeUnit.SECONDS));
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void press(int key) {
		serially(() -> {
			// Press and release go in one call, so no frame sees the key held.
			screen.keyPressed(key);
			screen.keyReleased(key);
		});
	}

	static void hold(int key) {
		serially(() -> screen.keyPressed(key));
	}

	static void release(int key) {
		serially(() -> screen.keyReleased(key));
	}

	/** A field of GameScreen (or of the object given), private ones included. */
	static Object of(Object owner, String name) {
		try {
			// A Class owner reaches static fields; Field.get ignores the object for them.
			// getDeclaredField finds no inherited fields.
			return field(owner instanceof Class ? (Class<?>) owner : owner.getClass(), name).get(owner);
		}
		catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(String name, Object value) {
		try {
			field(GameScreen.class, name).set(screen, value);
		}
		catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static int num(String name) {
		return (Integer) of(screen, name);
	}

	static boolean flag(String name) {
		return (Boolean) of(screen, name);
	}

	/** From the main menu on "new game": picks the rider and rides into the run. */
	static void startRun(int rider) {
		press(SELECT);
		waitFor("rider select", () -> GameScreen.state == 12);
		for (int i = 0; i < rider; i++) {
			press(RIGHT);
		}
		press(SELECT);
		waitFor("the run", () -> GameScreen.state == 2 && num("startCountdown") <= 0);
	}

	/**
	 * Steers as a player watching the screen does: toward x, pressing whichever of 4, 6 or none
	 * keeps the rider nearest x over the next three frames, as the drift under way and the pull of
	 * the slope move it, until done.
	 */
	static void rideUntil(String what, IntSupplier x, BooleanSupplier done) {
		// On each poll a key is set, then done is checked. A pressed key stays held until a later
		// poll changes it.
		waitFor(what + " while riding", () -> {
			serially(() -> {
				// Outside a run, or while a trick takes the arrows, nothing is steered.
				int key = GameScreen.state == 2 && GameScreen.inputMode == 1 ? bestKey(x.getAsInt()) : 0;
				if (key == 0) {
					// also lets go of a key held into a trick, where it would go on building drift
					screen.keyReleased(RIGHT);
				}
				else {
					// There is no release here, so the key stays down until the next poll.
					screen.keyPressed(key < 0 ? LEFT : RIGHT);
				}
			});
			return done.getAsBoolean();
		});
		// This leaves no key held for whatever the test does next.
		release(RIGHT);
	}

	/**
	 * Tries left (-1), none (0) and right (1) over three modelled frames and keeps the smallest
	 * worst miss. On a tie the earlier key wins, so left beats none and none beats right.
	 */
	private static int bestKey(int target) {
		int slope = ((int[]) of(screen, "slopeProfile"))[num("profileIndex")];
		int maxDrift = screen.player.maxDrift;
		int best = 0;
		int bestMiss = Integer.MAX_VALUE;
		for (int key = -1; key <= 1; key++) {
			int x = screen.viewport.getCameraX();
			int drift = screen.player.getDrift();
			int steer = num("steer");
			int tilt = num("tilt");
			int miss = 0;
			for (int frame = 0; frame < 3; frame++) {
				// Steer stays within -2..2. From 0, holding right gives 1, 2, 2, and drift grows
				// by 2, 4, 4.
				steer = Math.max(-2, Math.min(2, steer + key));
				if (key == 0) {
					// With no key, steer eases one step toward 0 and drift loses 5 before the
					// steer is added.
					steer -= Integer.signum(steer);
					drift -= 5 * Integer.signum(drift);
				}
				drift = Math.max(-maxDrift, Math.min(maxDrift, drift + 2 * steer));
				// tilt / 3 truncates toward zero, so a tilt of -2..2 moves nothing.
				x += drift - tilt / 3;
				// Tilt closes on the slope by 5 a frame.
				tilt += 5 * Integer.signum(slope - tilt);
				miss = Math.max(miss, Math.abs(x - target));
			}
			if (miss < bestMiss) {
				best = key;
				bestMiss = miss;
			}
		}
		return best;
	}
}
