/*
 * Averaging helpers over int arrays used by the indicator classes: exponential and simple moving
 * averages, a moving root mean square and a percent division. Each writes results for indices 0 to
 * nCount-1 into the caller's arResult and keeps no state between calls.
 */
package index;

import dataStructure.KData;

import tools.MathFP;

public class IndexExpMA
{
	/**
	 * Exponential average of each bar's m_nCur in MathFP fixed point, seeded with the first bar.
	 * Each result is nWeight/(nPeriod+1) of the new value plus the rest of the previous result, so
	 * nPeriod 12 and nWeight 2 take 2/13 and 11/13.
	 */
	public boolean calc(KData kData, int[] arResult, int nCount, int nPeriod, int nWeight)
	{
		if (nCount >= 1)
		{
			arResult[0] = kData.m_KPoints[0].m_nCur;
			for (int i = 1; i < nCount; i++)
			{
				long weight = MathFP.div(MathFP.toFP(nWeight), MathFP.toFP(nPeriod + 1));
				arResult[i] = (int) MathFP.toLong(MathFP.mul(weight,MathFP.toFP(kData.m_KPoints[i].m_nCur))); 

				weight = MathFP.div(MathFP.toFP(nPeriod + 1 - nWeight), MathFP.toFP(nPeriod + 1));
				arResult[i] += (int) MathFP.toLong(MathFP.mul(weight,MathFP.toFP(arResult[i - 1])));
			}
		}
		return true;
	}
	
	/**
	 * Same recurrence as above, over a plain input array.
	 */
	public boolean calc(int[] arInput, int[] arResult, int nCount, int nPeriod, int nWeight)
	{
		if (nCount >= 1)
		{
			arResult[0] = arInput[0];
			for (int i = 1; i < nCount; i++)
			{
				long weight = MathFP.div(MathFP.toFP(nWeight), MathFP.toFP(nPeriod + 1));
				arResult[i] = (int) MathFP.toLong(MathFP.mul(weight,MathFP.toFP(arInput[i])));

				weight = MathFP.div(MathFP.toFP(nPeriod + 1 - nWeight), MathFP.toFP(nPeriod + 1));
				arResult[i] += (int) MathFP.toLong(MathFP.mul(weight,MathFP.toFP(arResult[i - 1])));
			}
		}
		return true;

	}
	
	public int ccSafeDividePercent(int Son, int Mother,int DefaultIfMotherZero)
	{
	    if (Mother==0)
		{
		    if (Son==0)
				return 100;
			else
				return DefaultIfMotherZero;
		}
	    else
			return Son*100/Mother;	    	 
	}
	
	/**
	 * nPeriod must be at least 1. Example with period 3 and inputs 3, 6, 9, 12: running means 3, 4
	 * and 6, then the sliding sum 27 gives 9.
	 */
	public void ccMathMA(int[] arInput, int[] arResult, int nCount, int nPeriod)
	{
		long Sum=0;
		int i;
	    	  
		for (i=0; i<Math.min(nPeriod,nCount); i++)
	    {
			Sum+=arInput[i];
			arResult[i]=(int) (Sum/(i+1));
	    }

	    for (i=nPeriod; i<nCount; i++)
	    {
	        Sum+=(arInput[i]-arInput[i-nPeriod]);
	        arResult[i]=(int) (Sum/nPeriod);	    
	    }
	}
	
	public boolean ccMovingAverage(int[] arInput, int[] arResult, int nCount, int nPeriod, int type)
	{
		switch(type)
		{
		case 1:
			ccMathMA(arInput, arResult, nCount, nPeriod);
			return true;
		default:
			return this.calc(arInput, arResult, nCount, nPeriod, 1);
		}
	}
	
	/**
	 * During the first nPeriod values the sum is divided by nPeriod, not by the count seen so far.
	 */
	public boolean ccSSD(int[] arInput, int[] arResult, int nCount, int nPeriod)
	{
	    long Sum=0;
		int i, value;
	    if (nPeriod<1) nPeriod=1;

	    for (i=0; i<Math.min(nPeriod,nCount); i++)
	    {
			value = arInput[i];
			// The squares are taken in long: a deviation of more than 4.63 (x10000) would
			// overflow an int.
			Sum+=(long)value*value;
			arResult[i]=sqrt(Sum/nPeriod);
	    }

	    for (i=nPeriod; i<nCount; i++)
	    {
	        value = arInput[i-nPeriod];
	        Sum-=(long)value*value;
	        value = arInput[i];
	        Sum+=(long)value*value;
	        arResult[i]=sqrt(Sum/nPeriod);
	    }
		return true;
	}
	
	public int sqrt(long num)
	{
		return (int) MathFP.toLong(MathFP.sqrt(MathFP.toFP(Math.abs(num))));
	}
}
