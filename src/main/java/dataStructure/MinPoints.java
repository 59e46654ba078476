/*
 * Holds one point of the minute series and decodes it from one of two fixed layouts. unpack reads
 * the 32-byte full record (price, sum, volume, average, high, low). unpackSub reads the 16-byte
 * compact one (price, volume, average) and leaves sum, high and low untouched.
 */
package dataStructure;

import tools.BytesTools;

public class MinPoints extends PackBase {
	public static final int LEN = 16 ;
	public static final int OLD_LEN = 32;
    public int m_nPrice;
    public long m_nSum;
    public long m_nVol;
    public int m_nAvgPrice;
    public int m_nHigh;
    public int m_nLow;

	@Override
	public void unpack(byte[] bSrc, int startPos) {
		// Reading begins at offset 0 of bSrc whatever startPos is; MinData passes each record as
		// its own subBytes slice.
		int nStartPos = 0;
		m_nPrice = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nSum = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nAvgPrice = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nHigh = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nLow = BytesTools.bytesToInt(bSrc, nStartPos);
	}
	
	public void unpackSub(byte[] bSrc, int startPos) {
		int nStartPos = 0;
		m_nPrice = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
		m_nVol = BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos += 8;
		m_nAvgPrice = BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos += 4;
	}
	
	
}
