/*
 * Builds a request of type 0x2e for a pinyin-style code lookup and sends it through the Quote
 * singleton. Both constructors send at once. Only the Gui constructor sets a view, and it must be
 * an OptionalView. Unlike the other builders, the code bytes come from String.getBytes and are
 * padded at any length under six, including zero or one.
 */
package talriria;

import dataStructure.DefHash;

import gui.Gui;

import tools.BytesTools;

import view.IndividualView;
import view.OptionalView;

public class PinYin {
	
	private String m_sCode;
	private byte m_sType;
	IndividualView iView;
	OptionalView pView;
	
	public PinYin(String sCode,byte sType){
		this.m_sCode = sCode;
		this.m_sType = sType;
		run();
	}
	
	public PinYin(Gui g,String sCode,byte sType){
		// A Gui that is not an OptionalView throws ClassCastException here.
		pView=(OptionalView) g;
		this.m_sCode = sCode;
		this.m_sType = sType;
		run();
	}
	
	private byte[] setSend(){	
		DefHash.m_nRequestType = (byte) 0x2e;
		DefHash.m_nMinPackType = 1;
		DefHash.m_nMark = 1;
		
		byte[] b = m_sCode.getBytes();
		// left-pad the code with zero bytes to six bytes
		if(b.length<6){		
			// Worked case: a 2-byte code needs 6 - 2 = 4 zero bytes.
			int i = 6 - b.length;
			for(int j=0;j<i;j++){
				b = BytesTools.appendByte((byte)0x00,b);	
			}
		}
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
	 * When pView is null the request is sent with iView, which no code in this class assigns.
	 */
	public void run(){
		if(pView!=null)Quote.getInstance().setView(pView, setSend());	
		else Quote.getInstance().setView(iView, setSend());
	}
	
}
