/*
 * Decodes one fixed-size board summary record from a byte buffer: the stock code header, then a
 * one-byte board ID, two 8-byte totals and six 4-byte figures, read in that order into the public
 * fields.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 板块详情数据结构定义
 */
public class BoardData extends PackBase{

	/**
	 * 74 = 33 for the CodeInfo header + 1 board ID byte + 2×8 for sum and volume + 6×4 for the int
	 * fields.
	 */
	public static final int LEN=74;
	public CodeInfo m_codeInfo=new CodeInfo();
	
	public byte m_nBoardID;		//板块ID
	public long m_nSum;			//成交额总和
	public long m_nVol;			//成交量总和
	public int m_nAvgprice;		//成交价总和，（可做平均股价）
	public int m_nAvgnetChange;     //平均涨跌
	public int m_nAvgScale;         //平均量比
	public int m_nAvgPeRatio;        //平均PE
	public int m_nCount;             //板块内股票数
	public int m_nUpCount;           //板块内上涨数
	public int nsPos=0;
	
	@Override
	public void unpack(byte[] bSrc, int start) {
		nsPos=start;
		
		m_codeInfo.unpack(bSrc, nsPos);
		// nsPos stays at the record start; only the local cursor moves past the 33-byte header and
		// on through each field.
		int nStartPos=nsPos+CodeInfo.LEN;
		m_nBoardID=bSrc[nStartPos++];
		m_nSum=BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos+=8;
		m_nVol=BytesTools.bytesToLong(bSrc, nStartPos);
		nStartPos+=8;
		m_nAvgprice=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		m_nAvgnetChange=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		m_nAvgScale=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		m_nAvgPeRatio=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		m_nCount=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		m_nUpCount=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
	 
	}

}
