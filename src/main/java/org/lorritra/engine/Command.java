/*
 * Fixed set of three labelled commands; the private constructor means callers tell them apart by
 * identity (==).
 */
package org.lorritra.engine;

public class Command {

	public static final Command COMMAND_STOP = new Command("Stop");

	public static final Command COMMAND_START = new Command("Start");
	
	public static final Command COMMAND_BACK = new Command("Back");
	
	private String label;

	private Command(String label) {
		this.label = label;
	}
	
	public String getText(){
		return label;
	}
}
