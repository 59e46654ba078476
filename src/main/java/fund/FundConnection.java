/*
 * Sends one fund data request through the PelveBex singleton and routes the reply bytes to the
 * view that asked for it. The request code chooses the target view, and the inner FData receiver
 * calls that view's setData. Timeout, cancel and error only print.
 */
package fund;

import app.AppInfo;

import gui.Gui;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

public class FundConnection{

    Gui g;
    private String urlStr;
    private byte[] bSend;
    PelveBexItem item;
    int sel;
    FundView fView;
    FundOptionalView foView;
    MFundListCtrlView mftView;
    public FundConnection(Gui g,String url,byte[] send ,int rqst){
	// With a null or empty URL the object is created but no request is made.
	if(url==null || url.equals(""))return;
	urlStr = url;
	bSend = send;
	sel = rqst;
	// Code 0 targets a FundOptionalView, code 8 a FundView, and any other code an
	// MFundListCtrlView. The cast throws if the passed Gui is of another type.
	if(sel == 0) {
	    foView = (FundOptionalView)g;
	}else if(sel == 8) {
	    fView = (FundView)g;
	}else{
	    mftView = (MFundListCtrlView)g;
	}
	run();
    }
    public void run(){
	try{

	    AppInfo.setPelveBexItem();
	    // The new item replaces the current PelveBex item, and setAuotRefresh compares against
	    // this reference.
	    item = new PelveBexItem(new FData(),urlStr,bSend,false);
	    PelveBex.getInstance().setPelveBexItem(item);
	}catch(Exception e){
	    System.out.println("FundConnection run");
	}
    }
    public void setAuotRefresh(int t){
	// Auto-refresh is set only if this connection's item is still the current one in PelveBex and
	// refresh isn't already on.
	if(item==PelveBex.getInstance().ITEM){
	    if(!PelveBex.getInstance().ITEM.isAutoRefresh()){
		if(t>0){
		    PelveBex.getInstance().setAutoRefreshTime(t);
		}
	    }
	}
    }
    /**
     * Received data goes to whichever of the three views the constructor set for sel.
     */
    class FData implements ReceiveData{
	@Override
	public void receiveData(byte[] data){
	    if(sel == 0) {   
		foView.setData(data);
	    }else if(sel == 8) {
		fView.setData(data);
	    }else{
		mftView.setData(data);
	    }
	}
	@Override
	public void cancel(){
	    System.out.println("time out");
	}
	@Override
	public void error(){
	    System.out.println("time out");
	}
	@Override
	public void timeOut(){
	    System.out.println("time out");
	}		
    }
}
