package trade;

/**
 * 回调接口类
 */
public interface TradeOperCallBackListener {

	/**
	 * 接收数据处理
	 * 
	 * @param header
	 *            数据头
	 * @param body
	 *            数据内容
	 */
	public void receiveData(TradeHead header, TradeResultBodyPackBase body);

	/**
	 * 超时处理
	 */
	public void timeOut();

	/**
	 * 取消处理
	 */
	public void cancel();
}
