/*
 * Scrollable list of items inside a View's display rectangle, with a CommandBar along the bottom
 * and a ScrollBar on the right. The selection drives scrolling: setSelectedIndex swaps the
 * selected item's default command into the bar and calls updateDisplayScope to move the
 * firstIndex..lastIndex window. paint draws from firstIndex until the area above the bar is full
 * and records where it stopped as lastIndex. When one item is taller than that area (firstIndex ==
 * lastIndex), up and down shift itemYOffset by a font height instead of changing the selection.
 */
package org.lorritra.engine;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.lorritra.item.Item;
import org.lorritra.item.StringItem;

public class Screen {
	private static final int BORDER_WIDTH = 3;

	private static final int SCROLL_BAR_WIDTH = 5;
	
	private static final int COMMAND_HEIGHT = Config.FONT_HEIGHT + 2;

	/**
	 * Index of the first painted item; moved by updateDisplayScope and reset by clear.
	 */
	private int firstIndex;

	/**
	 * Sum of item heights, rebuilt by layout, grown by append and zeroed by clear.
	 */
	protected int height;

	/**
	 * Pixels a tall first item is shifted up by; it changes by FONT_HEIGHT per step and returns to
	 * 0 whenever the window moves.
	 */
	private int itemYOffset;

	/**
	 * Item at which paint stopped; equal to firstIndex when one item fills the area, or
	 * items.size() when all items fit.
	 */
	private int lastIndex;

	private View view;

	private int selectedIndex = -1;
	
	private boolean autoScroll = false;

	protected Vector items = new Vector();

	protected CommandBar commandBar = new CommandBar(this);

	protected ScrollBar scrollBar = new ScrollBar();

	/**
	 * Last pointer y seen, so each drag event can be compared with the one before it.
	 */
	int tempY = 0;

	public void paint(Graphics g) {

		g.setColor(Constants.COLOR_SCREEN_BG);
		// Clipping to the view's rectangle keeps overflowing items from drawing outside it.
		g.setClip(view.displayX, view.displayY, view.displayW, view.displayH);
		g.fillRect(view.displayX, view.displayY, view.displayW, view.displayH);

		g.setColor(Constants.COLOR_SCREEN_BORDER);
		g.drawRect(view.displayX, view.displayY, view.displayW, view.displayH);

		// Items start inside the border and are lifted by itemYOffset while a tall item is being
		// scrolled.
		int yOffset = view.displayY + BORDER_WIDTH - itemYOffset;

		int index;
		for (index = firstIndex; index < items.size(); index++) {
			Item item = (Item) items.elementAt(index);
			item.paint(g, yOffset, index==selectedIndex);
			yOffset += item.getHeight();
			
			// Stops once the next item would start at or below the limit above the bar and border:
			// with displayY 0, displayH 200 and a 12-pixel font, the limit is 200-14-3 = 183.
			if(yOffset >=view.displayY + view.displayH- COMMAND_HEIGHT - BORDER_WIDTH){
				break;
			}
		}
		lastIndex = index;
		
		//paint scroll bar
		scrollBar.paint(g, selectedIndex, items.size());
		
		//paint command bar
		commandBar.paint(g);
	}

	public void setView(View view) {
		this.view = view;
	}

	public void pop() {
		view.pop();
	}

	public void push(Screen screen) {
		view.push(screen);
	}

	public void pointerPressed(int x, int y) {
		tempY = y;

		if (commandBar != null) {
			commandBar.pointerPressed(x, y);
		}
	}

	/**
	 * A drag down the screen acts like the UP key and a drag up acts like DOWN, one step per event
	 * whose y changed; tempY is updated first so the next event measures from here.
	 */
	public void pointerDragged(int x, int y) {
		if (tempY < y) {
			tempY = y;
			if (firstIndex == lastIndex) {
				//the selected item is too large
				itemYOffset -= Config.FONT_HEIGHT;
				// Scrolling up cannot go above the top of the first item.
				if(firstIndex==0 && itemYOffset<0){
					itemYOffset = 0;
				}
				// Past the top of a tall item the previous item is selected, and
				// updateDisplayScope then resets the offset to 0.
				if(itemYOffset<0){
					setSelectedIndex(selectedIndex-1);
				}
			} else {
				if (selectedIndex > 0) {
					setSelectedIndex(selectedIndex - 1);
				}
			}
		} else if (tempY > y) {
			tempY = y;
			if (firstIndex == lastIndex) {

				itemYOffset += Config.FONT_HEIGHT;
			} else {
				if (selectedIndex < items.size() - 1) {
					setSelectedIndex(selectedIndex + 1);
				}
			}
		}
	}

