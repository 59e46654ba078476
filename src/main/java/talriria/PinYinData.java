/*
 * Parses a two-byte count followed by that many 33-byte CodeInfo records, reading from a given
 * start offset.
 */
package talriria;

import dataStructure.CodeInfo;

import tools.BytesTools;

public class PinYinData {

	private int nStartPos=0;
	
	public short m_Len;					///市场+品种个数		2 
	public CodeInfo[] m_CodeInfo;			///市场品种序列		33*m_Len
	
	public byte[] pack(){
		return null;
	}
	
	public void unpack(byte[] bSrc, int start) {
		nStartPos = start;
		m_Len = BytesTools.bytesToShort(bSrc, nStartPos);
		nStartPos += 2;
		// Clamps the count to what the buffer holds: 70 bytes left after the count gives 70 / 33 =
		// 2 records, so a count of 5 becomes 2 and a negative count becomes 0.
		int available = Math.max(0, (bSrc.length - nStartPos) / 33);
		if (m_Len < 0) {
			m_Len = 0;
		} else if (m_Len > available) {
			m_Len = (short) available;
		}
		m_CodeInfo = new CodeInfo[m_Len];
		for(int i=0;i<m_Len;i++){
			m_CodeInfo[i] = new CodeInfo();
			m_CodeInfo[i].unpack(bSrc, nStartPos);
			// Each record is assumed to take exactly 33 bytes, so the offset moves in fixed steps.
			nStartPos += 33;
		}
	}	

}
