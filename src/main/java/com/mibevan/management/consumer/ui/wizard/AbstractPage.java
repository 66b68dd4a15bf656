package com.mibevan.management.consumer.ui.wizard;

import com.mibevan.management.consumer.Resources;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * One page of a wizard. The wizard calls onShow each time the page appears and onNext when Next
 * or Finish is pressed on it.
 */
public abstract class AbstractPage extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Set before the subclass constructor runs, so pages may use both while building.
	 */
	protected Wizard w;
	protected ResourceBundle res = Resources.get();

	public AbstractPage(Wizard w) {
		this.w = w;
	}

	/**
	 * Called after the page is put in the wizard and Next is set from enableNext().
	 */
	public void onShow() {
	}

	/**
	 * @return true to move on (or, with Finish, to close the wizard); false keeps the page
	 */
	public boolean onNext() {
		return true;
	}

	/**
	 * Whether Back is shown on this page. The first page never shows it.
	 */
	public boolean showBack() {
		return true;
	}

	/**
	 * Whether this page shows Finish instead of Next.
	 */
	public boolean showFinish() {
		return false;
	}

	/**
	 * Whether Next starts enabled when the page is shown.
	 */
	public boolean enableNext() {
		return true;
	}
}
