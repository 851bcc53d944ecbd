/**
 * A piece of the knife trail, from the cursor's old position to its new one, living m_nLifeDelay ticks.
 */
public class KnifeLine {

	int m_nXStartPos;
	int m_nYStartPos;
	int m_nXEndPos;
	int m_nYEndPos;
	int m_nLifeDelay;

	public KnifeLine(int xStart, int yStart, int xEnd, int yEnd) {
		m_nXStartPos = xStart;
		m_nYStartPos = yStart;
		m_nXEndPos = xEnd;
		m_nYEndPos = yEnd;
		// Three ticks of 50 ms, so each piece of the trail fades after 150 ms.
		m_nLifeDelay = 3;
	}
}
