/*
 * Holds the protocol's byte codes for sort fields, request types, K-line cycles, market boards and
 * response status, plus mutable static packet-header values. Groups reuse byte values, e.g. 0x0A
 * is SCALE_AS, SH_A and BK_ZDF, so a value only has meaning in the field it was read from.
 * getStatusInfo turns a status byte into display text.
 */
package dataStructure;

public class DefHash {
	
	public final static byte VOL_AS		= 0x14;
	public final static byte VR_AS		= 0x29;
	public final static byte SCALE_AS	= 0x0A;
	public final static byte SUM_AS		= 0x1E;
	public final static byte VELO_AS	= 0x2F;
	public final static byte NV_AS		= 0x2C;
	public final static byte NP_AS		= 0x2B;
	public final static byte ENT_AS		= 0x2A;
	public final static byte EP_AS		= 0x2D;
	public final static byte SWAP_AS	= 0x2E;
	public final static byte SW_AS		= 0x30;
	public final static byte SCALE_DES	= 0x0B;
	
	//请求类型
	public final static byte ASK_PRICE			= 0x20;
	public final static byte ASK_MARKET			= 0x2F;
	public final static byte ASK_HISTORY_MIN	= 0x31;
	public final static byte ASK_HMARKET		= 0x32;
	public final static byte ASK_BOARDINDEX		= 0x33;
	public final static byte ASK_HISTORY		= 0x34;
	public final static byte ASK_VMARKET		= 0x35;
	public final static byte ASK_DETAILED		= 0x2A;
	public final static byte ASK_F6				= 0x2B;
	public final static byte ASK_RANKING		= 0x2C;
	public final static byte ASK_FUTURES		= 0x38;
	public final static byte ASK_FUND			= 0x39;
	public final static byte ASK_MIN			= 0x56;
	public final static byte ASK_VMIN			= 0x56;
	public final static byte ASK_VTMIN			= 0x57;
	public final static byte ASK_RTMIN			= 0x58;
	
	/**
	 * Cycle codes run from 0x41 to 0x48 in steps of one, day first, then the minute periods, week
	 * and month.
	 */
	public final static byte ASK_CYC_DAY    	= 0x41;
    public final static byte ASK_CYC_1M     	= 0x42; 
    public final static byte ASK_CYC_5M     	= 0x43; 
    public final static byte ASK_CYC_15M    	= 0x44; 
    public final static byte ASK_CYC_30M    	= 0x45; 
    public final static byte ASK_CYC_60M    	= 0x46; 
    public final static byte ASK_CYC_WEK    	= 0x47; 
    public final static byte ASK_CYC_MON    	= 0x48; 

	public final static byte   RQS_PINYIN       = 0x2E;

    
	//板块类型
	public final static byte 	SH_A		= 0x0A;
	public final static byte 	SH_S_A		= 0x09;//上证A股-特殊
	public final static byte 	SH_B		= 0x0B;
	public final static byte 	SH_BOND		= 0x0C;
	public final static byte 	SH_FUND		= 0x0D;
	public final static byte 	SZ_A		= 0x14;
	public final static byte 	SZ_B		= 0x15;
	public final static byte 	SZ_BOND		= 0x16;
	public final static byte 	SZ_FUND		= 0x17;
	public final static byte 	SZ_CYB		= 0x23;
	public final static byte 	HK_ZB		= 0x33;
	public final static byte 	HK_QZ		= 0x34;
	public final static byte 	HK_ZQ		= 0x37;
	public final static byte 	HK_JJ		= 0x38;
	public final static byte 	HK_CY		= 0x39;
	public final static byte 	HK_CYQZ		= 0x3A;
	
	public final static byte 	ZXBK		= 0x1F;	//自选板块
	public final static byte 	SANB		= 0x20;	//三板市场
	public final static byte 	SH_S		= 0x1E;	//上海综合指数
	public final static byte 	ETF			= 0x21;	//ETF基金
	public final static byte 	LOF			= 0x22;	//LOF基金
	public final static byte 	NOPUSH		= 0x40;	//不接收
	
	public final static byte BK_GN		= 0x02;
	public final static byte BK_HY		= 0x01;
	public final static byte BK_DQ		= 0x03;
	public final static byte BK_ZDF		= 0x0A;
	public final static byte BK_CJL		= 0x14;
	public final static byte BK_CJE		= 0x1E;
	public final static byte BK_JG		= 0x2B;
	public final static byte BK_SYL		= 0x2D;
	public final static byte BK_ZDE		= 0x31;

	/**
	 * Maps a status byte to Chinese text. The cases use RES_ constants declared further down,
	 * which Java allows for static finals. Codes with no case, such as RES_ERROR (0x2D), give an
	 * empty string.
	 */
	public static String getStatusInfo(byte bStatus){
		String sRet="";
		switch(bStatus){
			case RES_OK:
				sRet="成功";
			break;
			case RES_FAIL:
				sRet="失败";
			break;
			case RES_TIME_OUT:
				sRet="超时";
			break;
			// The literal 0x23 has the same value as RES_NO_DATA.
			case 0x23:
				sRet="无此请示数据";
			break;
		}
		return sRet;
	}
	
	public final static byte RES_ERROR   = 0x2D;
	public final static byte RES_FAIL 	 = 0x21;//失败
	public final static byte RES_OK 	 = 0x20;//成功
	public final static byte RES_TIME_OUT= 0x22;//超时
	public final static byte RES_NO_DATA = 0x23;//无数据
	
	/**
	 * These header fields are public, static and not final, so a change made by any caller is seen
	 * by every later use in the process.
	 */
	public static int m_nHeadLength =0;
	public static byte m_nPackType = 0x01;//压缩(普通数据)
	public static byte m_nMark = (byte) 0x01;//包头固定
	public static byte m_nRequestType = 0;//请求编号
	public static byte m_nMinPackType = 0x01; //压缩(快照数据)
	/**
	 * One 16-byte array; because it is static, every user of DefHash reads and writes the same
	 * array.
	 */
	public static byte[] m_nSessionID = new byte[16];
	public static short m_nSeq 	= 1;
	public static byte m_nVersion 	= 2;
	public static byte m_nLanguage 	= 1;
}
