package com.mibevan.management.consumer;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.IEventListener;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.ui.EventTableCellRenderer;
import com.mibevan.management.consumer.ui.FSMCalendar;
import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.TitlePanel;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.FSMTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Content for the Events tab: the library's event log, newest first, filtered by a date range and
 * read one page at a time. The help context is the one Main sets for this tab.
 */
public class EventsView extends JPanel implements FSMView, IEventListener {

	private static final long serialVersionUID = 1L;

	private TitlePanel titlePanel;

	private FSMCalendar startDateCal;
	private FSMCalendar endDateCal;

	private JButtonLSI apply;
	private JButtonLSI reset;
	private JButtonLSI more;

	private FSMTable eventsTable;

	private EventsTableModel eventsModel;

	/**
	 * The query the table shows. More reads the next page of the same range.
	 */
	private long startId = 0;
	private String startDate = null;
	private String endDate = null;

	public EventsView(Main owner) {
		setOpaque(false);
		setLayout(new BorderLayout());
		eventsModel = DataModel.getInstance().getEventsModel();
		initView();
		initListeners();
		DataModel.getInstance().addEventListener(this);
		updateMoreControl();
	}

	private void initView() {
		titlePanel = new TitlePanel(Resources.get().getString("events"));

		startDateCal = new FSMCalendar(Resources.get().getString("eventStartDateLabel") + " ");
		Utils.setDateLimits(startDateCal.getdatechooser());
		endDateCal = new FSMCalendar(Resources.get().getString("eventEndDateLabel") + " ");
		Utils.setDateLimits(endDateCal.getdatechooser());
		apply = JButtonLSI.getDarkButton(Resources.get().getString("apply"), null);
		reset = JButtonLSI.getLightButton(Resources.get().getString("reset"), null, Color.BLACK);

		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		filterPanel.setOpaque(false);
		filterPanel.add(startDateCal);
		filterPanel.add(endDateCal);
		filterPanel.add(apply);
		filterPanel.add(reset);

		eventsTable = new FSMTable(eventsModel);
		eventsTable.setColumnWidths(EventsTableModel.colWidths);
		eventsTable.enableToolTip = true;
		// Every column, so critical rows are red across the whole row.
		EventTableCellRenderer renderer = new EventTableCellRenderer();
		for (int i = 0; i < eventsTable.getColumnModel().getColumnCount(); i++) {
			eventsTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
		JScrollPane scrollPane = new JScrollPane(eventsTable);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		more = JButtonLSI.getLightButton(Resources.get().getString("more"), null, Utils.TITLE_TEXT_COLOR);
		JPanel morePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		morePanel.setOpaque(false);
		morePanel.add(more);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
		contentPanel.add(filterPanel, BorderLayout.NORTH);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(morePanel, BorderLayout.SOUTH);

		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	private void initListeners() {
		apply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// FSMCalendar gives the day only; the range covers the whole of both days. An
				// empty calendar leaves that side open.
				startDate = (startDateCal.getDate() == null) ? null : startDateCal.getDate() + " 00:00:00";
				endDate = (endDateCal.getDate() == null) ? null : endDateCal.getDate() + " 23:59:59";
				showPage(0);
			}
		});

		reset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startDateCal.clearDate();
				endDateCal.clearDate();
				startId = 0;
				startDate = null;
				endDate = null;
				// Clears the filter flag, so live events join the list again.
				DataModel.getInstance().queryAndUpdateEventLogs();
				updateMoreControl();
			}
		});

		more.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showPage(startId + LibInterface.EVENT_PAGE_SIZE);
			}
		});
	}

	/**
	 * Replaces the rows with the page that starts at the given record of the current range. The
	 * page is a query result, so live events are kept out of it until Reset.
	 */
	private void showPage(long id) {
		LibInterface.EventLogFilterParameters filter = new LibInterface.EventLogFilterParameters();
		filter.setStartId(id);
		filter.setStartDate(startDate);
		filter.setEndDate(endDate);
		if (DataModel.getInstance().queryAndUpdateEventLogs(filter)) {
			startId = id;
			eventsModel.setFilterApplied(true);
		}
		updateMoreControl();
	}

	private void updateMoreControl() {
		more.setVisible(eventsModel.isMoreRecordsAvialable());
	}

	@Override
	public void eventArrived() {
		updateMoreControl();
		eventsTable.repaint();
	}

	@Override
	public void onShow() {
		updateMoreControl();
	}

	@Override
	public boolean onHide() {
		return true;
	}
}
