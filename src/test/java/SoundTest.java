/*
 * Checks which sound the canvas plays on game events, and that switching sound off starts no
 * player, by reading the Sound object's private player and id.
 */
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SoundTest {

	@After
	public void stopGames() {
		Game.stop();
	}

	static Player player(CuttheBirdCanvas canvas) {
		return (Player) Game.get(canvas.snd, "m_player");
	}

	/** The Java Sound line that MicroEmulator's player opened: there is one only through the stub sound card. */
	static javax.sound.sampled.Clip clip(Player player) {
		return (javax.sound.sampled.Clip) Game.get(player, "clip");
	}

	@Test
	public void cutAndBombPlayTheirSoundsAndPauseStopsTheLoop() throws Exception {
		CuttheBirdCanvas canvas = Game.play(true);
		CuttheBird.instance.nOptionData[3] = 1000;
		// The cursor is put on the bottom edge, at 313, with the bird placed over it so it is cut.
		canvas.gameEngine.m_nCursorYPos = 313;
		((java.util.Vector) Game.get(canvas, "birdObject")).addElement(Game.bird(false, 105, 300, 0.5f));
		Game.waitFor(() -> Game.getInt(canvas, "m_nSuccessNumber") == 1);
		assertEquals(CuttheBirdCanvas.SD_CUT_BIRD, Game.getInt(canvas.snd, "m_nSoundId"));
		javax.sound.sampled.Clip cut = clip(player(canvas));
		// The clip may already have finished by this check, so a closed clip counts too.
		Game.waitFor(() -> cut.isRunning() || !cut.isOpen());

		java.util.Vector birds = (java.util.Vector) Game.get(canvas, "birdObject");
		// A new bird is a bomb only by chance, so birds are remade until the last one is; a bomb's
		// arrival starts the bomb sound.
		do {
			birds.removeAllElements();
			canvas.newBird();
		} while (!((Bird) birds.lastElement()).m_bBomb);
		assertEquals(CuttheBirdCanvas.SD_DISP_BOMB, Game.getInt(canvas.snd, "m_nSoundId"));
		javax.sound.sampled.Clip loop = clip(player(canvas));
		Game.waitFor(loop::isRunning);
		// Pausing stops and closes that player.
		Game.press(CuttheBirdCanvas.KEY_L);
		assertNull(player(canvas));
		assertFalse(loop.isOpen());
	}

	@Test
	public void soundOffAtThePromptOrInOptionsStartsNoPlayer() throws Exception {
		CuttheBirdCanvas canvas = Game.menu(false);
		canvas.playSound(CuttheBirdCanvas.SD_CUT_BIRD, 0);
		assertNull(player(canvas));

		canvas = Game.menu(true);
		// This opens options, moves to the sound row and presses LEFT, which turns sound off here
		// as well.
		Game.press(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT, CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_LEFT);
		canvas.playSound(CuttheBirdCanvas.SD_CUT_BIRD, 0);
		assertNull(player(canvas));
	}
}
