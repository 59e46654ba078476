/*
 * Reads one 17-byte price point (4-byte price, 8-byte volume, 4-byte date, 1-byte flag) from
 * offset 0 of bSrc, ignoring start, so callers pass a slice.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 分价数据 结构定义
 */
public class DetailedPoints extends PackBase{

	public static final int LEN=17;
	
	public int m_nPri;	
	public long m_nVol;	
	public int m_nDate;	
	public byte m_bWind;
	
	@Override
	public void unpack(byte[] bSrc, int start) {

		int nStartPos=0;
		m_nPri=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nVol=BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos+=8;
		
		m_nDate=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_bWind=bSrc[nStartPos];
	}
}
