/*
 * A doubly linked list in which one class serves both as the list (topNode, endNode, size) and as
 * its nodes (base, prevNode, nextNode, index). Callers add to the list and walk it through the
 * head object.
 */
package tools;

public class LinkList {
	LinkList topNode;
	LinkList endNode;
	public Object base;
	LinkList prevNode,nextNode;
	int size;
	int index;
	
	public LinkList(){ }
	
	public LinkList(Object gui){
		base = gui;
	}
	
	public void addNode(Object gui){
		LinkList temp = endNode;
		if(temp == null){
			temp = new LinkList(gui);
			// index records the append position, taken from size before it is incremented, so the
			// first node gets 0.
			temp.index =  size;
			topNode = temp;
			endNode = temp;
		}else{
			temp.nextNode = new LinkList(gui);
			temp.nextNode.index =  size;
			temp.nextNode.prevNode = temp;
			endNode = temp.nextNode;
		}
		size++;
	}
	
	public LinkList nextNode(LinkList linkItem)
	{
		// A walk stops at endNode even when its nextNode is set, so setEndNode can shorten a walk.
		return linkItem != endNode? linkItem.nextNode : null;
	}

	public LinkList prevNode(LinkList linkItem)
	{
		return linkItem != topNode? linkItem.prevNode : null;
	}
	public LinkList getTopNode(){
		return topNode;
	}
	
	public LinkList getEndNode(){
		return endNode;
	}
	
	public void setEndNode(LinkList newEnd){
		endNode = newEnd;
	}
	
	public void setNextNode(LinkList temp){
		temp.nextNode = null;
	}
	
	public void setTopNode(LinkList newTop){
		topNode = newTop;
	}
	
	public void setPrevNode(LinkList temp){
		temp.prevNode = null;
	}
	public int getSize(){
		return size;
	}
	
	public void setSize(int nSize){
		size = nSize;
	}
	
	public int getIndex()
	{
		return index;	
	}
}
