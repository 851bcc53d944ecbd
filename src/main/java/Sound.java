import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's sound effects, one at a time, through the MIDP 2.0 media API. A media failure is
 * caught here, so the game goes on silently.
 */
public class Sound {

	// One resource for each of the canvas's SD_ ids, in their order.
	static final String[] SOUND_FILES = {
		"/Res/sound/break_bird.wav",
		"/Res/sound/disp_bomb.wav",
		"/Res/sound/break_bomb.wav",
		"/Res/sound/cut_bird.wav",
		"/Res/sound/upgrade_score.wav",
		"/Res/sound/game_over.wav",
		"/Res/sound/combo.wav"
	};

	private int m_nLevel;
	/**
	 * -1 while nothing plays.
	 */
	private int m_nSoundId = -1;
	private Player m_player;

	public Sound(int level) {
		m_nLevel = level;
	}

	/**
	 * Stops the sound playing and starts soundId; loop 1 repeats it until stopSound, 0 plays it once.
	 */
	public synchronized void startSound(int soundId, int loop) {
		// Only one player at a time, so the old one is closed first.
		stopSound();
		try {
			InputStream in = getClass().getResourceAsStream(SOUND_FILES[soundId]);
			m_player = Manager.createPlayer(in, "audio/x-wav");
			m_nSoundId = soundId;
			// A Player has no controls until it is realized, so realize comes before getControl.
			m_player.realize();
			VolumeControl volume = (VolumeControl)m_player.getControl("VolumeControl");
			if(volume != null)
				volume.setLevel(m_nLevel);
			if(loop == 1)
				m_player.setLoopCount(-1);
			m_player.start();
		} catch(Exception e) {
			System.out.println(e.getMessage());
			// Closes a half-built player and resets the id.
			stopSound();
		}
	}

	public synchronized void stopSound() {
		if(m_player == null)
			return;
		try {
			m_player.stop();
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		// Closed even when stop threw.
		m_player.close();
		m_player = null;
		m_nSoundId = -1;
	}
}
