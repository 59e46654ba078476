package index;

public class IndexMode
{
	/**
	 * Byte codes naming each indicator; each value is distinct, from 0 to 9.
	 */
	public static final byte VOLUME 			= 0;	// 成交量
	public static final byte MACD 				= 1;	// MACD
	public static final byte DMI 				= 2;	// DMI
	public static final byte DMA 				= 3;	// DMA
	public static final byte RSI 				= 4;	// RSI
	public static final byte WR 				= 5;	// WR
	public static final byte SAR 				= 6;	// SAR
	public static final byte KDJ 				= 7;	// KDJ
	public static final byte BOLL 				= 8;	// BOLL
	public static final byte MCST 				= 9;	// MCST
}
