/*
 * Holds the fields of the trade message header, writes them in a fixed order as strings each
 * followed by a zero char, and parses a received header back from the same layout. pack and unpack
 * must stay in step: unpack reads or skips each field by its width plus one separator byte, so
 * reordering or resizing a field in one needs the same change in the other.
 */
package trade;

import app.AppInfo;

import tools.BytesTools;
import tools.StringTools;

import renriVio.ParseVC;

/**
 * 通讯报文头
 */
public class TradeHead extends dataStructure.PackBase {
	public String PackLen; // [4]报文长度
	public String ProtocolID = "SLUTF8"; // [6]协议标识
	public String VersionID = "13"; // [2]版本号
	public String PackFlag = "C"; // [1]第四节点标志
	public String PackType = "R"; // 报文类型
	public String NextPages = "0"; // [1]是否多页
	public String SerialNo; // [24]手机号加13个空格
	public String TransCode; // [2]交易码
	public String RecCount = "0001"; // [4]记录数
	public String NextPacket = "0"; // [1]是否多块
	public String SessionID = "0000000000000000"; // [16]Session标识
	public final String DEFAULT_SERIAlNO = "012345678901234567890123"; // 默认SerialNo，无有效手机号时使用
	boolean hasSession = false;

	// 构造
	public TradeHead() {
		// 设置serialNo 手机号码
		String phoneNum = ParseVC.getRegPhone();
		if (phoneNum != null && phoneNum.length() == 11) {
			// An 11-digit number plus 13 spaces fills the 24-character SerialNo field, the same
			// length as DEFAULT_SERIAlNO.
			this.SerialNo = phoneNum + "             ";
		} else {
			this.SerialNo = DEFAULT_SERIAlNO;
		}

		this.RecCount = "0001";
		this.NextPacket = "0";
		this.SessionID = "0000000000000000";
		this.hasSession = false;
	}

	// 打包
	public byte[] pack() {
		String sOut = "";
		sOut += ProtocolID + (char) 0;
		sOut += VersionID + (char) 0;
		sOut += PackFlag + (char) 0;
		sOut += PackType + (char) 0;
		sOut += NextPages + (char) 0;
		// The client id is written between NextPages and SerialNo, where unpack reads it back as 6
		// bytes.
		sOut += AppInfo.m_sClientId + (char) 0;
		sOut += SerialNo + (char) 0;
		sOut += TransCode + (char) 0;
		sOut += RecCount + (char) 0;
		sOut += NextPacket + (char) 0;
		sOut += SessionID + (char) 0;
		// PackLen comes last, matching where unpack reads it.
		sOut += PackLen + (char) 0;
		return sOut.getBytes();
	}

	// 解包
	@Override
	public void unpack(byte[] bSrc, int nStart) {
		int nStartPos = nStart;

		// 跳过协议标识、版本号、第四节点标志、报文类型
		nStartPos = nStartPos + 6 + 1 + 2 + 1 + 1 + 1 + 1 + 1;

		// 是否多页
		NextPages = new String(BytesTools.subBytes(bSrc, nStartPos, 1));
		nStartPos = nStartPos + 1 + 1;
		// 机构标识
		AppInfo.m_sClientId = new String(BytesTools.subBytes(bSrc, nStartPos, 6));
		nStartPos = nStartPos + 6 + 1;

		// 请求序号
		SerialNo = new String(BytesTools.subBytes(bSrc, nStartPos, 24));
		nStartPos = nStartPos + 24 + 1;
		// 交易码
		TransCode = new String(BytesTools.subBytes(bSrc, nStartPos, 2));
		nStartPos = nStartPos + 2 + 1;
		// 记录总数
		RecCount = new String(BytesTools.subBytes(bSrc, nStartPos, 4));
		nStartPos = nStartPos + 4 + 1;
		// 是否多块
		NextPacket = new String(BytesTools.subBytes(bSrc, nStartPos, 1));
		nStartPos = nStartPos + 1 + 1;
		// Session标识
		if (TransCode.equals("98") || TransCode.equals("99")) // 98/99 不解析SessionID
		{
			nStartPos = nStartPos + 16 + 1;

		} else {
			hasSession = true;
			SessionID = new String(BytesTools.subBytes(bSrc, nStartPos, 16));
			nStartPos = nStartPos + 16 + 1;
		}

		// 报文长度
		PackLen = new String(BytesTools.subBytes(bSrc, nStartPos, 4));
	}

	/**
	 * 设置分页显示时的当前页号
	 * 
	 * @param sCurPage
	 */
	public void setPecCount(int sCurPage) {

		// Width 4 matches the four-character RecCount field.
		this.RecCount = StringTools.intToString(sCurPage, 4);
	}
}
