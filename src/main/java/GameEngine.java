/**
 * The knife cursor: its position and the directions held on the arrow keys.
 */
public class GameEngine {

	int m_nCursorXPos;
	int m_nCursorYPos;
	boolean m_bCursorToLeft;
	boolean m_bCursorToRight;
	boolean m_bCursorToTop;
	boolean m_bCursorToBottom;

	public GameEngine() {
		// The centre of a 240x320 screen.
		m_nCursorXPos = 120;
		m_nCursorYPos = 160;
	}
}
