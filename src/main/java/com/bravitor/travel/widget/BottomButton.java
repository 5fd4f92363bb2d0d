/*
 * Plain holder for one bottom-menu button: its label, its icon resource id and whether it marks
 * the current page.
 */
package com.bravitor.travel.widget;

/**
 * 底部菜单的一个按钮：文字、图标，以及是否为当前页面。
 */
public class BottomButton {

	private String text;
	private int imageResource;
	/**
	 * Starts as false until setCurrent is called.
	 */
	private boolean current;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

}
