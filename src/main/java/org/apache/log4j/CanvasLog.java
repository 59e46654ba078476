/*
 * Logs to the shared UIEngine screen: each message is numbered, shown by the engine and kept in a
 * buffer, while a lazily built form collects comma-separated class names and one priority.
 */
package org.apache.log4j;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import org.lorritra.engine.UIEngine;

public class CanvasLog implements ILog {

	private static final UIEngine uiEngine = UIEngine.getInstance();

	private OptionForm optionForm = null;
	/**
	 * Static, so numbering continues across all instances and starts at 0.
	 */
	private static long counter = 0;

	private StringBuffer logBuffer = new StringBuffer();

	public CanvasLog() {
	}

	static {
		// Runs once when the class loads, so the shared engine is initialised before any instance
		// appends.
		uiEngine.init();
	}

	public void appendLog(Object message) {
		if (uiEngine != null) {
			// For example, the first message "  hi " becomes "[0] hi" plus a newline, and counter
			// moves to 1.
			String m = "[" + (counter++) + "] " + message.toString().trim()+"\n";
			uiEngine.append(m);
			logBuffer.append(m);
		}
	}

	public void clear() {
	}

	public Displayable getLogDisplay() {
		uiEngine.cmmandLayout();
		return uiEngine;
	}

	public Displayable getOptionDisplay() {
		if (this.optionForm == null) {
			this.optionForm = new OptionForm();
		}
		return this.optionForm;
	}

	private class OptionForm extends Form implements ItemStateListener {

		/**
		 * Constraint 0 allows any text; input is capped at 20 characters, which bounds the comma
		 * list.
		 */
		TextField textField = new TextField("ClassName", "", 20, 0);
		/**
		 * Type 1 is an exclusive choice, so exactly one level is selected.
		 */
		ChoiceGroup optionFormChoice = new ChoiceGroup("Priority", 1);

		public OptionForm() {
			super("FormLog");
			this.optionFormChoice.append("debug", null);
			this.optionFormChoice.append("info", null);
			this.optionFormChoice.append("warn", null);
			this.optionFormChoice.append("error", null);
			this.optionFormChoice.append("fatal", null);
			super.append(textField);
			super.append(optionFormChoice);
		}

		public void itemStateChanged(Item item) {
		}

		public TextField getOptionFormTextField() {
			return this.textField;
		}

		public ChoiceGroup getLevelChoice() {
			return this.optionFormChoice;
		}
	}

	public Vector getChoiceClass() {
		if (this.optionForm == null) {
			// Null until getOptionDisplay has built the form.
			return null;
		}
		String input = this.optionForm.getOptionFormTextField().getString();
		if (input == null) {
			return null;
		}
		Vector v = new Vector();
		// Splits on commas without trimming: "A,,B" gives A, an empty name and B, and text without
		// commas gives one element.
		int index = input.indexOf(",");
		while (index != -1) {
			String className = input.substring(0, index);
			v.addElement(className);
			input = input.substring(index + 1, input.length());
			index = input.indexOf(",");
		}
		v.addElement(input);
		return v;
	}

	public String getOptionLogLevel() {
		return this.optionForm == null ? "" : this.optionForm.getLevelChoice()
				.getString(this.optionForm.getLevelChoice().getSelectedIndex());
	}

	/**
	 * 获取所有日志信息
	 * 
	 * @return String
	 */
	public String getAllLogs() {
		return logBuffer.toString();
	}

}
