/*
 * Pages are added in order, and start() shows page 0 and then opens the dialog. The button
 * listeners then move one index through the page list. Next and Finish both ask the current page's
 * onNext before moving or closing, so a page can refuse to leave, while Back and Cancel never
 * consult the page. Pages reach the dialog only through the Wizard interface, to turn Next and
 * Finish on or off.
 */
package com.mibevan.management.consumer.ui.wizard;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.FSMDialog;
import com.mibevan.management.consumer.ui.JButtonLSI;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Modal dialog that walks its pages in the order they were added, with Back, Next, Finish and
 * Cancel. Finish closes the dialog once the last page's onNext accepts it.
 */
public class WizardDialog extends FSMDialog implements Wizard {

	private static final long serialVersionUID = 1L;

	private ArrayList<AbstractPage> pages = new ArrayList<AbstractPage>();
	/**
	 * Stays -1 until start() shows the first page; after that it is the index of the page on
	 * screen, which the Back, Next and Finish listeners read.
	 */
	private int current = -1;

	private JButtonLSI back;
	private JButtonLSI next;
	private JButtonLSI finish;
	private JButtonLSI cancel;

	public WizardDialog(Window owner, String title) {
		super(owner, FSMDialog.LARGE);
		setTitle(title);
		createButtons();
	}

	public void addPage(AbstractPage page) {
		pages.add(page);
	}

	/**
	 * Shows the first page, then the dialog. Being modal, this returns when the dialog closes.
	 */
	public void start() {
		showPage(0);
		setVisible(true);
	}

	@Override
	public void enableNext(boolean b) {
		// Both buttons follow one flag because showPage makes only one of them visible on any
		// page.
		next.setEnabled(b);
		finish.setEnabled(b);
	}

	private void createButtons() {
		back = JButtonLSI.getDarkButton(Resources.get().getString("wizardBack"), null);
		next = JButtonLSI.getDarkButton(Resources.get().getString("wizardNext"), null);
		finish = JButtonLSI.getDarkButton(Resources.get().getString("wizardFinish"), null);
		cancel = JButtonLSI.getDarkButton(Resources.get().getString("cancel"), null);

		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showPage hides Back on page 0, so this button cannot take the index below zero.
				showPage(current - 1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pages.get(current).onNext()) {
					showPage(current + 1);
				}
			}
		});
		finish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pages.get(current).onNext()) {
					close();
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel closes without calling onNext, so no page gets to act on its choices.
				close();
			}
		});

		JPanel buttonPanel = getButtonPanel();
		buttonPanel.add(back);
		buttonPanel.add(Utils.getHorizontalGap(10));
		buttonPanel.add(next);
		buttonPanel.add(finish);
		buttonPanel.add(Utils.getHorizontalGap(20));
		buttonPanel.add(cancel);
	}

	/**
	 * The page's enableNext is applied before onShow, so a page may still change Next from onShow
	 * through w.enableNext and have the last word.
	 */
	private void showPage(int index) {
		AbstractPage page = pages.get(index);
		current = index;

		JPanel contentPanel = getContentPanel();
		contentPanel.removeAll();
		contentPanel.add(page, BorderLayout.CENTER);

		back.setVisible(index > 0 && page.showBack());
		next.setVisible(!page.showFinish());
		finish.setVisible(page.showFinish());
		enableNext(page.enableNext());
		page.onShow();

		// Needed because removeAll and add on a container that is already showing neither lay it
		// out again nor paint it.
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	private void close() {
		// Hiding a modal dialog lets the setVisible(true) call in start() return; dispose then
		// frees the window.
		setVisible(false);
		dispose();
	}
}
