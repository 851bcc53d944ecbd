import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * A bird or a bomb coming from afar: each 50 ms tick it drifts and grows. A bird that reaches full
 * size uncut breaks on the screen; a bomb spins, and at full size falls away below the screen.
 */
public class Bird {

	/**
	 * A new bird starts at 0.3 of full size and gains 0.02 a tick, so it takes about 35 ticks to
	 * reach 1.0.
	 */
	static final float ZOOM_START = 0.3f;
	static final float ZOOM_STEP = 0.02f;
	static final float ANGLE_STEP = 0.3f;
	static final int FALL_SPEED = 10;
	static final int CUT_IMAGE_DELAY = 5;

	boolean m_bBomb;
	boolean m_bCut;
	boolean m_bBreak;
	int m_nXPos;
	int m_nYPos;
	private int m_nXSpeed;
	private int m_nYSpeed;
	float m_fZoom;
	private float m_fAngle;
	float m_fSinVal;
	float m_fCosVal;
	int m_nCutImageDelay;
	Image m_birdImage;
	Image m_cutImage;
	Image m_breakImage;

	public Bird() {
		Random rand = new Random();
		// One bird in five, on average, is a bomb.
		m_bBomb = (rand.nextInt(5) == 0);
		// Clear of the score lines at the top and, once grown to 40x40, of the bar at the bottom.
		m_nXPos = 10 + rand.nextInt(180);
		m_nYPos = 50 + rand.nextInt(160);
		// Each axis drifts -1, 0 or +1 pixel a tick.
		m_nXSpeed = rand.nextInt(3) - 1;
		m_nYSpeed = rand.nextInt(3) - 1;
		m_fZoom = ZOOM_START;
		m_fSinVal = 0.0f;
		// Angle 0: sine 0, cosine 1.
		m_fCosVal = 1.0f;
		m_nCutImageDelay = CUT_IMAGE_DELAY;
		try {
			if(m_bBomb)
				m_birdImage = Image.createImage("/Res/pic/bomb.png");
			else {
				m_birdImage = Image.createImage("/Res/pic/bird.png");
				m_cutImage = Image.createImage("/Res/pic/bird_cut.png");
				m_breakImage = Image.createImage("/Res/pic/bird_break.png");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	void Move() {
		// A cut bird stops moving and only counts its delay down, and below zero it is never
		// marked broken.
		if(m_bCut) {
			m_nCutImageDelay--;
			return;
		}
		if(m_fZoom < 1.0f) {
			m_nXPos += m_nXSpeed;
			m_nYPos += m_nYSpeed;
			m_fZoom += ZOOM_STEP;
			if(m_fZoom >= 1.0f) {
				// Float steps can pass 1.0, so the zoom is clamped to it.
				m_fZoom = 1.0f;
				// A bird at full size has flown into the screen; a bomb falls away instead.
				if(!m_bBomb)
					m_bBreak = true;
			}
		}
		else
		if(m_bBomb)
			m_nYPos += FALL_SPEED;
		// The bomb turns every tick, while it grows and while it falls; its sine and cosine are
		// computed once here.
		if(m_bBomb) {
			m_fAngle += ANGLE_STEP;
			m_fSinVal = (float)Math.sin(m_fAngle);
			m_fCosVal = (float)Math.cos(m_fAngle);
		}
	}
}
