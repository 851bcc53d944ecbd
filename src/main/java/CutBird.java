/**
 * One cut, kept while the combo window is open.
 */
public class CutBird {

	int m_nCutTime;
	int m_cutXPos;
	int m_cutYPos;

	public CutBird(int cutTime, int x, int y) {
		// When and where the cut happened.
		m_nCutTime = cutTime;
		m_cutXPos = x;
		m_cutYPos = y;
	}
}
