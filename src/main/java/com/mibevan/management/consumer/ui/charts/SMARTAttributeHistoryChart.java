/*
 * Shows the recorded history of one SMART attribute of a disk as a JFreeChart line chart inside a
 * modal dialog, with the attribute's current, raw, worst and threshold values in a grid above it.
 * setData fills those labels, resets the settings panel to normalized values over the last day,
 * then setChartData asks SMARTHistoryInterface for a TimeSeriesCollection covering that range. An
 * all-empty result shows a warning message; otherwise a chart is built with a date axis fixed to
 * the selected range and a value axis padded around the data. The inner ChartSettings panel lets
 * the user change the value type and range: apply validates and reloads, while cancel returns to
 * whichever view current_mode records. The message, chart and settings panels share one central
 * area, and the show* methods choose which of them is visible.
 */
package com.mibevan.management.consumer.ui.charts;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.SMARTAttribute;
import com.mibevan.management.consumer.ui.FSMCalendar;
import com.mibevan.management.consumer.ui.FSMDialog;
import com.mibevan.management.consumer.ui.ImageButton;
import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.MessagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTick;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.Tick;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.data.general.Series;
import org.jfree.data.time.DateRange;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;

import sflib.SMARTHistoryInterface;

public class SMARTAttributeHistoryChart extends FSMDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared resource bundle for every label, button text and message in the dialog, including
	 * those built by the inner classes.
	 */
	private static final ResourceBundle res = Resources.get();

	/**
	 * Series keys looked up with indexOf in createChart to give each line a fixed colour; a key
	 * the dataset lacks is simply not coloured.
	 */
	public static final String RAW_SERIES_KEY = "raw";
	public static final String THRESHOLD_SERIES_KEY = "threshold";
	public static final String NORMALIZED_SERIES_KEY = "normalized";

	/**
	 * Both fonts are derived from a plain JLabel's default font so that they follow the look and
	 * feel, at size 12.
	 */
	private final Font plain = new JLabel().getFont().deriveFont(Font.PLAIN,
			12);
	private final Font bold = new JLabel().getFont()
			.deriveFont(Font.BOLD, 12);

	/**
	 * current_mode holds only the chart or message view, never the settings view, so cancel in the
	 * settings panel can return to the view shown before settings opened.
	 */
	private static final int MSG_VIEW = 0;
	private static final int CHART_VIEW = 1;
	private int current_mode = CHART_VIEW;

	/**
	 * Set by setData or setAvailableForFutureData; the data queries below read them and assume
	 * they are set.
	 */
	private DiskInformation di;
	private SMARTAttribute attr;

	private JPanel centralPanel;
	private JPanel valueDisplayPanel;
	private JPanel msgWrapper;
	private ImageButton settings;
	private JLabel currValue;
	private JLabel rawVal;
	private JLabel worstVal;
	private JLabel threshold;
	private JButton close;

	private ChartSettings settingsView;
	private MessagePanel msgPanel;

	private XYLineAndShapeRenderer renderer;

	/**
	 * Null until the first load; setChartData replaces all three on every successful load, and the
	 * chart panel keeps showing the previous chart object while hidden.
	 */
	private TimeSeriesCollection dataset = null;
	private JFreeChart chart = null;
	private ChartPanel chartPanel = null;

	/**
	 * Builds the components and listeners only; a caller must then call setData or
	 * setAvailableForFutureData before showing the dialog, since nothing is loaded here.
	 */
	public SMARTAttributeHistoryChart(Window window) {
		super(window, FSMDialog.LARGE);
		initDialogView();
		initActionHandlers();
	}

	private void initDialogView() {

		close = JButtonLSI.getLightButton(res.getString("close"), null,
				Color.BLACK);
		close.setAlignmentX(Component.LEFT_ALIGNMENT);
		getButtonPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 20, 5));
		getButtonPanel().add(close);

		valueDisplayPanel = new JPanel();
		// Two rows of four cells filled in add order, so the first row holds current value and raw
		// value (each label, then its value) and the second holds worst value and threshold.
		valueDisplayPanel.setLayout(new GridLayout(2, 4));
		valueDisplayPanel.setBackground(Utils.TITLE_BG_COLOR);

		// One LineBorder instance is shared by the four value labels; getStringLabel builds its
		// own for the caption labels.
		LineBorder border = new LineBorder(Utils.TITLE_BORDER_COLOR, 3);
		currValue = new JLabel();
		currValue.setBorder(border);
		currValue.setFont(plain);
		currValue.setOpaque(true);
		currValue.setBackground(Color.WHITE);
		currValue.setHorizontalAlignment(JLabel.CENTER);

		rawVal = new JLabel();
		rawVal.setBorder(border);
		rawVal.setFont(plain);
		rawVal.setOpaque(true);
		rawVal.setBackground(Color.WHITE);
		rawVal.setHorizontalAlignment(JLabel.CENTER);

		worstVal = new JLabel();
		worstVal.setBorder(border);
		worstVal.setFont(plain);
		worstVal.setBackground(Color.WHITE);
		worstVal.setHorizontalAlignment(JLabel.CENTER);
		worstVal.setOpaque(true);

		threshold = new JLabel();
		threshold.setBorder(border);
		threshold.setFont(plain);
		threshold.setBackground(Color.WHITE);
		threshold.setHorizontalAlignment(JLabel.CENTER);
		threshold.setOpaque(true);

		valueDisplayPanel.add(getStringLabel(res.getString("currentValue")));
		valueDisplayPanel.add(currValue);
		valueDisplayPanel.add(getStringLabel(res.getString("rawValue")));
		valueDisplayPanel.add(rawVal);
		valueDisplayPanel.add(getStringLabel(res.getString("worstValue")));
		valueDisplayPanel.add(worstVal);
		valueDisplayPanel.add(getStringLabel(res.getString("threshold")));
		valueDisplayPanel.add(threshold);

		// Opens the settings panel; it stays visible in both the chart and message views, so a new
		// range can be picked after an empty result.
		settings = new ImageButton(new ImageIcon(
				Utils.loadImage("images/settings-icon.png")));
		settings.setAlignmentX(Component.RIGHT_ALIGNMENT);
		settings.setOpaque(false);

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		panel.add(settings);

		JPanel verticalPanel = Utils.getVerticalPanel();
		verticalPanel.add(valueDisplayPanel);
		verticalPanel.add(panel);

		// Created with no chart; setChartData attaches one only when data exists.
		chartPanel = new ChartPanel(null);
		chartPanel.setPreferredSize(new Dimension(500, 230));

		settingsView = new ChartSettings();
		settingsView.setVisible(false);

		msgPanel = new MessagePanel();
		msgWrapper = Utils.getVerticalPanel();
		msgWrapper.setOpaque(false);
		// The 75-pixel gap pushes the message down so it sits roughly where the chart would be.
		msgWrapper.add(Utils.getVerticalGap(75));
		msgWrapper.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		msgWrapper.add(msgPanel);

		// The three views are stacked in a vertical panel and the show* methods toggle their
		// visibility, so the hidden ones take no space.
		centralPanel = Utils.getVerticalPanel();
		centralPanel.add(msgWrapper);
		centralPanel.add(chartPanel);
		centralPanel.add(settingsView);

		JPanel contentPanel = getContentPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(verticalPanel, BorderLayout.NORTH);
		contentPanel.add(centralPanel, BorderLayout.CENTER);

	}

	private void initActionHandlers() {
		close.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides and then disposes the dialog, releasing its native resources; a caller
				// that wants to show it again must call setData again.
				SMARTAttributeHistoryChart.this.setVisible(false);
				SMARTAttributeHistoryChart.this.dispose();
			}
		});

		settings.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showSettingsView();
			}
		});
	}

	/**
	 * Caption cell for the value grid, bold and transparent so the grid's title background shows
	 * through, with a 160x25 preferred size.
	 */
	private JLabel getStringLabel(String text) {
		LineBorder border = new LineBorder(Utils.TITLE_BORDER_COLOR, 3);
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setPreferredSize(new Dimension(160, 25));
		label.setBorder(border);
		label.setOpaque(false);
		label.setFont(bold);
		return label;
	}

	/**
	 * Makes the dialog modal, so showing it afterwards blocks the caller until close. Settings are
	 * reset before loading, so each call starts from normalized values over the last 24 hours
	 * regardless of what was chosen last time.
	 */
	public void setData(DiskInformation di, SMARTAttribute attr) {
		setModal(true);
		this.attr = attr;
		this.di = di;
		setTitle(attr.name);
		currValue.setText(attr.currValue + "");
		rawVal.setText(attr.rawValue + "");
		worstVal.setText(attr.worstValue + "");
		threshold.setText(attr.threshold + "");
		settingsView.setDefaultSettings();
		// Loads the data and selects the chart or message view; the values are shown with string
		// concatenation, so a null would appear as the text "null".
		setChartData(attr.id);
	}

	/**
	 * Sets the title and attribute but loads no data and leaves the value labels and settings as
	 * they were; only an information message is shown.
	 */
	public void setAvailableForFutureData(DiskInformation di, SMARTAttribute attr) {
		setModal(true);
		this.attr = attr;
		this.di = di;
		setTitle(attr.name);
		showAvailableForFutureMsg("SMART History logging and graphs will be available in a future release");
	}

	private void setChartData(long id) {

		// The dataset always reflects the settings panel's current value type and range at the
		// time of the call.
		dataset = createDataset();

		// allEmpty stays true only when every series is empty. A dataset with no series also counts
		// as empty and shows a message.
		boolean allEmpty = true;
		for (Object series : dataset.getSeries()) {
			allEmpty = allEmpty && ((Series) series).isEmpty();
		}

		if (allEmpty) {
			// Repeats the query with null bounds to tell "no history at all" from "nothing in the
			// chosen range", so the user gets the matching message.
			if(!isLogDataAvailable()){
				showMsg(res.getString("noSMARTHistory"));
			}else{
				showMsg(res.getString("noSMARTHistoryForRange"));
			}
			
		} else {
			chart = createChart(dataset, id);
			// Zooming, mouse-wheel scrolling and the popup menu are all turned off, so the axes
			// stay on the ranges set by the custom axes.
			chartPanel.setChart(chart);
			chartPanel.setDomainZoomable(false);
			chartPanel.setRangeZoomable(false);
			chartPanel.setMouseWheelEnabled(false);
			chartPanel.setMouseZoomable(false);
			chartPanel.setPopupMenu(null);
			showChartView();
		}

	}

	/**
	 * Same value type as the current settings, but with null start and end instead of the selected
	 * range. Returns true when at least one series holds an item.
	 */
	private boolean isLogDataAvailable(){
		TimeSeriesCollection dataSet;
		if (settingsView.isValueTypeRaw()) {
			dataSet = SMARTHistoryInterface.getRawSMARTHistoryDataSet(di,
					attr, null, null);
		} else {
			dataSet = SMARTHistoryInterface.getNormalizedSMARTHistoryDataSet(
					di, attr, null, null);
		}
		boolean allEmpty = true;
		for (Object series : dataSet.getSeries()) {
			allEmpty = allEmpty && ((Series) series).isEmpty();
		}
		return !allEmpty;
	}
	
	/**
	 * Start and end are given to the library as text in its own date format; if the selected date
	 * cannot be parsed they become empty strings.
	 */
	private TimeSeriesCollection createDataset() {

		String startTime = settingsView.getSFLIBStartTime();
		String endTime = settingsView.getSFLIBEndTime();

		if (settingsView.isValueTypeRaw()) {
			return SMARTHistoryInterface.getRawSMARTHistoryDataSet(di, attr,
					startTime, endTime);
		}

		return SMARTHistoryInterface.getNormalizedSMARTHistoryDataSet(di, attr,
				startTime, endTime);
	}

	/**
	 * Builds an XY line chart with a legend and tooltips but no URLs, then replaces both axes with
	 * the custom ones below. Called only when at least one series has data.
	 */
	private JFreeChart createChart(TimeSeriesCollection dataset, long id) {

		String rangeAxisLabel = Utils.getUnit(id, false);
		final JFreeChart chart = ChartFactory.createXYLineChart("",
				res.getString("date"), rangeAxisLabel, dataset,
				PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);

		final XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);

		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinePaint(Color.lightGray);
		plot.setOutlineVisible(false);

		// The domain axis is fixed to the range selected in the settings panel, not to the span of
		// the data.
		SMARTDateAxis dateAxis = new SMARTDateAxis(settingsView.getStartDate(),
				settingsView.getEndDate());
		plot.setDomainAxis(dateAxis);

		// Reads series 0 and 1 directly, so the dataset must hold at least two series; their
		// combined min and max feed the padded value axis.
		double min = Math.min(dataset.getSeries(0).getMinY(), dataset
				.getSeries(1).getMinY());
		double max = Math.max(dataset.getSeries(0).getMaxY(), dataset
				.getSeries(1).getMaxY());

		// The range axis label is the unit text for the attribute id.
		plot.setRangeAxis(new SMARTValueAxis(min, max, rangeAxisLabel));

		LegendTitle legend = chart.getLegend();
		legend.setPosition(RectangleEdge.TOP);

		legend.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		legend.setFrame(BlockBorder.NONE);
		legend.setItemFont(bold);

		// A new renderer is made for each chart; shapes are hidden so only lines are drawn.
		renderer = new XYLineAndShapeRenderer();
		renderer.setBaseShapesVisible(false);

		// Colours follow the series keys rather than positions: normalized green, raw blue and
		// threshold red.
		int index = dataset.indexOf(NORMALIZED_SERIES_KEY);
		if (index != -1)
			renderer.setSeriesPaint(index, Color.GREEN);

		index = dataset.indexOf(RAW_SERIES_KEY);
		if (index != -1)
			renderer.setSeriesPaint(index, Color.BLUE);

		index = dataset.indexOf(THRESHOLD_SERIES_KEY);
		if (index != -1)
			renderer.setSeriesPaint(index, Color.RED);

		plot.setRenderer(renderer);
		return chart;
	}

	/**
	 * Leaves current_mode unchanged so that cancel knows whether to return to the chart or the
	 * message.
	 */
	private void showSettingsView() {
		chartPanel.setVisible(false);
		settings.setVisible(false);
		settingsView.setVisible(true);
		msgWrapper.setVisible(false);
	}

	/**
	 * Records the chart view as the one cancel returns to, and hides the settings panel and
	 * message.
	 */
	private void showChartView() {
		current_mode = CHART_VIEW;
		settingsView.setVisible(false);
		settings.setVisible(true);
		chartPanel.setVisible(true);
		msgWrapper.setVisible(false);
	}

	/**
	 * Records the message view; the settings button stays visible so a different range can be
	 * tried.
	 */
	private void showMsgView() {
		current_mode = MSG_VIEW;
		chartPanel.setVisible(false);
		settingsView.setVisible(false);
		settings.setVisible(true);
		msgWrapper.setVisible(true);
	}

	/**
	 * Warning style, used for empty results.
	 */
	private void showMsg(String msg) {
		msgPanel.showWarningMessage(msg);
		showMsgView();
	}

	/**
	 * Information style, used for the future-release notice.
	 */
	private void showAvailableForFutureMsg(String msg) {
		msgPanel.showInformationMessage(msg);
		showMsgView();
	}
	
	/**
	 * Returns the Integers 0 to maxvalue minus one, for example 0 to 23 for 24; a zero gives an
	 * empty array.
	 */
	private Integer[] getComboValue(int maxvalue) {
		Integer[] itemnames = new Integer[maxvalue];
		for (int i = 0; i < itemnames.length; i++) {
			itemnames[i] = i;
		}
		return itemnames;
	}

	/**
	 * Settings panel embedded in the dialog: a raw/normalized choice, start and end date pickers
	 * with hour and minute combos, and reset, apply and cancel buttons. Its getters turn the
	 * selections into Dates for the axis and into library-format strings for the query.
	 */
	private class ChartSettings extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * The raw button starts selected, but setDefaultSettings switches to normalized before
		 * every load started by setData.
		 */
		private Utils.RadioButtonItem raw = new Utils.RadioButtonItem(
				res.getString("raw"), true);
		private Utils.RadioButtonItem normalized = new Utils.RadioButtonItem(
				res.getString("normalized"), false);
		private JLabel valueType = new JLabel(res.getString("valueType"));
		private JLabel selectRange = new JLabel(res.getString("selectRange"));
		private JLabel errorLabel;
		private FSMCalendar startDateCal;
		private FSMCalendar endDateCal;
		private JLabel startDatehourLabel = new JLabel(
				res.getString("hourShortHand"));
		private JLabel startDateminuteLabel = new JLabel(
				res.getString("minuteShortHand"));
		private JLabel endDatehourLabel = new JLabel(
				res.getString("hourShortHand"));
		private JLabel endDateminuteLabel = new JLabel(
				res.getString("minuteShortHand"));
		private HourCombo hourComboFrom;
		private MinuteCombo minuteComboFrom;
		private HourCombo hourComboTo;
		private MinuteCombo minuteComboTo;
		private JButton reset;
		private JButton apply;
		private JButtonLSI cancel;
		private ButtonGroup typegrp;

		/**
		 * The 500x220 preferred size is close to the chart panel's 500x230, so swapping the two
		 * views keeps the layout stable.
		 */
		ChartSettings() {
			setOpaque(false);
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			createContents();

			setPreferredSize(new Dimension(500, 220));
		}

		private void createContents() {

			Font font = new JLabel().getFont().deriveFont(Font.BOLD, 14);
			valueType.setFont(font);
			selectRange.setFont(font);

			raw.setOpaque(false);
			normalized.setOpaque(false);
			// The ButtonGroup makes the raw and normalized buttons mutually exclusive.
			typegrp = new ButtonGroup();
			typegrp.add(raw);
			typegrp.add(normalized);
			JPanel rawNomalized = Utils.getHorizontalPanel();
			rawNomalized.add(valueType);
			rawNomalized.add(Utils.getHorizontalGap(30));
			rawNomalized.add(raw);
			rawNomalized.add(Utils.getHorizontalGap(30));
			rawNomalized.add(normalized);

			Dimension panelSize = new Dimension(400, 40);
			Dimension dateSize = new Dimension(200, 40);
			Dimension timeSize = new Dimension(170, 25);

			startDateCal = new FSMCalendar(Resources.get().getString(
					"eventStartDateLabel"));
			// Both date choosers receive the same limits from Utils.
			Utils.setDateLimits(startDateCal.getdatechooser());
			startDateCal.getLabel().setFont(font);
			startDateCal.getLabel().setForeground(Color.BLACK);
			startDateCal.setPreferredSize(new Dimension(200, 40));
			startDateCal.setMaximumSize(dateSize);

			JPanel startTimePanel = getTimePanel(timeSize);
			startTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			hourComboFrom = new HourCombo();
			minuteComboFrom = new MinuteCombo();

			startDatehourLabel.setMaximumSize(new Dimension(15, 20));
			startDateminuteLabel.setMaximumSize(new Dimension(15, 20));
			startTimePanel.add(startDatehourLabel);
			startTimePanel.add(Utils.getHorizontalGap(2));
			startTimePanel.add(hourComboFrom);
			startTimePanel.add(Utils.getHorizontalGap(5));
			startTimePanel.add(startDateminuteLabel);
			startTimePanel.add(Utils.getHorizontalGap(2));
			startTimePanel.add(minuteComboFrom);

			JPanel dateTimePanel = Utils.getHorizontalPanel();
			dateTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			dateTimePanel.setPreferredSize(panelSize);
			dateTimePanel.setMaximumSize(panelSize);
			dateTimePanel.add(startDateCal);
			dateTimePanel.add(Utils.getHorizontalGap(5));
			dateTimePanel.add(startTimePanel);

			endDateCal = new FSMCalendar(Resources.get().getString(
					"eventEndDateLabel") + " ");
			Utils.setDateLimits(endDateCal.getdatechooser());
			endDateCal.getLabel().setFont(font);
			endDateCal.getLabel().setForeground(Color.BLACK);
			endDateCal.setPreferredSize(new Dimension(200, 40));
			endDateCal.setMaximumSize(dateSize);

			JPanel endTimePanel = getTimePanel(timeSize);
			endTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			hourComboTo = new HourCombo();
			minuteComboTo = new MinuteCombo();

			endTimePanel.add(endDatehourLabel);
			endTimePanel.add(Utils.getHorizontalGap(2));
			endTimePanel.add(hourComboTo);
			endTimePanel.add(Utils.getHorizontalGap(5));
			endTimePanel.add(endDateminuteLabel);
			endTimePanel.add(Utils.getHorizontalGap(2));
			endTimePanel.add(minuteComboTo);

			// Holds validation messages between the end date row and the reset button; it is
			// emptied whenever validation passes or defaults are restored.
			errorLabel = new JLabel();
			errorLabel.setForeground(Color.red);
			errorLabel.setFont(errorLabel.getFont().deriveFont(Font.PLAIN, 12));

			JPanel dateTimePanelTo = Utils.getHorizontalPanel();
			dateTimePanelTo.setAlignmentX(Component.LEFT_ALIGNMENT);
			dateTimePanelTo.setPreferredSize(panelSize);
			dateTimePanelTo.setMaximumSize(panelSize);
			dateTimePanelTo.add(endDateCal);
			dateTimePanelTo.add(Utils.getHorizontalGap(5));
			dateTimePanelTo.add(endTimePanel);

			// Reset restores only the default time range; the value type is left as it is.
			reset = JButtonLSI.getLightButton(res.getString("reset"), null,
					Color.BLACK);
			reset.setAlignmentX(Component.LEFT_ALIGNMENT);

			JPanel dateRangeFields = Utils.getVerticalPanel();
			dateRangeFields.add(dateTimePanel);
			dateRangeFields.add(Utils.getVerticalGap(8));
			dateRangeFields.add(dateTimePanelTo);
			dateRangeFields.add(errorLabel);
			dateRangeFields.add(Utils.getVerticalGap(8));
			dateRangeFields.add(reset);

			JPanel dateRange = Utils.getHorizontalPanel();
			selectRange.setAlignmentY(Component.CENTER_ALIGNMENT);
			dateRangeFields.setAlignmentY(Component.TOP_ALIGNMENT);
			dateRange.add(selectRange);
			dateRange.add(Utils.getHorizontalGap(30));
			dateRange.add(dateRangeFields);

			apply = JButtonLSI.getDarkButton(res.getString("apply"), null);
			cancel = JButtonLSI.getDarkButton(res.getString("cancel"), null);
			JPanel buttonPanel = Utils.getHorizontalPanel();
			buttonPanel.add(apply);
			buttonPanel.add(Utils.getHorizontalGap(20));
			buttonPanel.add(cancel);
			buttonPanel.setBorder(new EmptyBorder(5, 120, 0, 0));

			dateRange.setAlignmentX(Component.LEFT_ALIGNMENT);
			rawNomalized.setAlignmentX(Component.LEFT_ALIGNMENT);
			buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			add(dateRange);
			add(Utils.getVerticalGap(12));
			add(rawNomalized);
			add(Utils.getVerticalGap(12));
			add(buttonPanel);

			// Listeners are added after every component exists, because they refer to the buttons
			// and combos.
			initActionListners();
		}

		/**
		 * Called by setData: selects normalized values and the last 24 hours, and clears any old
		 * error.
		 */
		void setDefaultSettings() {
			normalized.setSelected(true);
			raw.setSelected(false);
			setDefualtTimeRange();
			errorLabel.setText("");
		}

		/**
		 * Start is the same clock time one day earlier and end is now. Because cal moved only by a
		 * date, its hour and minute equal the current ones, so both sets of combos get the same
		 * time; at 14:37 the range is yesterday 14:37 to today 14:37.
		 */
		private void setDefualtTimeRange() {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			startDateCal.getdatechooser().setDate(cal.getTime());
			endDateCal.getdatechooser().setDate(new Date());

			// The combos hold Integers, so the int from Calendar is autoboxed and matches one of
			// the items.
			hourComboFrom.setSelectedItem(cal.get(Calendar.HOUR_OF_DAY));
			minuteComboFrom.setSelectedItem(cal.get(Calendar.MINUTE));
			hourComboTo.setSelectedItem(cal.get(Calendar.HOUR_OF_DAY));
			minuteComboTo.setSelectedItem(cal.get(Calendar.MINUTE));
			showErrorMessage("");
		}

		private void initActionListners() {
			cancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Leaves the data unchanged and shows again the view that was visible before
					// settings opened.
					if (current_mode == CHART_VIEW) {
						showChartView();
					} else if (current_mode == MSG_VIEW) {
						showMsgView();
					}
				}
			});

			apply.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionevent) {
					
						// When validation fails the error label already holds the message and the
						// settings panel stays open.
						if (!dateValidation()) {
							return;
						}
						
						// Reloads with the new settings; setChartData then shows the chart or a
						// message, which hides this panel.
						setChartData(attr.id);
					
				}
			});

			reset.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionevent) {
					setDefualtTimeRange();
				}
			});
		}

		/**
		 * Fails when start is after end, so equal start and end pass. Any exception from building
		 * either date, whether parsing or a null selection, is reported as an invalid date.
		 */
		private boolean dateValidation() {
			try {
				if (getExactSelectedDate(startDateCal.getDate(),
						getSelectedFromTime()).after(
						getExactSelectedDate(endDateCal.getDate(),
								getSelectedToTime()))) {
					showErrorMessage(res.getString("dateValidationMessage"));
					return false;
				}
			} catch (Exception ex) {
				showErrorMessage(res.getString("invalidDateError"));
				return false;
			}

			showErrorMessage("");
			return true;
		}

		private void showErrorMessage(String string) {
			errorLabel.setText(string);
		}

		private Date today() {
			return new Date();
		}

		/**
		 * Joins the picker's date text, the "hour:minute" text and ":00" seconds, then parses it
		 * with the library's shared format. Hour 7 and minute 5 give the time part "7:5:00", since
		 * the combos hold unpadded numbers.
		 */
		private Date getExactSelectedDate(String datestring, String timeString)
				throws ParseException {
			String dateStr = datestring + " " + timeString + ":00";
			return SMARTHistoryInterface.SFLIB_dateFromat.parse(dateStr);
		}

		/**
		 * True only when the raw button is selected; otherwise normalized data is queried.
		 */
		boolean isValueTypeRaw() {
			return raw.isSelected();
		}

		/**
		 * Used for the date axis bounds; a parse failure prints the stack trace and returns null.
		 */
		Date getEndDate() {
			try {
				return getExactSelectedDate(endDateCal.getDate(),
						getSelectedToTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		Date getStartDate() {
			try {
				return getExactSelectedDate(startDateCal.getDate(),
						getSelectedFromTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Parses and then formats again, so the string handed to the library is in that format's
		 * own layout; on failure it returns an empty string.
		 */
		String getSFLIBEndTime() {
			try {
				return SMARTHistoryInterface.SFLIB_dateFromat.format(getExactSelectedDate(
						endDateCal.getDate(), getSelectedToTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}

		String getSFLIBStartTime() {
			try {
				return SMARTHistoryInterface.SFLIB_dateFromat.format(getExactSelectedDate(
						startDateCal.getDate(), getSelectedFromTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}

		/**
		 * The time as "hour:minute" built from the two combos' Integer items.
		 */
		private String getSelectedFromTime() {
			return hourComboFrom.getSelectedItem().toString() + ":"
					+ minuteComboFrom.getSelectedItem().toString();
		}

		private String getSelectedToTime() {
			return hourComboTo.getSelectedItem().toString() + ":"
					+ minuteComboTo.getSelectedItem().toString();
		}

		/**
		 * Fixed-size horizontal strip for the hour and minute labels and combos.
		 */
		private JPanel getTimePanel(Dimension timeSize) {
			JPanel panel = Utils.getHorizontalPanel();
			panel.setMaximumSize(timeSize);
			panel.setPreferredSize(timeSize);
			return panel;
		}
	}

	/**
	 * Hour picker holding the Integers 0 to 23.
	 */
	class HourCombo extends JComboBox {

		private static final long serialVersionUID = 1L;

		public HourCombo() {
			Utils.setComboUI(this, Color.BLACK);
			setModel(new DefaultComboBoxModel(getComboValue(24)));
		}
	}

	/**
	 * Minute picker holding the Integers 0 to 59.
	 */
	class MinuteCombo extends JComboBox {

		private static final long serialVersionUID = 1L;

		public MinuteCombo() {
			Utils.setComboUI(this, Color.BLACK);
			setModel(new DefaultComboBoxModel(getComboValue(60)));
		}
	}

	/**
	 * For display format for Date axis values
	 * 
	 */
	private class SMARTDateAxis extends DateAxis {

		/**
		 * The range chosen in the settings panel; getRange clamps every bound it reports to these
		 * two dates.
		 */
		private Date startDate;
		private Date endDate;

		/**
		 * Auto range is off and the range is set to start and end, so the axis shows exactly the
		 * selected period. The label angle of -1.134 radians is -65 degrees, and it is reused for
		 * the rebuilt tick labels below.
		 */
		public SMARTDateAxis(Date start, Date end) {
			startDate = start;
			endDate = end;
			setAutoRange(false);
			setRange(startDate, endDate);
			// Tick labels use this pattern, and so does the extra tick added for the maximum date.
			setDateFormatOverride(new SimpleDateFormat("dd-M-yy HH:mm"));
			setTickMarkPosition(DateTickMarkPosition.END);
			setVerticalTickLabels(true);
			setLowerMargin(0.2);
			setUpperMargin(0.3);
			setLabelAngle(-1.1344640137963142);
		}

		/**
		 * Runs every time the axis lays out its ticks; rebuilding each kept DateTick applies the
		 * axis label angle to its text.
		 */
		@Override
		protected List refreshTicksHorizontal(Graphics2D g2, Rectangle2D area,
				RectangleEdge edge) {
			// Keeps every step-th tick so the rotated labels do not crowd. Under 20 ticks step is
			// 1 and all are kept. With 25 ticks step is 2, so ticks 0, 2, ..., 24 are kept, 13 in
			// all.
			List list = super.refreshTicksHorizontal(g2, area, edge);

			List keptTicks = new ArrayList();
			int size = list.size();
			int step = size / 10;
			step = step == 0 ? 1 : step;
			for (int i = 0; i < size; i += step) {
				Tick tick = (Tick) list.get(i);
				if (tick instanceof DateTick) {
					DateTick dateTick = (DateTick) tick;
					keptTicks.add(new DateTick(dateTick.getDate(), dateTick
							.getText(), dateTick.getTextAnchor(), dateTick
							.getRotationAnchor(), getLabelAngle()));
				} else {
					keptTicks.add(tick);
				}
			}
			// If the last kept tick is not at the axis maximum, one more tick is added there, so
			// the end of the range always gets a label. This step casts the last tick to DateTick.
			if (keptTicks.size() > 0) {
				DateTick dateTick = (DateTick) keptTicks.get(keptTicks.size() - 1);
				if (!dateTick.getDate().equals(getMaximumDate())) {
					keptTicks.add(new DateTick(getMaximumDate(),
							getDateFormatOverride().format(getMaximumDate()),
							dateTick.getTextAnchor(), dateTick
									.getRotationAnchor(), getLabelAngle()));
				}
			}

			return keptTicks;
		}

		/**
		 * Returns d itself, since the calendar is only set to d and read back, so the first tick
		 * falls exactly on the minimum date rather than a rounded boundary; unit is not used.
		 */
		protected Date previousStandardDate(Date d, DateTickUnit unit) {
			Calendar calendar = Calendar.getInstance(getTimeZone());
			calendar.setTime(d);
			return calendar.getTime();
		}

		/**
		 * The lowest visible tick is therefore the axis minimum itself.
		 */
		public Date calculateLowestVisibleTickValue(DateTickUnit unit) {
			return previousStandardDate(getMinimumDate(), unit);
		}

		/**
		 * Any bound outside the selected period is replaced by the nearest selected bound. For
		 * example, with start 10:00 and end 20:00 a lower bound of 08:00 becomes 10:00, and an
		 * upper bound of 21:00 becomes 20:00.
		 */
		public Range getRange() {
			DateRange drange = (DateRange) super.getRange();
			long l = drange.getLowerDate().getTime();
			long u = drange.getUpperDate().getTime();
			if (l < startDate.getTime() || l > endDate.getTime()) {
				l = startDate.getTime();
			}
			if (u > endDate.getTime() || u < startDate.getTime()) {
				u = endDate.getTime();
			}
			return new DateRange(l, u);
		}
	}

	/**
	 * Value axis with a fixed range padded around the data's min and max
	 * 
	 */
	private class SMARTValueAxis extends NumberAxis {
		private static final long serialVersionUID = 1L;
		/**
		 * Min and max of the plotted series, from which getRange derives the padded bounds.
		 */
		private double min, max;

		/**
		 * Auto range is off and the range comes from getRange, so the axis stays fixed for this
		 * chart.
		 */
		public SMARTValueAxis(double min, double max, String lable) {
			this.min = min;
			this.max = max;
			setAutoRange(false);
			setAxisLineVisible(false);
			setLabel(lable);
			setLabelFont(bold);
			setRange(getRange());
		}

		/**
		 * Pads by a tenth of the data span, truncated to an int, and uses 5 when that is 0. With
		 * min 90 and max 100 the pad is 1, giving 89 to 101; with min 95 and max 100 the pad
		 * truncates to 0 and becomes 5, giving 90 to 105.
		 */
		public Range getRange() {
			int pad = (int) ((max - min) / 10);
			pad = pad == 0 ? 5 : pad;
			double lower = min - pad;
			double upper = max + pad;
			System.out.println("min " + lower + "max " + upper);
			return new Range(lower, upper);
		}

	}
}
