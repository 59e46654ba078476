package trade.Fund;

/**
 * <p>
 * 				基金产品 - 参数类。
 * <p>
 * 				类功能：基金申购、认购、赎回、撤单时存储的基金产品参数列
 * 				表。
 *
 */
public class FundProduct {
	String companyID;	// 公司代码(从上一个页面中返回)
	String fundID;		// 基金代码
	String fundName;		// 基金名称
	String fundPrice;	// 基金价格 - 基金净值
	String fundHold;		// 该基金产品持有数量
	// 撤单时有初始订单流水号。
	String orderID;		// 初始流水号
	String orderType;	// 订单类型
	
	protected FundProduct() {
	}
	
	/**
	 * 清空所有参数
	 */
	public void clear(){
		companyID 	= null;
		fundID 		= null;
		fundName 	= null;
		fundPrice 	= null;
		fundHold 	= null;
		orderID 	= null;
		orderType 	= null;
	}
}
