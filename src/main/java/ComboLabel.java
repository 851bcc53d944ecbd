/**
 * The "Combo+N" label, shown for m_nDisTime ticks where the last cut of the combo was.
 */
public class ComboLabel {

	int m_nXPos;
	int m_nYPos;
	int m_nComboSize;
	int m_nDisTime;

	public ComboLabel(int x, int y, int size) {
		m_nXPos = x;
		m_nYPos = y;
		m_nComboSize = size;
		// Twenty ticks of 50 ms is one second.
		m_nDisTime = 20;
	}

	void decreaseTime() {
		m_nDisTime--;
	}
}
