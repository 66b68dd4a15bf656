package com.mibevan.management.consumer;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Colours, formats, images and small layout helpers shared by the views.
 */
public class Utils {

	public static final Color TITLE_TEXT_COLOR = new Color(125, 138, 159);
	public static final Color TITLE_BG_COLOR = new Color(236, 241, 246);
	public static final Color TITLE_BORDER_COLOR = new Color(189, 205, 218);
	public static final Color DASHBOARD_TEXT_COLOR_DARK = new Color(64, 72, 86);
	public static final Color NO_DISK_MSG_COLOR = new Color(160, 40, 40);
	public static final Color TEMPERATURE_GREEN = new Color(0, 140, 60);
	public static final Color TEMPERATURE_RED = new Color(210, 30, 30);
	public static final Color DARK_GREEN = new Color(0, 128, 0);
	public static final Color DARK_YELLOW = new Color(190, 150, 0);
	public static final Color DARK_RED = new Color(170, 0, 0);

	/** Date format of the library: year, English short month, day and 24-hour time. */
	public static final SimpleDateFormat SFLIB_DATE_FORMAT = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
	/** Date pattern of the date choosers. */
	public static final String UI_FORMAT = "dd-MMM-yyyy";
	/** Date and time as the tables show them. */
	public static final SimpleDateFormat UI_DATE_FORMAT = new SimpleDateFormat(UI_FORMAT + " HH:mm:ss", Locale.ENGLISH);

	public static final String FOUR_STEP_WIZARD_STEP_TWO_IMAGE = "images/wizard_step2.png";
	public static final String WARNING_NOTE_IMAGE_FILE_PATH = "images/warning_note.png";

	public static final int SMARTATTRIBUTE_WearRangeDelta = 177;
	public static final int SMARTATTRIBUTE_Temperature = 194;

	// ATA APM levels: 1, 2-127, 128, 129-253 and 254.
	private static final String APM_LEVEL_MIN_POWER_W_STANDBY_STR = "Minimum power consumption with Standby";
	private static final String APM_LEVEL_INT_POWER_W_STANDBY_STR = "Intermediate power management with Standby";
	private static final String APM_LEVEL_MIN_POWER_WO_STANDBY_STR = "Minimum power consumption without Standby";
	public static final String APM_LEVEL_INT_POWER_WO_STANDBY_STR = "Intermediate power management without Standby";
	private static final String APM_LEVEL_MAX_PERFORMANCE_STR = "Maximum performance";

