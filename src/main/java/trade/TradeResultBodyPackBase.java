/*
 * Parses a trade reply frame: a four-byte result code, a message ended by the first 0x01 byte,
 * then an optional data section split into a table on \1 and \0.
 */
package trade;

import dataStructure.PackBase;

import tools.BytesTools;
import tools.StringTools;

public class TradeResultBodyPackBase extends PackBase {
	public static final String AGENT_INPUT_ID = "6015";
	public static final String AGENT_OPEN_ACCOUNT = "6014";
	public static final String RISK_EVALUATE_CODE = "6013";
	public static final String SHOULD_HAVE_ORDER = "5015";
	public static final String FAILD_CODE = "0001";
	public static final String SUCCESS_CODE = "0000";
	public static final String SUCCESS_CODE1 = "0000";

	public String[][] m_sData;
	public String m_sResultCode;
	public String m_sResultMsg;

	public byte[] pack() {
		return null;
	}

	/****
	 * 拆解帧
	 */
	public void unpack(byte[] bSrc, int nStart) {
		int nStartPos = nStart;
		int nLen;
		try {
			byte[] bSub = new byte[1];
			bSub[0] = 1;
			m_sResultCode = new String(BytesTools.subBytes(bSrc, nStartPos, 4),
					"UTF-8");
			// The message starts after the four code bytes and one separator byte.
			nStartPos = 5;
			// The message runs to the first 0x01 byte, searched from the buffer start; 0x01 at
			// index 10 gives nLen 5 and data starting at 11.
			nLen = BytesTools.findSubBytesPos(bSrc, bSub) - nStartPos;
			m_sResultMsg = new String(BytesTools
					.subBytes(bSrc, nStartPos, nLen), "UTF-8");
			nStartPos += (nLen + 1);
			// Data is parsed only when at least two bytes remain; otherwise m_sData keeps its
			// prior value.
			if (nStartPos < (bSrc.length - 1)) {
				nLen = (bSrc.length - nStartPos);
				m_sData = StringTools.split(new String(BytesTools.subBytes(
						bSrc, nStartPos, nLen), "UTF-8"),
						"\1", "\0");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
