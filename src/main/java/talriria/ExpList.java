/*
 * Fetches a list from a URL on its own thread and passes the parsed result to a DynamicView. The
 * constructor starts the thread. run queues a PelveBexItem with this object as the ReceiveData
 * callback. receiveData unpacks the bytes into ExpListData. The cancel, error and timeout
 * callbacks do nothing.
 */
package talriria;

import dataStructure.ExpListData;

import gui.Gui;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import view.DynamicView;

public class ExpList extends Thread implements ReceiveData{
	
	DynamicView dView;
	String nUrl;
	
	public ExpList (Gui g,String url){
		if(g instanceof DynamicView){
			dView = (DynamicView) g;
		}
		this.nUrl = url;
		// Both fields are assigned before start, so run always sees the URL.
		this.start();
	}
	
	@Override
	public void run(){
		PelveBexItem item = new PelveBexItem(this,nUrl,null,false);
		PelveBex.getInstance().setPelveBexItem(item);
	}
	
	@Override
	public void receiveData(byte[] bData) {		
		ExpListData dData = new ExpListData();
		dData.unpack(bData);		
		// If the Gui was not a DynamicView, the data is parsed but discarded.
		if(dView != null){
			dView.setData(dData, false);
		}
	}


	@Override
	public void cancel() {

	}

	@Override
	public void error() {

	}

	@Override
	public void timeOut() {

	}


}
