/*
 * Short codes 1–10 for navigation, select, soft, clear, star and pound keys, as passed to
 * onKeyDown handlers such as PopMenu's.
 */
package gui;

public class KeyCode {
	// 键盘的状态信息
	public static final short KEY_UP = 1;
	public static final short KEY_DOWN = 2;
	public static final short KEY_LEFT = 3;
	public static final short KEY_RIGHT = 4;
	public static final short KEY_FIR = 5;
	public static final short KEY_LEFT_SOFT = 6;
	public static final short KEY_RIGHT_SOFT = 7;
	public static final short KEY_CLEAR = 8;
	public static final short KEY_STAR = 9;
	public static final short KEY_POUND = 10;
}
