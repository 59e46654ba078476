/*
 * Builds a binary request of type 0x2a for one code and hands it, with the view, to the Quote
 * singleton. The constructor sends at once, so the request goes out as soon as a Detail is
 * created. The Gui must be an IndividualView; its pageDNo and pageDSize fields supply the paging
 * part of the payload. Header values come from the static DefHash fields, which every request
 * builder here shares and overwrites.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;

public class Detail {

	private String m_sCode;
	private byte m_sType;
	IndividualView iView;

	public Detail(String code,byte mark, Gui g){
		this.m_sCode = code;
		this.m_sType = mark;
		this.iView = (IndividualView) g;
		run();
	}
	private byte[] setSend() {
		// These static fields are read back below when the header is built, so they must be set
		// first; other builders in this package overwrite the same fields.
		DefHash.m_nRequestType = (byte) 0x2a;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;

		byte[] b;
		// Codes shorter than six characters go through checkStock so the code field is normally
		// six bytes wide.
		if(m_sCode.length()<6){
			b = checkStock(m_sCode);
		}else{
			b = StringTools.stringToBytes(m_sCode);
		}
		b = BytesTools.appendByte(b, m_sType);
		// Page number and page size are each written as a two-byte short after the type byte.
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageDNo));
		b = BytesTools.appendBytes(b, BytesTools.shortToBytes(iView.pageDSize));
		// The header fields are joined to the payload one at a time, from language through pack
		// type, so the order of these calls fixes the header layout.
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);
		// The length prefix is the packet size before the prefix, minus one: a 30-byte packet gets
		// an int field holding 29.
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
	}

	/**
	 * Pads with trailing zero bytes to six bytes for codes of 2 to 5 bytes, e.g. 5 bytes gets one
	 * zero and 2 bytes gets four; lengths of 0, 1 or 6 and above return unchanged.
	 */
	private byte[] checkStock(String code){
		byte[] sCode=StringTools.stringToBytes(code);
		switch(sCode.length){
		case 5:
			sCode=BytesTools.appendByte(sCode,(byte)0);
			break;
		case 4:
			sCode=BytesTools.appendByte(BytesTools.appendByte(
							sCode,(byte)0),(byte)0);
			break;
		case 3:
			sCode=BytesTools.appendByte(BytesTools.appendByte(BytesTools.
							appendByte(sCode,(byte)0),(byte)0),(byte)0);
			break;
		case 2:
			sCode=BytesTools.appendByte(BytesTools.appendByte(BytesTools.
							appendByte(BytesTools.appendByte(sCode,
									(byte)0),(byte)0),(byte)0),(byte)0);
			break;
		default:
			break;

		}



		return sCode;
	}

	public void run() {
		Quote.getInstance().setView(iView, setSend());
	}

}
