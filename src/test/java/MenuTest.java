/*
 * Drives the canvas's screens with real key events and checks its private screen id, menu index
 * and sound flags after each press. It covers the path from splash to sound prompt to menu, menu
 * movement and wrap-around, each menu screen and the way back, and the option rows.
 */
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {

	@After
	public void stopGames() {
		Game.stop();
	}

	@Test
	public void startBlinksSplashThenSoundPromptOpensMenu() throws Exception {
		CuttheBirdCanvas canvas = Game.start();
		Game.display().setCurrent(canvas);
		Game.sync();
		assertEquals(CuttheBirdCanvas.gm_splash, Game.getInt(canvas, "current_screen"));
		boolean shown = canvas.bShowKeyImage;
		// Waiting for the key image to change and then change back shows that the splash blinks on
		// its own over time.
		Game.waitFor(() -> canvas.bShowKeyImage != shown);
		Game.waitFor(() -> canvas.bShowKeyImage == shown);

		Game.press('7');
		assertEquals(CuttheBirdCanvas.gm_sound, Game.getInt(canvas, "current_screen"));
		// LEFT on the sound prompt switches all sound off, and the choice carries into the menu as
		// both sound and music off.
		Game.press(CuttheBirdCanvas.KEY_LEFT);
		assertEquals(Boolean.FALSE, Game.get(canvas, "m_bEnableSoundAll"));
		Game.press(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_menu, Game.getInt(canvas, "current_screen"));
		assertFalse(canvas.m_bEnableSound);
		assertFalse(canvas.m_bEnableMusic);
	}

	@Test
	public void menuMovesWrapsAndOpensEachScreen() throws Exception {
		CuttheBirdCanvas canvas = Game.menu(true);
		assertTrue(canvas.m_bEnableSound && canvas.m_bEnableMusic);
		int[] keys = {CuttheBirdCanvas.KEY_UP, '8', CuttheBirdCanvas.KEY_DOWN, '2'};
		// Menu index after each key, starting from item 0: UP wraps to 3, '8' steps down and wraps
		// to 0, DOWN gives 1, and '2' steps up to 0.
		int[] items = {3, 0, 1, 0};
		for (int i = 0; i < keys.length; i++) {
			Game.press(keys[i]);
			assertEquals(items[i], Game.getInt(canvas, "menu_item"));
		}
		int[] screens = {CuttheBirdCanvas.gm_option, CuttheBirdCanvas.gm_score, CuttheBirdCanvas.gm_about};
		for (int i = 0; i < screens.length; i++) {
			// KEY_L returns to the menu with the index kept, so the three passes land on items 1,
			// 2 and 3.
			Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
			assertEquals(screens[i], Game.getInt(canvas, "current_screen"));
			Game.press(CuttheBirdCanvas.KEY_L);
			assertEquals(CuttheBirdCanvas.gm_menu, Game.getInt(canvas, "current_screen"));
		}
		Game.press(CuttheBirdCanvas.KEY_R);
		assertEquals(CuttheBirdCanvas.gm_help, Game.getInt(canvas, "current_screen"));
		Game.press(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.gm_menu, Game.getInt(canvas, "current_screen"));

		// After help, DOWN wraps from item 3 back to 0, the play item.
		Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_play, Game.getInt(canvas, "current_screen"));
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, Game.getInt(canvas, "nPlayState"));
	}

	@Test
	public void optionsFlipVibrationAndSoundOnTheirRows() throws Exception {
		CuttheBirdCanvas canvas = Game.menu(true);
		Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_option, Game.getInt(canvas, "current_screen"));
		int[] options = CuttheBird.instance.nOptionData;
		assertEquals(0, options[1]);
		Game.press(CuttheBirdCanvas.KEY_LEFT);
		assertEquals(-1, options[1]);
		Game.press(CuttheBirdCanvas.KEY_RIGHT);
		assertEquals(0, options[1]);
		assertTrue(canvas.m_bEnableSound);

		// DOWN moves to the sound row, where RIGHT turns sound off and leaves vibration at 0; UP
		// and then LEFT reach vibration again.
		Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_RIGHT);
		assertFalse(canvas.m_bEnableSound);
		assertEquals(0, options[1]);
		Game.press(CuttheBirdCanvas.KEY_UP, CuttheBirdCanvas.KEY_LEFT);
		assertEquals(-1, options[1]);
	}
}
