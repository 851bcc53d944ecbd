import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet once in headless MicroEmulator and sends keys to the current canvas through the
 * host's event queue, as a user's keys go.
 */
class Game {

	/**
	 * Every canvas made here, so stop can end all their threads after each test.
	 */
	static final Vector canvases = new Vector();

	static CuttheBirdCanvas start() throws Exception {
		// The emulator starts only for the first test; later tests reuse the running MIDlet.
		if (CuttheBird.instance == null)
			Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "CuttheBird"});
		// Waits until startApp has made its canvas current.
		waitFor(() -> CuttheBird.instance != null && display().getCurrent() instanceof CuttheBirdCanvas);
		return (CuttheBirdCanvas) get(CuttheBird.instance, "m_canvas");
	}

	static Display display() {
		return Display.getDisplay(CuttheBird.instance);
	}

	/** A new canvas made current and taken through the sound prompt to the menu. */
	static CuttheBirdCanvas menu(boolean sound) throws Exception {
		start();
		// A fresh canvas each time, so no test inherits an earlier game's state.
		CuttheBirdCanvas canvas = new CuttheBirdCanvas();
		canvases.addElement(canvas);
		display().setCurrent(canvas);
		// '5' leaves the splash for the sound prompt; there RIGHT chooses sound off.
		press('5');
		if (!sound)
			press(CuttheBirdCanvas.KEY_RIGHT);
		press(CuttheBirdCanvas.KEY_SELECT);
		return canvas;
	}

	/** A new game, with the next random bird put off so that only the test's birds fly. */
	static CuttheBirdCanvas play(boolean sound) throws Exception {
		CuttheBirdCanvas canvas = menu(sound);
		// The menu opens on its first item, which starts a game.
		press(CuttheBirdCanvas.KEY_SELECT);
		// Set again more than two 50 ms ticks later, so the counts still hold if the starting game
		// sets them once more.
		for (int i = 0; i < 2; i++) {
			set(canvas, "nRunCount", 1000000);
			set(canvas, "iRunCount", 1000000);
			Thread.sleep(120);
		}
		return canvas;
	}

	/** Ends the game threads of the canvases the test made. */
	static void stop() {
		for (int i = 0; i < canvases.size(); i++) {
			CuttheBirdCanvas canvas = (CuttheBirdCanvas) canvases.elementAt(i);
			// Stops each canvas's game loop and its sound, so the next test has only its own game
			// running.
			canvas.bRunThread = false;
			canvas.stopSound();
		}
		canvases.removeAllElements();
	}

	static Bird bird(boolean bomb, int x, int y, float zoom) {
		Bird bird;
		// Birds are random, so new ones are made until the asked kind comes up.
		do
			bird = new Bird();
		while (bird.m_bBomb != bomb);
		bird.m_nXPos = x;
		bird.m_nYPos = y;
		bird.m_fZoom = zoom;
		return bird;
	}

	static DisplayAccess keys() {
		return MIDletBridge.getMIDletAccess(CuttheBird.instance).getDisplayAccess();
	}

	static void press(int... keyCodes) throws Exception {
		for (int keyCode : keyCodes) {
			// Pressed and released at once, as a tap.
			keys().keyPressed(keyCode);
			keys().keyReleased(keyCode);
		}
		sync();
	}

	static void hold(int keyCode) throws Exception {
		// Stays down until release, so the game keeps seeing the key.
		keys().keyPressed(keyCode);
		sync();
	}

	static void release(int keyCode) throws Exception {
		keys().keyReleased(keyCode);
		sync();
	}

	/** Waits until the host has handled every event queued so far. */
	static void sync() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events queued before it; the wait gives up after five
		// seconds without failing.
		display().callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Fails after eight seconds, checking every 5 ms.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static Object get(Object object, String name) {
		try {
			return get(object, object.getClass().getDeclaredField(name));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(Object object, Field field) {
		try {
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int getInt(Object object, String name) {
		// Only for int fields, whose value comes boxed.
		return ((Integer) get(object, name)).intValue();
	}

	static void set(Object object, String name, Object value) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
