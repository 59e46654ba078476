/*
 * Holds one market's two trading sessions, a midpoint value and a derived count of per-minute
 * points.
 */
package talriria;

import tools.Util;

public class MarketTime
{
    public int firstOpen;
	public int firstClose;
	public int midScale;
	public int secondOpen;
	public int secondClose;
	public int maxMinCount;
    public int marketId;

	public MarketTime(int marketId,int fistopen,int firsclose,int midscale,int secondopen,int secondclose)
	{
		this.marketId=marketId;
        this.firstClose=firsclose;
		this.firstOpen=fistopen;
		this.midScale=midscale;
		this.secondClose=secondclose;
		this.secondOpen=secondopen;
		// The count is the sum of both sessions' differences from Util.calcTimeDiffer, plus 2; if
		// each difference were 120, the count would be 242.
		this.maxMinCount=Util.calcTimeDiffer(fistopen,firsclose)+Util.calcTimeDiffer(secondopen,secondclose)+2;
	}
}
