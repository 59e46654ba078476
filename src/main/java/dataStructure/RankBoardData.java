/*
 * Decodes a count-prefixed list: a 2-byte count, then that many BoardData records at a fixed
 * 74-byte stride.
 */
package dataStructure;

import tools.BytesTools;

public class RankBoardData extends PackBase {
	public short m_Len;
	public BoardData[] m_Board;
	private int nStartPos = 0;

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		nStartPos = startPos;
		m_Len = BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos += 2;
		// A negative count becomes an empty list; there is no upper limit, so the count alone
		// sizes the array.
		if (m_Len < 0)
			m_Len = 0;
		m_Board = new BoardData[m_Len];
		for (int i = 0; i < m_Len; i++) {
			m_Board[i] = new BoardData();
			m_Board[i].unpack(bSrc, nStartPos);
			// The stride is fixed rather than taken from the record, so it must match BoardData's
			// encoded size.
			nStartPos += 74;
		}
	}
}
