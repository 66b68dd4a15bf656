/*
 * Keeps the position and height that the basic popup works out. The width comes from the combo's
 * getPopupSize instead, so the popup need not match the box width.
 */
package com.mibevan.management.consumer.ui;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI whose popup takes its width from FSMComboBox.getPopupSize.
 */
public class FSMComboBoxBoxUI extends BasicComboBoxUI {

	@Override
	protected ComboPopup createPopup() {
		return new BasicComboPopup(comboBox) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
				// This cast means the UI may be installed only on an FSMComboBox.
				return super.computePopupBounds(px, py, ((FSMComboBox) comboBox).getPopupSize().width, ph);
			}
		};
	}
}
