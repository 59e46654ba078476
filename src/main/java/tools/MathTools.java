/*
 * Integer scaling and percentage-text helpers for price values, computed through MathFP calls or,
 * in one overload, through float arithmetic when AppInfo.ifSuportFloat is set. Every method that
 * divides by an argument returns 0 or a zero-percent string instead of dividing when that argument
 * is zero.
 */
package tools;

import app.AppInfo;

public class MathTools {
	public  static long  getScalePos2(long c, long m , long h)
	{  
		long l=0;
		// Computes c/m*h with all three converted by toFP; a negative result is printed but still
		// returned.
		if (c!=0 && m!=0 && h!=0)
		{
			l= MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c),MathFP.toFP(m)),MathFP.toFP(h)));
			if (l<0)
			{
				System.out.println("getScalePos ERROR:\r\n" +l);
			}
		}
		return l;
	}
	public  static long  getScalePos(long c, long m , long h)
	{  
		long l=0;
		if (c!=0 && m!=0 && h!=0)
		{
			// Unlike getScalePos2, this passes m and h to div and mul as given, not through toFP.
			l= MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c),m),h));
			if (l<0)
			{
				System.out.println("getScalePos ERROR:\r\n" +l);
			}
		}
		return l;
	}
	
	public  static long  getScalePos(int c, int m , int h)
	{  
		long l=0;
		if (c!=0 && m!=0 && h!=0)
		{
			if(AppInfo.ifSuportFloat){
				float fc=c;
				float fm=m;
				float fh=h;
				// The float path truncates toward zero: c 1, m 3 and h 100 give 33.
				l=(long)(fc/fm*fh);
			}else
				l= MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(c),MathFP.toFP(m)),MathFP.toFP(h)));
			
		}
		return l;
	}
	
	public static String longToString(final long l,final String code) {
		// Divides l by 10000 before formatting, so 123456 is formatted from 12.3456.
		return MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L)),code);
	}
	public static String longToString(final long l,final byte dec) {
		return MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L)),dec);
	}
	public static long longs(final long l) {
		return MathFP.div(MathFP.toFP(l), MathFP.toFP(10000L));
	}
	
	public static String getPercentage(final long l,final byte dec) {
		String per = MathFP.toString(MathFP.div(MathFP.toFP(l), MathFP.toFP(100L)),dec)+"%";
		// Only positive values get an explicit "+"; l 250 becomes 2.5 formatted to dec places,
		// followed by "%".
		if (l > 0)
			per = "+" + per;
		return per;
	}
	
	public static String GetRise(long nCurPri, long PrePri)
	{
		  return (nCurPri-PrePri)+"";
	}
	
	public  static String GetRisePer(long nNewPri, long nPrevClose)
	{  //返回带“+”或“-”号、保留两位小数的百分比字符串
		String ret="0";
		// The sign is added by hand and the division uses the absolute difference, so 110 against
		// 100 gives "+", then 10 to two places, then "%". Equal prices give "0%", and any
		// non-positive price gives "0.00%".
		if(nNewPri>0&&nPrevClose>0){
			if(nNewPri > nPrevClose)
			{
				ret = "+"+MathFP.toString(MathFP.mul(MathFP.div(MathFP.toFP(nNewPri-nPrevClose),MathFP.toFP(nPrevClose)),MathFP.toFP(100L)),2)+"%";
			}
			else if(nNewPri < nPrevClose)
			{
				ret = "-"+MathFP.toString(MathFP.mul(MathFP.div(MathFP.toFP(nPrevClose-nNewPri),MathFP.toFP(nPrevClose)),MathFP.toFP(100L)),2)+"%";
			}
			else
			{
				ret = "0%";
			}
		}else{
			ret="0.00%";
		}
		return ret;
	}
	
	public static  long GetRisePerLong(long nNewPri, long nPrevClose){
		if(nPrevClose == 0)
			return 0;
		// The result is the change in hundredths of a percent, so 110 against 100 gives 1000.
		if(nNewPri > nPrevClose)
			return MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(nNewPri-nPrevClose),MathFP.toFP(nPrevClose)),MathFP.toFP(10000L)));
		else if(nNewPri < nPrevClose)
			return -MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(nPrevClose-nNewPri),MathFP.toFP(nPrevClose)),MathFP.toFP(10000L)));
		else
			return 0;
	}
	
	public  static String GetRisePer2(long nNewPri, long nPrevClose)
	{  //nNewPri占nPrevClose的百分比
		String ret="0";
		if(nNewPri==0 || nPrevClose==0)
			ret= "0.00%";
		else {
			if (nNewPri == nPrevClose)
				ret = "100.00%";	
			else  
			{
				if(nPrevClose==0)
					ret="0.00%";
				else if (nNewPri> 0  )
					
				{
					// This is the ratio of nNewPri to nPrevClose as a percentage, so 50 against
					// 200 gives 25 formatted to two places.
					ret = MathFP.toString(MathFP.mul(MathFP.div(
							MathFP.toFP(nNewPri), MathFP.toFP(nPrevClose)),
							MathFP.toFP(100L)), 2) + "%";
				}
				else if(nNewPri<0)
				{
					ret = MathFP.toString(MathFP.mul(MathFP.div(
							MathFP.toFP(nNewPri), MathFP.toFP(nPrevClose)),
							MathFP.toFP(100L)), 2) + "%";
				}else{
					ret="0%";
				}
			}
		}
		return ret;
	}
	
	/**
	 * 计算MM占nPrevClose的百分比字符串
	 */
	public static String GetFlex(int MM, int nPrevClose){
		String ret = "0";
		if (MM == 0 || nPrevClose == 0)
			ret = "0.00%";
		else {
			// A zero nPrevClose also gives "0.00%", so div never sees a zero divisor.
			ret = MathFP.toString(MathFP.mul(MathFP.div(MathFP.toFP(MM), MathFP.toFP(nPrevClose)),MathFP.toFP(100L)), 2) + "%";
		}
		return ret;
	}
	
	public static long GetFlexLong(int MM, int nPrevClose){
		if (MM == 0 || nPrevClose == 0)
			return 0;
		else {
			// Whole-percent form of GetFlex: 3 against 12 gives 25.
			return MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(MM), MathFP.toFP(nPrevClose)),MathFP.toFP(100L)));
		}
	}
}
