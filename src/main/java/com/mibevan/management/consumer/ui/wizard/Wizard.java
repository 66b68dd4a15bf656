package com.mibevan.management.consumer.ui.wizard;

/**
 * What a wizard page may ask of the wizard that shows it.
 */
public interface Wizard {

	/**
	 * Enables or disables Next (Finish on the last page) for the page shown.
	 */
	void enableNext(boolean b);
}
