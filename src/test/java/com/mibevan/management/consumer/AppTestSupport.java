package com.mibevan.management.consumer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds components in a view and answers the message dialogs the views show.
 */
public class AppTestSupport {

	/** Every component of the given type below c, in layout order. */
	public static <T> ArrayList<T> findAll(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	static <T extends JButton> T button(Container c, Class<T> type, String text) {
		for (T b : findAll(c, type)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Waits in the background for a message dialog, presses its first button and keeps its message
	 * in result[0].
	 */
	static Thread answerDialog(final String[] result) {
		return answerDialog(result, null);
	}

	/**
	 * The same, pressing the button with the given text.
	 */
	static Thread answerDialog(final String[] result, final String buttonText) {
		Thread t = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							JOptionPane pane = findAll((JDialog) w, JOptionPane.class).get(0);
							result[0] = String.valueOf(pane.getMessage());
							final JButton ok = buttonText == null ? findAll(pane, JButton.class).get(0)
									: button(pane, JButton.class, buttonText);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									ok.doClick();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.start();
		return t;
	}
}
