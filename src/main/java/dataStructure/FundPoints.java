/*
 * Reads an 8-byte point from offset 0 of bSrc, ignoring start: a 4-byte date, then a 4-byte value
 * widened to long.
 */
package dataStructure;

import tools.BytesTools;

/**
 * 分时数据 结构定义
 */
public class FundPoints extends PackBase{

	public static final int LEN=8;
	
	public int date;
	public long cur;
	
	@Override
	public void unpack(byte[] bSrc, int start) {
		
		int nStartPos=0;
		date=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
		
		cur=BytesTools.bytesToInt(bSrc, nStartPos);
		nStartPos+=4;
	}
}
