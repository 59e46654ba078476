/*
 * Reads one 52-byte K-line bar from offset 0 of bSrc, ignoring start: five 4-byte price fields,
 * 8-byte amount and volume, three 4-byte averages, and a 4-byte swap value.
 */
package dataStructure;

import tools.BytesTools;

/**
 * K线数据 结构定义
 */
public class KPoints extends PackBase{

	public static final int LEN=52;
	
	public int m_nDate;
	public int m_nOpen;
	public int m_nHigh;
	public int m_nLow;
	public int m_nCur;
	public long m_nSum;
	public long m_nVol;
	public int m_nAvg5;
	public int m_nAvg10;
	public int m_nAvg20;
	public int m_nAvg60;
	public int m_nAvg120;
	public int m_nAvg240;
	public long m_nVol5;
	public long m_nVol10;
	public int m_nSwap;
	
	@Override
	public void unpack(byte[] bSrc, int start) {
		
		int nStartPos=0;
		
		m_nDate=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nOpen=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nHigh=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nLow=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nCur=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nSum=BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos+=8;
		
		m_nVol=BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos+=8;
		
		m_nAvg5=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nAvg10=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		m_nAvg20=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		// Swap is read at offset 48, straight after m_nAvg20. The 60, 120 and 240 averages and the
		// 5- and 10-period volumes are never assigned here and keep their previous values.
		m_nSwap=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
	}
}
