package com.melnenix.wordsmatchforchildren;

/**
 * One card of the play grid: its value, whether it is matched (mark), whether it is open in the
 * current try (tempMark), and which part of a "left - right" value it shows (position).
 */
public class ValuePare {
	private boolean mark;
	private String value;
	private boolean tempMark;
	private int position;

	public ValuePare(boolean mark, String value, boolean tempMark, int position) {
		this.mark = mark;
		this.value = value;
		this.tempMark = tempMark;
		this.position = position;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public String getValue() {
		return value;
	}

	public boolean isTempMark() {
		return tempMark;
	}

	public void setTempMark(boolean tempMark) {
		this.tempMark = tempMark;
	}

	public int isPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public String toString() {
		return value + " mark: " + mark + " tempMark: " + tempMark + " position: " + position;
	}
}
