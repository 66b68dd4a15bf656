/*
 * A combo box that installs its own UI delegate and carries a popup width. getPopupSize reports
 * that width along with the box's current height. The optional alignment mode makes the box
 * editable and sends a Home key press whenever the selected item changes.
 */
package com.mibevan.management.consumer.ui;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class FSMComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	protected int popupWidth;

	public FSMComboBox(ComboBoxModel aModel, boolean correctAlignment) {
		super(aModel);
		// The box is editable only when alignment correction is requested.
		setEditable(correctAlignment);
		if (correctAlignment) {
			correctAlignment();
		}
		setUI(new FSMComboBoxBoxUI());
		this.popupWidth = 0;
	}

	public FSMComboBox(Object[] items) {
		super(items);
		setUI(new FSMComboBoxBoxUI());
		this.popupWidth = 0;
	}

	public FSMComboBox(Vector<?> items) {
		super(items);
		setUI(new FSMComboBoxBoxUI());
		this.popupWidth = 0;
	}
	
	public void setPopupWidth(int width) {
		this.popupWidth = width;
	}
	
	/**
	 * A popup width below 1 is replaced by the box's current width and stored. The first call
	 * therefore fixes the width, and later resizes don't change it.
	 */
	public Dimension getPopupSize() {
		Dimension size = getSize();
		if (this.popupWidth < 1) {
			this.popupWidth = size.width;
		}
		return new Dimension(this.popupWidth, size.height);
	}

	/**
	 * When an item is selected, presses Home so the start of the selected text is shown.
	 */
	public void correctAlignment() {
		// Item listeners fire on both deselection and selection, so one change can send Home
		// twice. If a Robot can't be created, the stack trace is printed and nothing else happens.
		this.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				try {
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_HOME);
					robot.keyRelease(KeyEvent.VK_HOME);
				} catch (AWTException awte) {
					awte.printStackTrace();
				}
			}
		});
	}

}
