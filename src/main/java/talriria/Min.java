/*
 * Builds a request of type 0x57 for one code and sends it through the Quote singleton to whichever
 * view was given. The constructor accepts an IndividualView or an OptionalView and sends at once.
 * If the Gui is neither, nothing is sent. The payload is the padded code plus one type byte, with
 * no paging fields. The header comes from the shared static DefHash fields, in the same order as
 * the other builders, and the packet is prefixed with its length minus one.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;
import tools.StringTools;

import view.IndividualView;
import view.OptionalView;

public class Min {
	
	private String m_sCode;
	private byte m_sType;
	IndividualView iView;
	OptionalView pView;
	
	public Min(String sCode,byte sType,Gui g){
		m_sCode=sCode;
		m_sType=sType;
		// IndividualView is checked first; a Gui that is neither type leaves both fields null.
		if(g instanceof IndividualView) iView=(IndividualView) g;
		else if(g instanceof OptionalView) pView=(OptionalView) g;
		run();
	}
	
	private byte[] setSend() {	
		DefHash.m_nRequestType = (byte) 0x57;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		byte[] b;
		// Codes under six characters are zero-padded by checkStock; longer codes are sent as their
		// full byte form.
		if(m_sCode.length()<6){
			b = checkStock(m_sCode);
		}else{
			b = StringTools.stringToBytes(m_sCode);
		}	
		// The type byte comes directly after the code; unlike the paged requests, no page fields
		// follow.
		b = BytesTools.appendByte(b, m_sType);
		b = BytesTools.appendByte(DefHash.m_nLanguage, b);
		b = BytesTools.appendByte(DefHash.m_nRequestType, b);
		b = BytesTools.appendByte(DefHash.m_nVersion, b);
		b = BytesTools.appendBytes(BytesTools.shortToBytes(DefHash.m_nSeq), b);
		b = BytesTools.appendBytes(DefHash.m_nSessionID, b);
		b = BytesTools.appendByte(DefHash.m_nMinPackType, b);
		b = BytesTools.appendByte(DefHash.m_nMark, b);
		b = BytesTools.appendByte(DefHash.m_nPackType, b);																
		// Length prefix holds the packet size minus one.
		return b = BytesTools.appendBytes(BytesTools.intToBytes(b.length - 1), b);
	}
	
	/**
	 * Adds trailing zeros up to six bytes for 2 to 5 byte codes, e.g. 4 bytes gets two zeros;
	 * lengths of 0, 1 or 6 and above pass through unchanged.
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
		// The IndividualView takes priority; with neither view set, no request is built.
		if(iView!=null)Quote.getInstance().setView(iView, setSend());	
		else if(pView!=null) Quote.getInstance().setView(pView, setSend());
	}
	
	
}
