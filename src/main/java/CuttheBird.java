/*
 * Keeps five option and score ints across runs: the constructor reads them from the first record
 * of a RecordStore, and destroyApp writes them back in the same order. startApp makes the game
 * canvas once and shows it. quitApp goes through the static instance and saves before it ends the
 * MIDlet.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: shows the game canvas and keeps the options and scores in a RecordStore.
 */
public class CuttheBird extends MIDlet {

	static final String RECORD_STORE = "CuttheBird";
	static CuttheBird instance;
	/** [0] music and [2] sound (0 on, -1 off), [1] vibration (0 on), [3] best score, [4] last score. */
	int[] nOptionData = new int[5];
	private CuttheBirdCanvas m_canvas;

	public CuttheBird() {
		instance = this;
		try {
			// Opened with create set, so the first run gets an empty store and every option stays
			// 0: music, sound and vibration on, and both scores 0.
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
			if(rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for(int i=0; i<nOptionData.length; i++)
					nOptionData[i] = in.readInt();
			}
			rs.closeRecordStore();
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	protected void startApp() {
		if(m_canvas == null)
			m_canvas = new CuttheBirdCanvas();
		Display.getDisplay(this).setCurrent(m_canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if(m_canvas != null)
			m_canvas.freeSoundMem();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int i=0; i<nOptionData.length; i++)
				out.writeInt(nOptionData[i]);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
			// Record 1 is overwritten once it exists; on the first save addRecord creates it, and
			// the first record added to a store gets id 1.
			if(rs.getNumRecords() > 0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * notifyDestroyed does not call destroyApp, so the save is done here first.
	 */
	static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
