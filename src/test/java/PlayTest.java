/*
 * Plays real games in the emulator. Each test gets a fresh canvas with random birds put off, drops
 * birds of a chosen kind, place and zoom straight into the canvas's private bird vector, and waits
 * for the game thread to act on them. Private fields are read by name, so renaming them breaks
 * these tests.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest {

	@After
	public void stopGames() {
		Game.stop();
	}

	static Vector birds(CuttheBirdCanvas canvas) {
		return (Vector) Game.get(canvas, "birdObject");
	}

	static int state(CuttheBirdCanvas canvas) {
		return Game.getInt(canvas, "nPlayState");
	}

	static int score(CuttheBirdCanvas canvas) {
		return Game.getInt(canvas, "m_nSuccessNumber");
	}

	@Test
	public void heldArrowsMoveTheCursorToTheEdgeLeavingAKnifeLine() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		GameEngine engine = canvas.gameEngine;
		Vector lines = (Vector) Game.get(canvas, "cutLines");
		Game.hold(CuttheBirdCanvas.KEY_RIGHT);
		Game.hold(CuttheBirdCanvas.KEY_UP);
		Game.waitFor(() -> engine.m_nCursorXPos != 120);
		// The first trail line runs from the cursor's start, 120,160, and its end shows the cursor
		// steps a multiple of 13 pixels.
		KnifeLine line = (KnifeLine) lines.firstElement();
		assertEquals(120, line.m_nXStartPos);
		assertEquals(160, line.m_nYStartPos);
		assertEquals(0, (line.m_nXEndPos - 120) % 13);
		// The cursor stops 7 pixels inside the edges: 120 + 13*8 = 224, and one more step would
		// pass 233; 160 - 13*11 = 17, and one more step would pass 7.
		Game.waitFor(() -> engine.m_nCursorXPos == 233 && engine.m_nCursorYPos == 7);
		Game.release(CuttheBirdCanvas.KEY_RIGHT);
		Game.release(CuttheBirdCanvas.KEY_UP);
		// With the keys up, no new lines are added and the old ones expire, while the cursor stays
		// at the edge.
		Game.waitFor(() -> lines.isEmpty());
		assertEquals(233, engine.m_nCursorXPos);
		assertEquals(7, engine.m_nCursorYPos);
	}

	@Test
	public void cutsScoreAndThreeInTheWindowMakeACombo() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		Vector cuts = (Vector) Game.get(canvas, "cutBirds");
		// The bird is placed at the cursor's start, so it is cut without moving the knife.
		birds(canvas).addElement(Game.bird(false, 105, 145, 0.5f));
		Game.waitFor(() -> cuts.size() == 1);
		// A single cut sits in the combo window and then leaves it with no combo label.
		Game.waitFor(() -> cuts.isEmpty());
		assertEquals(1, score(canvas));
		assertTrue(((Vector) Game.get(canvas, "comboLabels")).isEmpty());

		for (int i = 0; i < 3; i++)
			birds(canvas).addElement(Game.bird(false, 105, 145, 0.5f));
		Vector labels = (Vector) Game.get(canvas, "comboLabels");
		Game.waitFor(() -> !labels.isEmpty());
		assertEquals(3, ((ComboLabel) labels.firstElement()).m_nComboSize);
		// Each of the three cuts scores 1, and the combo of 3 adds 3 more: 1 + 3 + 3.
		assertEquals(1 + 3 + 3, score(canvas));
	}

	@Test
	public void cuttingABombEndsTheGameAndKeepsTheScore() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		CuttheBird.instance.nOptionData[3] = 5;
		Game.set(canvas, "m_nSuccessNumber", 7);
		birds(canvas).addElement(Game.bird(true, 105, 145, 0.5f));
		// The last score is stored while the bomb game-over plays, and the best score of 5 is
		// raised to 7 once it ends.
		Game.waitFor(() -> state(canvas) == CuttheBirdCanvas.GAME_OVERINGBOMB);
		assertEquals(7, CuttheBird.instance.nOptionData[4]);
		Game.waitFor(() -> state(canvas) == CuttheBirdCanvas.GAME_OVERBOMB);
		assertEquals(7, CuttheBird.instance.nOptionData[3]);
	}

	@Test
	public void theFifthMissEndsTheGameAndTheLeftKeyRetries() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		Game.set(canvas, "m_nSuccessNumber", 3);
		// The cursor is moved down, away from the birds at y 60, so none of them is cut.
		Game.hold(CuttheBirdCanvas.KEY_DOWN);
		Game.waitFor(() -> canvas.gameEngine.m_nCursorYPos > 160);
		Game.release(CuttheBirdCanvas.KEY_DOWN);
		for (int i = 0; i < 4; i++)
			birds(canvas).addElement(Game.bird(false, 0, 60, 0.99f));
		Vector broken = (Vector) Game.get(canvas, "breakBirds");
		Game.waitFor(() -> broken.size() == 4);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state(canvas));
		birds(canvas).addElement(Game.bird(false, 0, 60, 0.99f));
		Game.waitFor(() -> state(canvas) == CuttheBirdCanvas.GAME_OVERINGBREAK);
		Game.waitFor(() -> state(canvas) == CuttheBirdCanvas.GAME_OVERBREAK);
		assertEquals(5, broken.size());
		assertEquals(3, CuttheBird.instance.nOptionData[4]);

		// KEY_L on the game-over screen starts again, with the score, the broken birds and the
		// cursor reset.
		Game.press(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state(canvas));
		assertEquals(0, score(canvas));
		assertTrue(broken.isEmpty());
		assertEquals(120, canvas.gameEngine.m_nCursorXPos);
		assertEquals(160, canvas.gameEngine.m_nCursorYPos);
	}

	@Test
	public void pauseResumesOptionsReturnAndExitStartsANewGame() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		GameEngine engine = canvas.gameEngine;
		Game.set(canvas, "m_nSuccessNumber", 4);
		Game.press(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.GAME_PAUSE, state(canvas));
		Game.press(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state(canvas));

		// Options is one item below resume in the pause menu; coming back leaves the same paused
		// game, engine and score.
		Game.press(CuttheBirdCanvas.KEY_L, CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_option, Game.getInt(canvas, "current_screen"));
		Game.press(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.gm_play, Game.getInt(canvas, "current_screen"));
		assertEquals(CuttheBirdCanvas.GAME_PAUSE, state(canvas));
		assertSame(engine, canvas.gameEngine);
		assertEquals(4, score(canvas));

		Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_EXIT, state(canvas));
		Thread oldThread = canvas.runThread;
		// LEFT then SELECT at the exit prompt goes back to the menu with no game. SELECT there
		// starts a new game with a new engine, the bird counter back at 100, and a new thread in
		// place of the old one.
		Game.press(CuttheBirdCanvas.KEY_LEFT, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_menu, Game.getInt(canvas, "current_screen"));
		assertEquals(CuttheBirdCanvas.GAME_NOPLAY, state(canvas));
		Game.press(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state(canvas));
		assertEquals(0, score(canvas));
		assertNotSame(engine, canvas.gameEngine);
		assertEquals(100, Game.getInt(canvas, "nRunCount"));
		Game.waitFor(() -> !oldThread.isAlive());
		assertTrue(canvas.runThread.isAlive());
	}

	@Test
	public void birdAndResizerRules() throws Exception {
		Game.start();
		Bird bird = Game.bird(false, 50, 50, Bird.ZOOM_START);
		int ticks = 0;
		while (!bird.m_bBreak && ticks < 100) {
			bird.Move();
			ticks++;
		}
		// From 0.3 in steps of 0.02, full size takes about 35 ticks; the range allows for float
		// rounding.
		assertTrue("ticks " + ticks, ticks >= 30 && ticks <= 40);
		assertEquals(1.0f, bird.m_fZoom, 0.0f);

		Bird bomb = Game.bird(true, 50, 50, Bird.ZOOM_START);
		// A bomb never breaks: after full size it falls 10 pixels a tick until it is below 320,
		// spinning with a sine and cosine that stay consistent.
		for (ticks = 0; bomb.m_nYPos <= 320 && ticks < 100; ticks++)
			bomb.Move();
		assertFalse(bomb.m_bBreak);
		assertTrue(bomb.m_nYPos > 320);
		assertEquals(1.0f, bomb.m_fSinVal * bomb.m_fSinVal + bomb.m_fCosVal * bomb.m_fCosVal, 0.001f);

		Bird cut = Game.bird(false, 50, 50, 0.99f);
		cut.m_bCut = true;
		// A cut bird only counts its delay down, from 5 to -1 in six moves, and never grows into a
		// break.
		for (ticks = 0; cut.m_nCutImageDelay >= 0; ticks++)
			cut.Move();
		assertEquals(Bird.CUT_IMAGE_DELAY + 1, ticks);
		assertFalse(cut.m_bBreak);

		Image zoomed = Resizer.zoomImage(Image.createImage(40, 20), 0.5f);
		assertEquals(20, zoomed.getWidth());
		assertEquals(10, zoomed.getHeight());
		assertEquals(1, Resizer.zoomImage(zoomed, 0.01f).getWidth());

		int[] rgb = new int[9];
		rgb[5] = 0xffff0000;
		// A quarter turn about the centre of a 3x3 image: target (1,2) reads source (1+1, 1+0) =
		// (2,1), the red pixel at index 5, while target (2,1) reads (1,0), which is clear.
		Image turned = Resizer.rotateImage(Image.createRGBImage(rgb, 3, 3, true), 1.0f, 0.0f, 1, 1);
		turned.getRGB(rgb, 0, 3, 0, 0, 3, 3);
		assertEquals(0xffff0000, rgb[7]);
		assertEquals(0, rgb[5] >>> 24);
	}
}