	/**
	 * Loads an image from the class path, or returns null when there is none (an empty path, as
	 * getLightButton passes for its disabled state) or it cannot be read.
	 */
	public static Image loadImage(String path) {
		try {
			URL url = path.isEmpty() ? null : Utils.class.getClassLoader().getResource(path);
			return url == null ? null : ImageIO.read(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ImageIcon loadImageIcon(String path) {
		return new ImageIcon(loadImage(path));
	}

	/**
	 * Returns the display text of an APM level, or the number itself outside 1 to 254.
	 */
	public static String APMLevelToStr(int level) {
		if (level == 1)
			return APM_LEVEL_MIN_POWER_W_STANDBY_STR;
		if (level >= 2 && level <= 127)
			return APM_LEVEL_INT_POWER_W_STANDBY_STR;
		if (level == 128)
			return APM_LEVEL_MIN_POWER_WO_STANDBY_STR;
		if (level >= 129 && level <= 253)
			return APM_LEVEL_INT_POWER_WO_STANDBY_STR;
		if (level == 254)
			return APM_LEVEL_MAX_PERFORMANCE_STR;
		return String.valueOf(level);
	}

	/**
	 * The APM level choices in ascending order: display text to the level sent to the drive.
	 */
	public static HashMap<String, Integer> getAPMLevelData() {
		HashMap<String, Integer> data = new LinkedHashMap<String, Integer>();
		data.put(APM_LEVEL_MIN_POWER_W_STANDBY_STR, 1);
		data.put(APM_LEVEL_INT_POWER_W_STANDBY_STR, 64);
		data.put(APM_LEVEL_MIN_POWER_WO_STANDBY_STR, 128);
		data.put(APM_LEVEL_INT_POWER_WO_STANDBY_STR, 192);
		data.put(APM_LEVEL_MAX_PERFORMANCE_STR, 254);
		return data;
	}

	/**
	 * Unit of a SMART attribute: the short form follows the values, the long form labels the
	 * chart axis.
	 */
	public static String getUnit(long id, boolean shortForm) {
		if (id == SMARTATTRIBUTE_Temperature)
			return shortForm ? "\u00B0C" : "Temperature (\u00B0C)";
		if (id == SMARTATTRIBUTE_WearRangeDelta)
			return shortForm ? "%" : "Wear range delta (%)";
		return shortForm ? "" : "Value";
	}

	public static String edFromBoolean(boolean b) {
		return Resources.get().getString(b ? "enabled" : "disabled");
	}

	public static boolean edToBoolean(String s) {
		return Resources.get().getString("enabled").equals(s);
	}

	public static String ynFromBoolean(boolean b) {
		return Resources.get().getString(b ? "yes" : "no");
	}

	/**
	 * The text before the first NUL character.
	 */
	public static String splitAtZero(String s) {
		int i = s.indexOf('\0');
		return i < 0 ? s : s.substring(0, i);
	}

	public static String splitAtZero(byte[] b) {
		int i = 0;
		while (i < b.length && b[i] != 0)
			i++;
		return new String(b, 0, i);
	}

	/** HTML text that wraps at the given width in pixels. */
	public static String wrapText(int width, String text) {
		return "<html><body style='width: " + width + "px; text-align: center'>" + text + "</body></html>";
	}

	public static void centerWindow(Window w) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
	}

	/**
	 * Gives the (undecorated) window a transparent background where per-pixel translucency is
	 * supported. Returns false when it is not, never throws.
	 */
	public static boolean quietlyTryToMakeWindowTransparent(Window w) {
		try {
			GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			if (!gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT))
				return false;
			w.setBackground(new Color(0, 0, 0, 0));
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	public static Component getHorizontalGap(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	public static Component getVerticalGap(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	/** A transparent panel laying out its children left to right. */
	public static JPanel getHorizontalPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		return panel;
	}

	/** A transparent panel laying out its children top to bottom. */
	public static JPanel getVerticalPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		return panel;
	}

	/** The selected button of the group, or null. */
	public static JRadioButton getSelection(ButtonGroup group) {
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton b = e.nextElement();
			if (b.isSelected())
				return (JRadioButton) b;
		}
		return null;
	}

	/** Flat white combo box with the given text colour. */
	public static void setComboUI(JComboBox combo, Color foreground) {
		combo.setUI(new BasicComboBoxUI());
		combo.setBackground(Color.WHITE);
		combo.setForeground(foreground);
		combo.setBorder(BorderFactory.createLineBorder(TITLE_BORDER_COLOR));
	}

	/** Dates after today cannot be picked. */
	public static void setDateLimits(JDateChooser chooser) {
		chooser.setMaxSelectableDate(new Date());
	}

	public static void showMessage(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	/**
	 * Drags an undecorated window by the component it listens to.
	 */
	public static class WindowMoveListener extends MouseAdapter {
		private Component component;
		private Window window;
		private Point start;

		public WindowMoveListener(Component component, Window window) {
			this.component = component;
			this.window = window;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			start = e.getLocationOnScreen();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			Point p = e.getLocationOnScreen();
			Point loc = window.getLocation();
			window.setLocation(loc.x + p.x - start.x, loc.y + p.y - start.y);
			start = p;
		}
	}

	/** A transparent radio button. */
	public static class RadioButtonItem extends JRadioButton {
		private static final long serialVersionUID = 1L;

		public RadioButtonItem(String text, boolean selected) {
			super(text, selected);
			setOpaque(false);
		}
	}

	/** A transparent row holding one check box. */
	public static class CheckBoxItem extends JPanel {
		private static final long serialVersionUID = 1L;
		public JCheckBox checkBox;

		public CheckBoxItem(String text, boolean selected) {
			setOpaque(false);
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			checkBox = new JCheckBox(text, selected);
			checkBox.setOpaque(false);
			add(checkBox);
		}
	}
}
