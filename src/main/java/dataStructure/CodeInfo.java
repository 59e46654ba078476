/*
 * Reads the 33-byte code header that the other records embed: a 6-byte code, a 24-byte name, then
 * the decimal, market and type bytes.
 */
package dataStructure;

import tools.BytesTools;
import tools.Util;

/**
 * 股票代码、名称 结构定义
 */
public class CodeInfo extends PackBase{

	public static final int LEN=33;	

	public String m_sCode = "";	
	public String m_sName = "";	
	public byte m_bDecimal;	
	public byte m_bMarket;	
	public byte m_bType;
	
	/**
	 * After unpack this is left just past the record, at start + 33.
	 */
	public int nStartPos=0;

	@Override
	public void unpack(byte[] bSrc, int start) {
		nStartPos=start;
		
		m_sCode=Util.StringBytesToString(bSrc,nStartPos, 6);
		nStartPos+=6;
		m_sName=Util.StringBytesToString(bSrc,nStartPos, 24);
		nStartPos+=24;
		m_bDecimal=BytesTools.readByte(bSrc, nStartPos);
		nStartPos+=1;
		m_bMarket=BytesTools.readByte(bSrc, nStartPos);
		nStartPos+=1;
		m_bType=BytesTools.readByte(bSrc, nStartPos);
		nStartPos+=1;
	}
}
