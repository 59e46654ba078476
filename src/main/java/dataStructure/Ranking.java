/*
 * Reads a 2-byte record count, then decodes that many PriceData records laid end to end,
 * PriceData.LEN bytes apart.
 */
package dataStructure;

import tools.BytesTools;

public class Ranking extends PackBase {
	public short m_Len;
	public PriceData[] m_Price;
	private int nStartPos;

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		nStartPos = startPos;
		m_Len = BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos += 2;
		// A negative count is treated as zero, leaving m_Price empty.
		if (m_Len < 0)
			m_Len = 0;
		m_Price = new PriceData[m_Len];
		for(int i = 0; i < m_Len; i++){
			m_Price[i] = new PriceData();
			m_Price[i].unpack(bSrc, nStartPos);
			nStartPos += PriceData.LEN;
		}
		
	}
	
}
