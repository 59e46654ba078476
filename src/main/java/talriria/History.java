/*
 * Builds a paged request for one code and sends it, with an IndividualView, through the Quote
 * singleton. The request type comes from the caller. The constructor stores it straight into the
 * static DefHash.m_nRequestType and then sends at once, so no other builder can change it in
 * between. The payload is the padded code, the type byte, and the view's pageKNo and pageKSize.
 * The header is built from the shared DefHash fields in the same order used by the other request
 * classes.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;

public class History {
	private String m_sCode;
    private byte m_sType;
	IndividualView iView;
	
	public History(String sCode,byte mMark,byte rType,Gui k){
		m_sCode=sCode;
		m_sType=mMark;
		// The request type is written to shared static state here rather than in setSend, so this
		// line must stay before run().
		DefHash.m_nRequestType=rType;
		// The Gui must be an IndividualView, or this cast throws ClassCastException.
		iView=(IndividualView) k;
		run();	
		
	}

	private byte[] setSend(){		
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		byte[] b;
		// Short codes are zero-padded by checkStock so the code field is normally six bytes.
		if(m_sCode.length()<6){
			b = checkStock(m_sCode);
		}else{
			b = StringTools.stringToBytes(m_sCode);
		}
		b = BytesTools.appendByte(b, m_sType);
		// Page number and page size follow the type byte, each as a two-byte short.
		b = BytesTools.appendBytes(b,BytesTools.shortToBytes(iView.pageKNo));
		b = BytesTools.appendBytes(b,BytesTools.shortToBytes(iView.pageKSize));
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID,b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);	
		// Length prefix holds the packet size minus one: a 28-byte packet gets 27.
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1),b);
	}
	
	/**
	 * Appends zero bytes to reach six bytes for codes of 2 to 5 bytes, e.g. "ABC" gets three
	 * zeros; other lengths are returned unchanged.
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
			sCode=BytesTools.appendByte(BytesTools.appendByte(
					BytesTools.appendByte(sCode,(byte)0),(byte)0),(byte)0);
			break;
		case 2:
			sCode=BytesTools.appendByte(BytesTools.appendByte(BytesTools.appendByte(
					BytesTools.appendByte(sCode,(byte)0),(byte)0),(byte)0),(byte)0);
			break;
		default:
			break;
		}
		return sCode;
	}
	
	public void run(){
		Quote.getInstance().setView(iView, setSend());
	}
	
}
