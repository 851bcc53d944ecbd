/*
 * Quitting from the menu saves the options, and a new MIDlet reads the same values back, including
 * sound off chosen at the prompt.
 */
import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuitTest {

	@Test
	public void quitSavesOptionsThatANewStartReadsBack() throws Exception {
		Game.start();
		CuttheBird first = CuttheBird.instance;
		first.nOptionData[1] = -1;
		first.nOptionData[3] = 37;
		Game.press('5', CuttheBirdCanvas.KEY_RIGHT, CuttheBirdCanvas.KEY_SELECT);
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		// KEY_L on the menu quits; the MIDlet's private destroyed flag shows that it has ended.
		Game.keys().keyPressed(CuttheBirdCanvas.KEY_L);
		Game.waitFor(() -> Game.get(first, destroyed) == Boolean.TRUE);

		CuttheBird next = new CuttheBird();
		assertEquals(37, next.nOptionData[3]);
		assertEquals(-1, next.nOptionData[1]);
		assertEquals(-1, next.nOptionData[2]);
	}
}
