/*
 * Tab page contract: Main swaps pages only if onHide returns true, then calls onShow.
 */
package com.mibevan.management.consumer;

public interface FSMView {
	void onShow();
	boolean onHide();
}
