/*
 * Bar that steps through a list of commands: the left and right triangles move the current index,
 * and only the current command's label is drawn in the middle. A tap on the centre asks the parent
 * screen to run its current command, which the screen reads back from this bar.
 */
package org.lorritra.engine;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CommandBar {
	private int h;

	private int w;

	private int x;

	private int y;
	
	protected Vector commands = new Vector(5);
	
	/**
	 * -1 means the bar is empty; otherwise it indexes commands.
	 */
	protected int currentIndex = -1;
	
	private Screen parent;
	
	protected int previousIndex = -1;

	public CommandBar(Screen parent) {
		this.parent = parent;
	}

	public void layout(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void paint(Graphics g) {
		g.setColor(Constants.COLOR_COMMANDBAR_BG);
		g.fillRect(x, y, w, h);
		
		// The left arrow is highlighted only when a command exists before the current one, and the
		// right arrow only when one exists after it.
		if(currentIndex>0){
			g.setColor(Constants.COLOR_COMMANDBAR_INDICATER_HL);
		}else{
			g.setColor(Constants.COLOR_COMMANDBAR_INDICATER_DARK);
		}
		// Each triangle is 18 pixels wide, points outward from 2 pixels inside its end, and leaves
		// 2 pixels above and below.
		g.fillTriangle(x+2, y+(h>>1), x+20, y+2, x+20, y+h-2);
		
		if(currentIndex<commands.size()-1){
			g.setColor(Constants.COLOR_COMMANDBAR_INDICATER_HL);
		}else{
			g.setColor(Constants.COLOR_COMMANDBAR_INDICATER_DARK);
		}
		g.fillTriangle(x+w-2, y+(h>>1), x+w-20, y+2, x+w-20, y+h-2);
		
		if(currentIndex!=-1){
			g.setColor(Constants.COLOR_COMMANDBAR_TEXT);
			g.drawString(((Command)commands.elementAt(currentIndex)).getText(), x+(w>>1), y+1, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void pointerPressed(int x, int y) {
		// Each arrow zone is 20 pixels wide, and the centre zone spans 50 pixels either side of
		// the middle.
		if(x>this.x && x<20  && y>this.y && y<this.y+h){
			previous();
		}else if(x<this.x+w && x>this.x+w-20 && y>this.y && y<this.y+h){
			next();
		}else if(x<this.x+(w>>1)+50 && x>this.x+(w>>1)-50 && y>this.y && y<this.y+h && parent!=null){
			parent.doCommand(parent.getCurrentCommand());
		}
	}

	public void addCommand(Command com) {
		commands.addElement(com);
		// A newly added command becomes the current one.
		currentIndex = commands.size()-1;
	}

	public void removeCommand(Command com) {
		commands.removeElement(com);
		// Clamps the index after removal; removing the last remaining command leaves -1.
		if(currentIndex>commands.size()-1){
			currentIndex = commands.size()-1;
		}
	}
	
	public void clear(){
		commands.removeAllElements();
		currentIndex = -1;
	}
	
	public void next(){
		if(currentIndex<commands.size()-1){
			currentIndex++;
		}
	}
	
	public void previous(){
		if(currentIndex>0){
			currentIndex--;			
		}
	}
	
	public Command getCurrentCommand(){
		// Requires a non-empty bar, since with index -1 Vector.elementAt throws.
		return (Command) commands.elementAt(currentIndex);
	}
}
