/*
 * Builds a transparent panel with a caption label on the left and a date chooser in the centre.
 * The chooser's text editor is disabled, so a date can only be picked through its calendar button.
 * initCalendar applies the chooser's styling, and updateUIComponent applies it again after the
 * chooser's UI is refreshed. getDate returns the picked date as year, month abbreviation and
 * two-digit day joined by hyphens, or null when nothing is picked.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;
import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FSMCalendar extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel header;
	private JDateChooser mydatechooser;
	private float eventFilterLabelFontSize = 11.0f;
	private String headerLabel;
	 public enum Months
	    {
	        Jan, Feb, Mar, Apr, May, Jun,
	        Jul, Aug, Sep, Oct, Nov, Dec;

	        /**
	         * Maps a one-based month number to its abbreviation. Any value outside 1 to 12 falls
	         * back to Jan.
	         */
	        public static Months get(int month)
	        {
	        	
	            switch (month)
	            {
	                case 1: return Jan;
	                case 2: return Feb;
	                case 3: return Mar;
	                case 4: return Apr;
	                case 5: return May;
	                case 6: return Jun;
	                case 7: return Jul;
	                case 8: return Aug;
	                case 9: return Sep;
	                case 10: return Oct;
	                case 11: return Nov;
	                case 12: return Dec;
	            }

	            return Jan;
	        }
	    }
	
	
	/**
	 * Creates a labelled date chooser panel with the given header text.
	 */
	public FSMCalendar(String headerLabel) {
		setOpaque(false);
		setLayout(new BorderLayout());
		this.headerLabel = headerLabel;
		init();
	}

	private void init() {
		header = new JLabel();
		header.setAlignmentY(.5f);
		header.setFont(header.getFont().deriveFont(eventFilterLabelFontSize));
		header.setForeground(Utils.TITLE_TEXT_COLOR);
		header.setText(headerLabel);
		mydatechooser = new JDateChooser();
		mydatechooser.setDateFormatString(Utils.UI_FORMAT);
		mydatechooser.setBackground(Color.WHITE);
		mydatechooser.setForeground(Color.BLACK);
		initCalendar();
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.add(mydatechooser);
		setBackground(Color.WHITE);
		add(header, BorderLayout.WEST);
		add(panel, BorderLayout.CENTER);
	}
	public void updateUIComponent() {
		// Refreshing the component tree reinstalls the chooser's UI delegates, so the custom
		// styling is applied again right after.
		SwingUtilities.updateComponentTreeUI(mydatechooser);
		initCalendar();
	}

	private void initCalendar() {
		JTextField dateField = (JTextField) mydatechooser.getDateEditor().getUiComponent();
		// Disabling the editor blocks typing. The disabled text colour set below keeps the shown
		// date readable.
		mydatechooser.getDateEditor().setEnabled(false);
		mydatechooser.getCalendarButton().setOpaque(false);
		mydatechooser.getCalendarButton().setBorderPainted(false);
		mydatechooser.getCalendarButton().setBackground(null);
		mydatechooser.getCalendarButton().setForeground(null);
		// Fixes the chooser's preferred size at 100 by 25 pixels.
		mydatechooser.setPreferredSize(new Dimension(100, 25));
		dateField.setFont(dateField.getFont().deriveFont(eventFilterLabelFontSize));
		dateField.setBackground(Color.WHITE);
		dateField.setBorder(BorderFactory.createEmptyBorder());
		dateField.setDisabledTextColor(Utils.TITLE_TEXT_COLOR);
		
		mydatechooser.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Utils.TITLE_TEXT_COLOR), BorderFactory.createEmptyBorder(0, 5, 0, 2)));
		
	}
	
	public String getDate(){
		if(mydatechooser !=null && mydatechooser.getCalendar() !=null){
			Calendar cal = mydatechooser.getCalendar();
			// The pattern pads the day to at least two digits: 5 becomes "05" and 17 stays "17".
			DecimalFormat formatter =  new DecimalFormat("#00.###");
			formatter.setDecimalSeparatorAlwaysShown(false);
			String day = formatter.format(cal.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so 1 is added before the lookup. A calendar on day 5
			// of month index 2 yields year + "-Mar-05".
			String month = Months.get(cal.get(Calendar.MONTH)+1).toString();
			int year = cal.get(Calendar.YEAR);
			return year+"-"+month+"-"+day;
		}
		return null;
	}
	
	/* Resets the date to null */
	public void clearDate(){
		// After this, getDate returns null until a new date is picked.
		mydatechooser.setCalendar(null);
	}
	
	public JDateChooser getdatechooser(){
		return mydatechooser;
	}
	
	public JLabel getLabel(){
		return header;
	}
}