	/**
	 * An activated item receives every key; otherwise UP and DOWN move the selection or scroll a
	 * tall item, LEFT and RIGHT step the command bar, and FIRE runs the current command.
	 */
	public void keyPressed(int key, int action) {
		Item item = null;
		if(items.size()>0){
			item = getSelectedItem();
		}
		if(item!=null && item.isActivate()){
			item.keyPressed(key, action);
		}else{
			switch (key) {
			default:
				switch (action) {
				case Canvas.UP:
					if (firstIndex == lastIndex) {
						// the selected item is too large
						itemYOffset -= Config.FONT_HEIGHT;
						if (firstIndex == 0 && itemYOffset < 0) {
							itemYOffset = 0;
						}
						if (itemYOffset < 0) {
							setSelectedIndex(selectedIndex - 1);
						}
					} else {
						if (selectedIndex > 0) {
							setSelectedIndex(selectedIndex - 1);
						}
					}
					break;
				case Canvas.DOWN:
					if (firstIndex == lastIndex) {
						itemYOffset += Config.FONT_HEIGHT;
					} else {
						if (selectedIndex < items.size() - 1) {
							setSelectedIndex(selectedIndex + 1);
						}
					}
					break;
				case Canvas.FIRE:
					doCommand(getCurrentCommand());
					break;
				case Canvas.RIGHT:
					commandBar.next();
					break;
				case Canvas.LEFT:
					commandBar.previous();
					break;
				default:
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Shared entry for FIRE and the bar's centre tap; it forwards to commandAction.
	 */
	public void doCommand(Command com){
		commandAction(com);
	}
	
	/**
	 * Does nothing here; ScreenAppender overrides it to handle its commands.
	 */
	public void commandAction(Command com){
		
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	/**
	 * Returns null when nothing is selected (index -1) or the index is past the end, which
	 * setSelectedIndex relies on.
	 */
	public Item getSelectedItem(){
		Item rV = null;
		if (items.size()!=0&&selectedIndex >=0 && selectedIndex <= items.size()-1) {
			rV = (Item) items.elementAt(selectedIndex);
		}
		return rV;
	}
	
	public void keyRepeated(int key, int action){
		
	}
	
	public void keyReleased(int key, int action){
		
	}

	/**
	 * Wraps the text in a StringItem, adds it, then recomputes the visible window.
	 */
	public void append(String message) {
		StringItem item = new StringItem(message);
		append(item);
		updateDisplayScope();
	}

	/**
	 * Items are laid out only while the view is shown; otherwise layout() sizes them later. Their
	 * width is the display width less a border on each side and the scroll bar: a 240-pixel view
	 * gives 240 - 6 - 5 = 229.
	 */
	public void append(Item item) {
		if (view != null && view.isShown()) {
			item.layout(view.displayX + BORDER_WIDTH, view.displayW - (BORDER_WIDTH<<1)
					- SCROLL_BAR_WIDTH);
		}
		items.addElement(item);
		// The first item added becomes selected, so keys have a target.
		if(items.size()==1){
			setSelectedIndex(0);
		}
		height += item.getHeight();
		
		// With autoScroll set, each append selects the new last item, which moves the window to
		// the bottom.
		if(autoScroll){
			setSelectedIndex(items.size()-1);
		}
		
		if (view != null && view.isShown()) {
			repaint();
		}		
	}
	
	public void setAutoScroll(boolean b){
		this.autoScroll = b;
	}

	/**
	 * Rebuilds the engine's log commands while shown, then asks the canvas to redraw this view's
	 * rectangle; view must be set, since its bounds are read either way.
	 */
	public void repaint() {
		if(view!=null && view.isShown()){
			UIEngine.getInstance().cmmandLayout();
		}
		UIEngine.getInstance().repaint(view.displayX, view.displayY, view.displayW, view.displayH);
	}

	protected void clear(Graphics g) {
		g.setColor(Constants.COLOR_SCREEN_BG);
		g.fillRect(view.displayX, view.displayY, view.displayW, view.displayH);
	}

	public int getX() {
		return view.displayX;
	}

	public int getY() {
		return view.displayY;
	}

	public int getWidth() {
		return view.displayW;
	}

	public int getHeight() {
		return view.displayH;
	}

	/**
	 * Moves the window so it contains the selection. Selecting above firstIndex makes that item
	 * the top and walks down to find lastIndex. Selecting at or past lastIndex makes it the bottom
	 * and walks up summing heights until they reach the area height. Example: displayH 200, a
	 * 14-pixel bar and 40-pixel items, selecting item 9 gives sums 40, 80, 120, 160, 200, which
	 * passes 183 at index 5, so firstIndex becomes 6 and items 6 to 9 are shown.
	 */
	private void updateDisplayScope() {
		int yOffset = 0;
		if (selectedIndex < firstIndex) {
			firstIndex = selectedIndex;
			for (int index = firstIndex; index < items.size(); index++) {
				Item item = (Item) items.elementAt(index);
				yOffset += item.getHeight();
				if (yOffset >= view.displayY + view.displayH - COMMAND_HEIGHT - BORDER_WIDTH) {
					lastIndex = index;
					break;
				}
			}
			itemYOffset = 0;
		} else if (selectedIndex > 0 && selectedIndex >= lastIndex) {
			lastIndex = selectedIndex;
			int index;
			for (index = lastIndex; index >= 0; --index) {
				Item item = (Item) items.elementAt(index);
				yOffset += item.getHeight();
				if (yOffset >= view.displayH - COMMAND_HEIGHT - BORDER_WIDTH) {
					// If the selected item alone fills the area it becomes both first and last,
					// which switches up and down to offset scrolling.
					if(index==lastIndex){
						firstIndex = index;
					}else{
						firstIndex = index+1;
					}
					break;
				}
			}
			
			// A new window always starts at the top of its first item.
			itemYOffset = 0;
		}

	}
	
	/**
	 * The old selection's default command is removed before the index changes, and the new one's
	 * is added afterwards, where it becomes the bar's current command.
	 */
	public void setSelectedIndex(int index){
		Item item = getSelectedItem();
		if(item!=null && item.getDefaultCommand()!=null){
			removeCommand(item.getDefaultCommand());
		}
		selectedIndex = index;
		updateDisplayScope();
		item = getSelectedItem();
		if(item!=null && item.getDefaultCommand()!=null){
			addCommand(item.getDefaultCommand());
		}
	}
	
	/**
	 * Re-lays out items and rebuilds height, then places the command bar across the bottom
	 * COMMAND_HEIGHT pixels and the scroll bar along the right edge above it.
	 */
	public void layout(){
		height = 0;
		if (view.isShown()) {
			for(Enumeration enu=items.elements();enu.hasMoreElements();){
				Item item = (Item)enu.nextElement();
				if (item.getWidth() != view.displayW) {
					item.layout(view.displayX + BORDER_WIDTH, view.displayW - (BORDER_WIDTH<<1)
							- SCROLL_BAR_WIDTH);
				}
				height += item.getHeight();
			}
		}
		commandBar.layout(view.displayX, view.displayY+view.displayH-COMMAND_HEIGHT, view.displayW, COMMAND_HEIGHT);
		scrollBar.layout(view.displayX + view.displayW - SCROLL_BAR_WIDTH - 1, view.displayY, SCROLL_BAR_WIDTH, view.displayH - COMMAND_HEIGHT);
	}
	
	/**
	 * Removing the only item goes through clear() to reset every index. Otherwise the selection is
	 * reapplied: clamped to the new last index, or set to the removed index so the item that moved
	 * into its place is selected.
	 */
	public void removeElementAt(int index){
		if(index>=0 && index<=items.size()-1){
			if(items.size()==1){
				clear();
			}else{
				items.removeElementAt(index);
				if(selectedIndex>items.size()-1){
					setSelectedIndex(items.size()-1);
				}else{
					setSelectedIndex(index);
				}
			}
		}
	}
	
	/**
	 * Drops every item from fromIndex to the end; from 0 it is a full clear, and out-of-range
	 * values do nothing. The selection moves only if it was in the removed tail.
	 */
	public void removeElementsFrom(int fromIndex){
		if(fromIndex == 0 ){
			clear();
		}else if(fromIndex>=0 && fromIndex<=items.size()-1){
			while(items.size()>fromIndex){
				items.removeElementAt(fromIndex);
			}
			if(selectedIndex>items.size()-1){
				setSelectedIndex(items.size()-1);
			}
		}
	}
	
	/**
	 * Resets the items and all scroll state, including the selection to -1; commands in the bar
	 * are kept.
	 */
	public void clear(){
		items.removeAllElements();
		height = 0;
		selectedIndex = -1;
		firstIndex = 0;
		lastIndex = 0;
		itemYOffset = 0;
	}
	
	public int getSize(){
		return items.size();
	}
	
	public void addCommand(Command com){
		commandBar.addCommand(com);
	}
	
	public void removeCommand(Command com){
		commandBar.removeCommand(com);
	}
	
	public Command getCurrentCommand(){
		return commandBar.getCurrentCommand();
	}
	
	public void clearAllCommands(){
		commandBar.clear();
	}
}
