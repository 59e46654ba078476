/*
 * Decodes one fund's series: the 33-byte code header, a 2-byte count, then that many 8-byte
 * FundPoints, each sliced out and unpacked from offset 0. With a count of 3, the points span bytes
 * 35 to 58 after start.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 报价数据 结构定义
 */
public class FundQuoteData extends PackBase{
	
	public CodeInfo m_CodeInfo=new CodeInfo();
	public short m_nLen;
	public FundPoints[] f_points;
	
	private int nStartPos=0;
	
	@Override
	public void unpack(byte[] bSrc,int start) {
		nStartPos=start;
		m_CodeInfo.unpack(bSrc, nStartPos);
		
		nStartPos+=CodeInfo.LEN;
		m_nLen=BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos+=2;
		
		f_points=new FundPoints[m_nLen];
		
		for(int i=0;i<m_nLen;i++){
			byte[] b=BytesTools.subBytes(bSrc, nStartPos, FundPoints.LEN);
			f_points[i] = new FundPoints();
			f_points[i].unpack(b, 0);
			nStartPos +=FundPoints.LEN; 
		}
	}
}
