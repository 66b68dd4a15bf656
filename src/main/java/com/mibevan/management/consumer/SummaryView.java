/*
 * Builds the disk summary screen: a rounded background panel with a title bar and Rescan and Back
 * buttons, whose center holds either a table of per-disk dashboard rows with events and
 * running-operations tabs below it, or the details view of one disk. The view is registered as a
 * DataModel listener, so every update refreshes the summary table and any displayed details. If
 * the disk whose details are shown has vanished, an update falls back to the summary instead. Each
 * table row is a DiskSummaryPanel built from a DiskInformation through DiskSummaryDataModel, which
 * turns raw fields into display strings, percentages and per-interval read/write differences.
 * detailsDeviceId records which of the two views is showing, and WINDOW_WIDTH, shared by every
 * instance, sizes most of the panels.
 */
package com.mibevan.management.consumer;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.IDataModelListener;
import com.mibevan.management.consumer.model.LibInterface.RawLog;
import com.mibevan.management.consumer.model.RunningOperation;
import com.mibevan.management.consumer.ui.BGImagePanel;
import com.mibevan.management.consumer.ui.BufferImage;
import com.mibevan.management.consumer.ui.DiskDetailsView;
import com.mibevan.management.consumer.ui.ImageButton;
import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.PPTTabbedPaneUI;
import com.mibevan.management.consumer.ui.PieChart;
import com.mibevan.management.consumer.ui.RRColorPanel;
import com.mibevan.management.consumer.ui.TitlePanel;
import com.mibevan.management.consumer.ui.UnderlinedLabel;
import com.mibevan.management.consumer.ui.charts.LayeredBarChartRenderer;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.FSMTable;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.TextAnchor;
import org.jfree.util.SortOrder;

import sflib.SMARTHistoryInterface;

/**
 * Lays out a non-opaque panel whose only child is bgPanel; the title bar and the summary or
 * details view all live in bgPanel's BorderLayout, with the center slot swapped between the two
 * views.
 */
public class SummaryView extends JPanel implements FSMView, IDataModelListener {
	
	/**
	 * Holds the title text and, on its east side, the button row added by initButtons, which needs
	 * it to exist already.
	 */
	JPanel titlePanel = null;        //title panel
	
	private static final long serialVersionUID = 1L;
	RRColorPanel bgPanel = null;     //background panel
	/**
	 * Created on the first details request and reused for every later one.
	 */
	DiskDetailsView diskDetails = null;
	/**
	 * Replaced by a new instance each time the summary is shown; dataModelUpdated always calls
	 * into it, so it must be set before any update arrives, which init ensures by building it
	 * right after registering.
	 */
	DiskSummaryView diskSummaryView = null;
	/**
	 * Static but reassigned by each constructor, so the width of the most recently constructed
	 * SummaryView applies to every instance; the panels mostly use WINDOW_WIDTH-10.
	 */
	private static int WINDOW_WIDTH = 970;
	JButtonLSI rescanButton;
	JButtonLSI backButton;
	/**
	 * Passed on to the DiskDetailsView when it is created.
	 */
	Window owner;
	
	int detailsDeviceId = -1; // Device which has details displayed , -1 for None.
	
	
	
	 /**
	  * Order matters here: bgPanel and titlePanel must exist before initButtons adds the button
	  * row to titlePanel and titlePanel to bgPanel, and init needs both buttons before it wires
	  * Back and shows the summary.
	  */
	 public SummaryView(int width,Window window){
		WINDOW_WIDTH = width;
		this.owner = window;
		setOpaque(false);
		setLayout(new BorderLayout());

		bgPanel =  new RRColorPanel((new Color(238,245,251)),15);
		add(bgPanel, BorderLayout.CENTER);
		
		titlePanel = new TitlePanel(Resources.get().getString("summaryDiskTitle"));
		initButtons();
		init();
		
	}
	/**
	 * Registers for model updates before the first summary view is built, then installs that view;
	 * Back always returns to a freshly built summary.
	 */
	private void init(){
		
		DataModel.getInstance().addDataModelListener(this);		
		
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDiskSummaryView();
			}
		});
		
		showDiskSummaryView();
		
	}
	
	/**
	 * Creates both buttons and places them in the title bar; which one is visible is decided later
	 * by showDiskSummaryView and showDiskDetailsView.
	 */
	private void initButtons()
	{
		
		backButton = JButtonLSI.getLightButton(Resources.get().getString("summaryBack"), "", Utils.TITLE_TEXT_COLOR );
		rescanButton = JButtonLSI.getLightButton(Resources.get().getString("summaryRescan"), "images/rescanIcon.png", Utils.TITLE_TEXT_COLOR );
		
		
		rescanButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The wait cursor covers only the rescanDisks call, which runs on the thread
				// delivering the click; afterwards the summary button of the object returned by
				// getMainClass is clicked programmatically with doClick.
				SummaryView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				DataModel.getInstance().rescanDisks();
				SummaryView.this.setCursor(Cursor.getDefaultCursor());
				DataModel.getInstance().getMainClass().summary.doClick();
			}
		});
		
		JPanel btnPnl = new JPanel(new FlowLayout());
		btnPnl.setOpaque(false);
		btnPnl.add(rescanButton);
		// FlowLayout ignores the BorderLayout.WEST constraint, so Back simply follows Rescan in
		// the row.
		btnPnl.add(backButton, BorderLayout.WEST);
		
		titlePanel.add(BorderLayout.EAST,btnPnl);
		bgPanel.setLayout(new BorderLayout());
		bgPanel.add(titlePanel, BorderLayout.NORTH);
		
	}
	
	/**
	 * Swaps the center of bgPanel to the details of devId, resetting the reused details view to
	 * its first tab each time. The summary view is taken out of the container but kept in
	 * diskSummaryView, so showDiskSummaryView can still detach its tables from the shared models
	 * later.
	 */
	public void showDiskDetailsView(int devId){
		
		if(diskDetails == null){
			diskDetails = new DiskDetailsView(WINDOW_WIDTH,owner);
		}
	  
		diskDetails.resetTabIndex();
		
		HelpResources.helpContext = HelpResources.SUMMARY_DETAILS;
		rescanButton.setVisible(false);
		backButton.setVisible(true);
		
		// BorderLayout keeps one component per region, yet a replaced component would stay a child
		// of bgPanel, so the summary is removed before the details are added.
		if(diskSummaryView != null )
			bgPanel.remove(diskSummaryView);
		
		diskDetails.setData(DataModel.getInstance().getDiskInformation(devId));
		detailsDeviceId = devId; // Details displayed for device with this ide
		bgPanel.add(BorderLayout.CENTER,diskDetails);
		// The children changed after the panel was displayed, so validate lays them out again and
		// repaint redraws them.
		bgPanel.validate();
		bgPanel.repaint();
		
	}
	
	private void showDiskSummaryView(){
		// A new summary view is built on every return. Its tables are recreated against the shared
		// DataModel models, and the tabs start again at the first tab. The old view's tables stop
		// listening to those models first.
		if(diskSummaryView != null) {
			DataModel.getInstance().getSummaryModel().removeTableModelListener(diskSummaryView.summaryTable);
			diskSummaryView.evtSnapModel.removeTableModelListener(diskSummaryView.evtSnapTable);
			diskSummaryView.runOpModel.removeTableModelListener(diskSummaryView.runOpTable);
		}
		diskSummaryView  = new DiskSummaryView();
		rescanButton.setVisible(true);
		backButton.setVisible(false);
		
		HelpResources.helpContext = HelpResources.SUMMARY_HELP;
		if(diskDetails != null)
			bgPanel.remove(diskDetails);
		
		// -1 tells dataModelUpdated that no details are displayed, so it skips the details
		// refresh.
		detailsDeviceId = -1;
		bgPanel.add(BorderLayout.CENTER,diskSummaryView);
		bgPanel.validate();
		bgPanel.repaint();
		
	}
	
	@Override
	public boolean onHide() {
		
		return true;
		
	}
	@Override
	public void onShow() {			
		
	}
	@Override
	public void dataModelUpdated() {
		// With details shown, the disk is looked up again by id: a null result means it is gone
		// and the summary takes over; otherwise the details view receives the fresh
		// DiskInformation.
		if (detailsDeviceId != -1) {
			DiskInformation di = DataModel.getInstance().getDiskInformation(detailsDeviceId);
			if (di == null) {
				// Looks like the details view displayed belongs to a device which has been removed.
				// Hence we have to show the Disk Summary View
				showDiskSummaryView();
			} else {
				diskDetails.setData(di);				
			}
		}
		// Runs in both cases, including right after a rebuild, refilling the shared summary model
		// from the current device list.
		diskSummaryView.updateDiskSummaryView();
		
	}
	/**
	 * Serves as both renderer and editor for every summary-table cell, with a separate
	 * DiskSummaryPanel for each role. The table stamps other cells with the renderer while the
	 * editor panel sits live in one cell, so one shared panel would be rebuilt under the cell
	 * being edited. Only the live editor component receives mouse events, which is what makes the
	 * Details button inside a row clickable.
	 */
	class CompCellEditorRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor{
		private static final long serialVersionUID = 1L;
		private DiskSummaryPanel renderer = new DiskSummaryPanel();
		private DiskSummaryPanel editor = new DiskSummaryPanel();
		
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Values that are not DiskInformation, null included, leave the panel showing whatever
			// disk it last rendered.
			if((value instanceof DiskInformation))
				renderer.setPanel((DiskInformation)value);
			
			
			return renderer;
		}
		
		
		/**
		 * The editor produces no value; when editing stops, JTable passes this null to the model's
		 * setValueAt.
		 */
		public Object getCellEditorValue() {
			return null;
		}

		
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
		
			if((value instanceof DiskInformation))
				editor.setPanel((DiskInformation)value);
			return editor;
		}
		/**
		 * Any event starts editing, so the first click on a row installs the editor panel and its
		 * buttons become live.
		 */
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}
		/**
		 * Returning false keeps a click that starts editing from changing the table selection.
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			
			return false;
		}
	}
	
	/**
	 * Builds the summary layout: the disk table in a scroll pane drawn over a no-disk image, and
	 * below it a tabbed pane with events and running operations. The three tables are bound to
	 * models held by DataModel, and the table and model fields are kept so SummaryView can detach
	 * the tables' listeners when it replaces this view.
	 */
	public class DiskSummaryView  extends JPanel {
		
		private static final long serialVersionUID = 1L;
		
		JTable summaryTable = null; 
		FSMTable evtSnapTable = null;
		EventsTableModel evtSnapModel = null;
		FSMTable runOpTable = null;
		RunningOperationsModel runOpModel = null;
		public DiskSummaryView() {
			
			setLayout(new BorderLayout());
			setOpaque(false);
			
			summaryTable = new JTable(DataModel.getInstance().getSummaryModel());
			summaryTable.setShowGrid(false);
			summaryTable.setFillsViewportHeight(true);
			// Each disk row is 120 pixels tall, so two rows fill the 240-pixel scroll area.
			summaryTable.setRowHeight(120);
			summaryTable.setTableHeader(null);
			summaryTable.setBorder(BorderFactory.createEmptyBorder());
			
			// With the table and viewport non-opaque, the image painted by the scroll pane shows
			// wherever the cells do not paint over it; with no rows that is the whole area.
			summaryTable.setOpaque(false);
			CompCellEditorRenderer comp = new CompCellEditorRenderer();
			
			summaryTable.setDefaultRenderer(Object.class, comp);
			summaryTable.setDefaultEditor(Object.class, comp);
			
			// Built once per view from the no-disk panel and drawn at a fixed WINDOW_WIDTH-10 by
			// 240, the same size the scroll pane asks for as its preferred size.
			final BufferedImage img = BufferImage.createImage(getNoDiskPanel());
			JScrollPane scroll = new JScrollPane(summaryTable) {
				
				private static final long serialVersionUID = 1L;

			{setOpaque(false);
			this.getViewport().setOpaque(false); 
			} 
			
			@Override
				protected void paintComponent(Graphics g) {
					// Drawing the image before super.paintComponent puts it underneath the
					// viewport and table.
					g.drawImage(img, 0, 0, WINDOW_WIDTH-10,240,this);
					
					super.paintComponent(g);
				}
			};
			
			scroll.setBorder(BorderFactory.createEmptyBorder());
			scroll.setPreferredSize(new Dimension(WINDOW_WIDTH-10, 240));
			add(scroll, BorderLayout.CENTER);
			JComponent bottomPnl = getBottomPanel();
			add(bottomPnl, BorderLayout.SOUTH);

		}
		private JComponent getBottomPanel(){
			
			JTabbedPane tabs = null;
			JPanel mainPnl = new JPanel();
			mainPnl.setPreferredSize(new Dimension(WINDOW_WIDTH-10,220));
			mainPnl.setLayout(new BorderLayout());
			tabs = new JTabbedPane();
			tabs.setTabPlacement(JTabbedPane.TOP);
			tabs.setUI(new PPTTabbedPaneUI());
			tabs.setForeground((new Color(132,150,175)));
			
			// Events is added first, so it is the tab shown whenever a new view is built.
			tabs.addTab(Resources.get().getString("events"), getEventsSnapTablePanel());
			tabs.addTab(Resources.get().getString("operationstatus"), getRunningOperationsPanel());			
			mainPnl.add(tabs, BorderLayout.CENTER);
			mainPnl.setBackground(new Color(103,117,142));

			return mainPnl;
		}
		
		private JComponent getRunningOperationsPanel() {
			
			JPanel innerPnl=new JPanel();
			innerPnl.setOpaque(false);
			// Kept in runOpModel because the click listener looks up operations in it by row and
			// showDiskSummaryView detaches runOpTable from it.
			runOpModel = DataModel.getInstance().getRunningOperationsModel();
			runOpTable = new FSMTable(runOpModel);
			runOpTable.setColumnWidths(RunningOperationsModel.colWidths);
			runOpTable.enableToolTip = true;
			runOpTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			// JTable.setSelectionMode forwards to this same selection model, so this later call
			// leaves single-row selection in effect.
			runOpTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			runOpModel.setRenderers(runOpTable);
			// Handles clicks on column 5, where an operation can be aborted.
			runOpTable.addMouseListener(new opTableButtonMouseListener(runOpTable));
			JScrollPane jscrollpane = new JScrollPane(runOpTable);
			jscrollpane.setBorder(BorderFactory.createEmptyBorder());
			innerPnl.setLayout(new BorderLayout());
			innerPnl.add(BorderLayout.CENTER, jscrollpane);
				
			return innerPnl;
		}
		
		private JComponent getEventsSnapTablePanel()
		{
				
			JPanel innerPnl=new JPanel();
			innerPnl.setOpaque(false);
			evtSnapModel = DataModel.getInstance().getEvtSnapModel();			
			evtSnapTable = new FSMTable(evtSnapModel);
			
			evtSnapTable.setColumnWidths(EventsTableModel.colWidths);
			evtSnapTable.enableToolTip=true;
			JScrollPane jscrollpane = new JScrollPane(evtSnapTable);
			jscrollpane.setBorder(BorderFactory.createEmptyBorder());
			innerPnl.setLayout(new BorderLayout());
			innerPnl.add(BorderLayout.CENTER, jscrollpane);	
			DefaultTableCellRenderer align_center = new DefaultTableCellRenderer();
			align_center.setHorizontalAlignment(JLabel.CENTER);
			// Centers column 2 of the events table; the model must already provide at least three
			// columns here, or getColumn throws.
			evtSnapTable.getColumnModel().getColumn(2).setCellRenderer(align_center);
			return innerPnl;
			
		}
		
		/**
		 * Refills the summary model shared with summaryTable from DataModel.getDevices; the table
		 * redraws through its model listener.
		 */
		public void updateDiskSummaryView() {		
			DataModel.getInstance().getSummaryModel().setData(DataModel.getInstance().getDevices());		
		}
		
		/**
		 * Treats a click in column 5 of the running-operations table as a request to abort that
		 * row's operation, after asking the user to confirm.
		 */
		public class opTableButtonMouseListener extends MouseAdapter {
			private final FSMTable table;

			public opTableButtonMouseListener(FSMTable table) {
				this.table = table;
			}

			public void mouseClicked(MouseEvent e) {
				// getColumnIndexAtX uses the real column widths and returns -1 past the last
				// column. The row is y divided by the uniform row height, so with 20-pixel rows a
				// click at y=47 lands in row 2.
				int column = table.getColumnModel().getColumnIndexAtX(e.getX());    // get the coloum of the button
				int row    = e.getY()/table.getRowHeight(); // get the row of the button
				// Clicks below the last row give an index of at least getRowCount and are ignored,
				// as are clicks in any column but 5.
				if(row < table.getRowCount() && column==5){
					
					RunningOperation runningOperation = runOpModel.getOperation(row);				
					// Only operations that allow aborting and have not completed prompt for
					// confirmation; other rows ignore the click.
					if(runningOperation.isAbortable() && !runningOperation.isComplete()){					
						 int ret = JOptionPane.showConfirmDialog(SummaryView.this, Resources.get().getString("abortoperation"), Resources.get().getString("abort"), JOptionPane.YES_NO_OPTION);					
						 // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so this matches
						 // the Yes answer of the YES_NO dialog.
						 if(ret == JOptionPane.OK_OPTION) {
							runningOperation.abort();
						}
					}				 
					
					
				}
								
			}
		}
		/**
		 * Maps a click to a table cell the same way as the operations listener and, when that cell
		 * holds a DiskInformation, opens its details.
		 */
		public class JTableButtonMouseListener extends MouseAdapter {
			private final JTable table;

			public JTableButtonMouseListener(JTable table) {
				this.table = table;
			}

			public void mouseClicked(MouseEvent e) {
			  int column = table.getColumnModel().getColumnIndexAtX(e.getX());    // get the coloum of the button
			  int row    = e.getY()/table.getRowHeight(); // get the row of the button

				// Called with a null value, so a CompCellEditorRenderer skips setPanel and keeps
				// its current contents.
				table.getCellRenderer(row, column).getTableCellRendererComponent(table, null, true, true, row, column);
					
					//get dev id from row
				if(row < table.getRowCount() && row>=0 && column < table.getColumnCount() && column>=0){
					// Reached only after row and column are both checked against the table bounds,
					// since clicks outside the cells give -1 or too-large indexes.
					Object o = table.getValueAt(row, column);
					if((o instanceof DiskInformation) ){
						showDiskDetailsView(((DiskInformation)o).deviceId);
					}
				}
			}
		}
		
		/**
		 * Assembles the picture seen when no disk rows cover it: a 40-pixel gap, a 650 by 71
		 * warning banner with the no-disk message wrapped at 380, and the logo strip below. The
		 * column is WINDOW_WIDTH-10 by 240, matching the size at which the image made from it is
		 * drawn.
		 */
		private JPanel getNoDiskPanel(){
			JPanel noDiskPanel = new JPanel();
			noDiskPanel.setOpaque(false);
		
			noDiskPanel.setLayout(new BoxLayout(noDiskPanel, BoxLayout.Y_AXIS));
			noDiskPanel.setPreferredSize(new Dimension(WINDOW_WIDTH-10, 240));
			
			JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			panel.setPreferredSize(new Dimension(WINDOW_WIDTH-10, 71));
			
			JPanel WarningPanel = new BGImagePanel(Utils.WARNING_NOTE_IMAGE_FILE_PATH);
			WarningPanel.setOpaque(false);
			WarningPanel.setPreferredSize(new Dimension(650, 71));
			WarningPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));

			
			
			JLabel label = new JLabel();
			label.setText(Utils.wrapText(380, Resources.get().getString("noDiskMessage")));
			label.setForeground(Utils.NO_DISK_MSG_COLOR);
			label.setFont( label.getFont().deriveFont( Font.BOLD,14f ));
			WarningPanel.add(label);
			panel.add(WarningPanel);
			
			noDiskPanel.add(Box.createRigidArea (new Dimension(0,40)));
			noDiskPanel.add(panel);
			
			noDiskPanel.add(getLSILogoPanel());
			
			return noDiskPanel;
			
		}
		
		
		private JPanel getLSILogoPanel(){
			JPanel centerPanel = new JPanel();
			centerPanel.setOpaque(false);
			centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			centerPanel.setPreferredSize(new Dimension(WINDOW_WIDTH-10, 85));
			
			JPanel BGPanel = new BGImagePanel("images/ktc_logo_background.png");
			BGPanel.setOpaque(false);
			BGPanel.setPreferredSize(new Dimension(185, 77));
			BGPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
			// The panel is new and not laid out yet, so getWidth() returns 0 here and this spacer
			// adds no width; FlowLayout.CENTER centers the logo.
			centerPanel.add(Box.createRigidArea (new Dimension(centerPanel.getWidth()/2, 0)));
			centerPanel.add(BGPanel);
			
			return centerPanel;
		}
	}
	
	/**
	 * One dashboard row for a disk: setPanel turns a DiskInformation into a DiskSummaryDataModel,
	 * and setData with createContents rebuilds the row from it. The renderer reuses one instance
	 * for every row it paints, so the panel is rebuilt on each render call.
	 */
	public class DiskSummaryPanel extends JPanel{
		
		private static final long serialVersionUID = 1L;
		
		private DiskSummaryDataModel diskSummaryItem; //Data model to hold the data 
		public JButtonLSI details;  // Details Button
		private JPanel dashBoardPanel;
		/**
		 * Only set at its declaration, so setPanel takes the branch that plots per-interval
		 * differences rather than raw history.
		 */
		private boolean showRelativeIO = true;
		
		/**
		 * Kept so getPanel can return the disk the panel was last built for.
		 */
		private DiskInformation di; // DiskInformation from which the panel is created


		
		/**
		 * Custom constructor 
		 */
		public DiskSummaryPanel() {
			setOpaque(false);

			setBorder(new LineBorder(Utils.TITLE_BORDER_COLOR, 3));
			// Set the panel layout
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			// This 15-pixel rigid strip is the first child, ahead of the dashboard row that
			// createContents adds.
			add(Box.createRigidArea(new Dimension(0,15)));
			setAlignmentX(Component.LEFT_ALIGNMENT);
			setAlignmentY(Component.TOP_ALIGNMENT);
		}
		
		/**
		 * Draws the Panel background with gradient color
		 */
		protected void paintComponent(Graphics g) {

			Graphics2D g2d = (Graphics2D) g;
			int x1=0,y1=0;
			int x2 = 0;
			int y2 = 100;
			
			// Vertical gradient from white at y=0 to light blue at y=100, held at the end color
			// below that, filled into the panel's bounds with 10-pixel rounded corners.
			g2d.setPaint(new GradientPaint(x1, y1, Color.WHITE, x2, y2,
					new Color(219, 234, 249)));
			g2d.fill(new RoundRectangle2D.Double(x1, y1, getWidth(), getHeight(), 10,10));
			g2d.setPaint(new Color(219, 234, 249));
			// The panel is non-opaque, so the superclass paints no background over the gradient.
			super.paintComponent(g);
		}
			
		/**
		 * Initialize the panel with the data model
		 * @param diskSummaryItem
		 */
		public void setData(DiskSummaryDataModel diskSummaryItem){
			this.diskSummaryItem = diskSummaryItem;
			createContents();
		}
		
		
		/**
		 * Reuses one dashBoardPanel, clearing it on later calls, and builds the row left to right:
		 * disk info, a pie chart of used and free percent, the temperature panel and the lifetime
		 * bar chart, with a divider image between each pair.
		 */
		private void createContents(){

			if(dashBoardPanel == null){
				dashBoardPanel = new JPanel();
				dashBoardPanel.setLayout(new BoxLayout(dashBoardPanel,BoxLayout.X_AXIS));
				dashBoardPanel.setOpaque(false);
			}
			else{
				dashBoardPanel.removeAll();
			}
				
			DiskInfoView diskInfo = new DiskInfoView(diskSummaryItem.diskImage, diskSummaryItem.driveID, diskSummaryItem.diskName, diskSummaryItem.diskSize, diskSummaryItem.status, diskSummaryItem.powerOnHours, diskSummaryItem.duraCacheStatus);
			diskInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
			PieChart pieChart = new PieChart(diskSummaryItem.pieChartTitle, diskSummaryItem.diskUsedSpace, diskSummaryItem.diskFreeSpace, Resources.get().getString("diskUsed"), Resources.get().getString("diskFree")); 
			// The arguments map as firstVal = lifeTimeChartMaxValue (100) and secondVal =
			// lifeTimeChartMinValue (lifetimeLeft). The "First" bar in the first color therefore
			// holds 100, and the "Second" bar in the second color holds the remaining lifetime.
			ForeCastBarChart barChart = new ForeCastBarChart(Resources.get().getString("lifetimeLabel"), diskSummaryItem.lifeTimeChartMaxValue, diskSummaryItem.lifeTimeChartMinValue, new Color(217,225,236), new Color(21,255,0), Resources.get().getString("lifeTimeLabel"));
			ImageIcon image = new ImageIcon(Utils.loadImage("images/divider.png"));
			
			dashBoardPanel.add(diskInfo);
			dashBoardPanel.add(new ImageButton(image));
			dashBoardPanel.add(pieChart);
			dashBoardPanel.add(new ImageButton(image));
			dashBoardPanel.add(getTemperaturePanel());
			dashBoardPanel.add(new ImageButton(image));
			dashBoardPanel.add(barChart);
			
			// Adding dashBoardPanel to this same panel again first removes it from here, so the
			// panel never holds two copies however often setPanel runs.
			add(dashBoardPanel);
		}
		
		/**
		 * Places four labels and a divider at fixed coordinates because the layout is null; with
		 * no layout manager, the 220 by 100 preferred size is what the parent's BoxLayout uses.
		 */
		private JPanel getTemperaturePanel(){
			JPanel temperaturePanel = new JPanel();		
			JLabel titleLabel = new JLabel();
			JLabel tempData  = new JLabel();
			
			JLabel hoursTitleLabel = new JLabel();
			
			ImageIcon image  = new ImageIcon(Utils.loadImage("images/divider_horizontal.png"));
			ImageButton divider = new ImageButton(image);
			
			temperaturePanel.setOpaque(false);		
			temperaturePanel.setLayout(null);		
			temperaturePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			temperaturePanel.setPreferredSize(new Dimension(220, 100));			
			
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 12f));
			titleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
			titleLabel.setText(Resources.get().getString("temperatureLabel"));
			titleLabel.setBounds(50, 10, 136, 14);
			titleLabel.setPreferredSize(new Dimension(136, 16));		
			temperaturePanel.add(titleLabel);		
			tempData.setFont(tempData.getFont().deriveFont(Font.BOLD, 14f));
			// Red only when the temperature is strictly above its threshold, as worked out in
			// DiskSummaryDataModel.setData; an equal value stays green.
			if(diskSummaryItem.temperatureExceedsThreshold)
				tempData.setForeground(Utils.TEMPERATURE_RED);
			else
				tempData.setForeground(Utils.TEMPERATURE_GREEN);
			tempData.setText(diskSummaryItem.temperature);
			tempData.setBounds(50, 30, 136, 16);
			tempData.setPreferredSize(new Dimension(136, 16));
			temperaturePanel.add(tempData);			
			
			divider.setBounds(50, 50, 105, 16);
			divider.setPreferredSize(new Dimension(105, 16));
			temperaturePanel.add(divider);
			
			hoursTitleLabel.setFont(hoursTitleLabel.getFont().deriveFont(Font.BOLD, 12f));
			hoursTitleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
			hoursTitleLabel.setText(Resources.get().getString("powerOnHoursLabel"));
			hoursTitleLabel.setBounds(50, 70, 150, 16);
			hoursTitleLabel.setPreferredSize(new Dimension(150, 16));		
			temperaturePanel.add(hoursTitleLabel);				
			
			JLabel hoursLabel = new JLabel(diskSummaryItem.powerOnHours);			
			hoursLabel.setFont(hoursLabel.getFont().deriveFont( Font.PLAIN,14f ));
			hoursLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
			hoursLabel.setBounds(50, 88, 136, 16);
			hoursLabel.setPreferredSize(new Dimension(136, 16));		
			temperaturePanel.add(hoursLabel);
			
			return temperaturePanel;
		}
		
		/**
		 * Creates dashboard panel for the given DiskInformation
		 * @param di
		 */
		public void setPanel(DiskInformation di){
			// Builds a fresh model on each call: model.setData fills the text fields, this method
			// adds the icon, usage percentages, lifetime values and read/write series, and
			// setData(model) then rebuilds the panel.
			DiskSummaryDataModel model = new DiskSummaryDataModel();
			model.setData(di);
			model.diskImage = Resources.iconFromOverallState(di);
			model.pieChartTitle = Resources.get().getString("drivesUsageLabel");;
			// An empty string counts as 0; any other non-numeric string makes Long.parseLong throw
			// NumberFormatException.
			long freespace = Long.parseLong(di.freeSpace.length()==0?"0":di.freeSpace);
			long usedSpace = Long.parseLong(di.usedSpace.length()==0?"0":di.usedSpace);
			//Calculate the pecentage of the disk space used and unused
			model.diskFreeSpace = (int)(freespace*100.0/(freespace+usedSpace ));;
			model.diskUsedSpace = 100 - model.diskFreeSpace;
			
			
			// createContents passes the lifetime values, not these, to ForeCastBarChart.
			model.foreCastChartMaxValue = 1.4;
			model.foreCastChartMinValue = 2.0;
			
			model.lifeTimeChartMaxValue = 100;
			// The bar pair is 100 and the disk's remaining lifetime, for example 100 and 87.
			model.lifeTimeChartMinValue = di.lifetimeLeft;
			
			ArrayList<RawLog> reads;
			ArrayList<RawLog> writes;
			if(showRelativeIO){
				reads  = DiskSummaryDataModel.getRelativeIO(di.readsHistory);
				writes = DiskSummaryDataModel.getRelativeIO(di.writesHistory);
			}
			else{
				reads = di.readsHistory;
				writes = di.writesHistory;
			}
			model.lifetimeReads = reads;
			model.lifetimeWrites = writes;
			
			this.di = di; 
			setData(model);
		}
		
		
		public DiskInformation getPanel(){
			return di;	
		}
		
		
		/**
		 * A small history chart: a title, a line of the values over time with at most one labeled
		 * point, and a label giving the hours since the newest entry.
		 */
		public class LineChart extends JPanel{
			
			
			private static final long serialVersionUID = 1L;
			
			private JLabel chartTitleLabel; // Label at top
			private JLabel sinceLabel; // Component to display time since we are monitoring the values
			private ArrayList<RawLog> plotValues; // Values to be plotted in the chart
			public LineChart(String chartTitle, ArrayList<RawLog> values){
				// Null layout: every child is positioned with setBounds.
				setLayout(null);
				add(Box.createRigidArea(new Dimension(0, 10)));
				plotValues = values;
				setPreferredSize(new Dimension(200, 164));
				setOpaque(false);
				
				chartTitleLabel = new JLabel();
				chartTitleLabel.setBounds(20, 10, 100, 14);			
				chartTitleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				chartTitleLabel.setFont( chartTitleLabel.getFont().deriveFont( Font.BOLD,12f ));
				chartTitleLabel.setText(chartTitle);
				add(chartTitleLabel);

				sinceLabel = new JLabel();
				sinceLabel.setBounds(20, 95, 200, 16);			
				sinceLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				sinceLabel.setFont( sinceLabel.getFont().deriveFont( Font.PLAIN,11f ));
				add(sinceLabel);
				
				// The last list element is taken as the newest entry. Whole hours since it come
				// from integer division, so an entry 5 hours 30 minutes old shows 5; if its
				// timestamp fails to parse, lastHistTime stays at now and 0 is shown.
				if(plotValues.size()>0){
					Date now = new Date(); 
					Date lastHistTime = new Date();
					try {
						lastHistTime = SMARTHistoryInterface.SFLIB_dateFromat.parse(plotValues.get(plotValues.size() -1).timeStamp);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Calculate the time difference in whole hours
					int hrsPassed = (int) ((now.getTime() - lastHistTime.getTime())/(1000*3600));
					sinceLabel.setText(Resources.get().getString("last")+" "+hrsPassed+" "+Resources.get().getString("hrs"));
				} else {
				    sinceLabel.setText(Resources.get().getString("noData"));
				}
				
				JFreeChart chart = createChart(createDataset(), chartTitle);
				ChartPanel chartPanel = new ChartPanel(chart);
				chartPanel.setBounds(0, 27, 160, 70);
				chartPanel.setOpaque(false);
				chartPanel.setPreferredSize(new Dimension(160, 70));
			
				add(chartPanel);	
				chartPanel.setLayout(null);
			}
			
			/**
			 * Each log becomes one point at its timestamp truncated to the second. A timestamp
			 * that fails to parse reuses the previous period, or the current second for the first
			 * entry; TimeSeries.add throws SeriesException for a period already in the series, as
			 * it also does for two entries within one second.
			 */
			private TimeSeriesCollection createDataset(){
				TimeSeriesCollection dataset = new TimeSeriesCollection();
				TimeSeries series = new TimeSeries("series1");
				
				
				Second second = new Second();
				for(RawLog rawLog : plotValues){		
					try {
						second = new Second(SMARTHistoryInterface.SFLIB_dateFromat.parse(rawLog.timeStamp));
					} catch (ParseException e) {
						
						e.printStackTrace();
					}
					series.add(second, rawLog.rawValue);
				}
				dataset.addSeries(series);
				return dataset;
			}

			/**
			 * Builds a bare line chart: hidden axes, legend, outline and background, one 3-pixel
			 * line without point shapes, and item labels from ReadWriteLabelGenerator. The 35%
			 * range and 20% domain upper margins leave room beside and above the peak for its
			 * label.
			 */
			private JFreeChart createChart(final TimeSeriesCollection dataset, String title) {

				final JFreeChart chart = ChartFactory.createXYLineChart("", null,
						Resources.get().getString("gb"), dataset, PlotOrientation.VERTICAL, true, true,false);
				
				XYPlot plot = chart.getXYPlot();
				XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
				renderer.setSeriesLinesVisible(0, true);
				renderer.setSeriesShapesVisible(0, false);
				renderer.setBaseItemLabelsVisible(true);
				// The generator reads the same collection the plot holds, so its maximum matches
				// the plotted series.
				renderer.setBaseItemLabelGenerator(new ReadWriteLabelGenerator((TimeSeriesCollection)(chart.getXYPlot().getDataset(0)))); 
				renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.INSIDE2, TextAnchor.BASELINE_RIGHT));
				renderer.setBaseItemLabelFont(renderer.getBaseItemLabelFont().deriveFont(Font.PLAIN, 20f));
				plot.setRenderer(renderer);
				
				chart.getXYPlot().getRenderer().setSeriesStroke(0, new BasicStroke(3));
				NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				rangeAxis.setVisible(false);
				rangeAxis.setUpperMargin(0.35);
				ValueAxis domainAxis = plot.getDomainAxis();
				
				domainAxis.setVisible(false);
				domainAxis.setUpperMargin(0.20);

				plot.setBackgroundPaint(null);
				plot.setOutlinePaint(null);

				plot.setOutlineVisible(false);
				
				plot.setBackgroundPaint(null);
				chart.setBorderVisible(false);
				chart.setBorderPaint(null);
				chart.setBackgroundPaint(null);
				chart.getLegend().setVisible(false);
				chart.getLegend().setBorder(0,0,0,0);
				return chart;
				
				
			}

			/**
			 * Layouts see this 140-pixel width instead of the 200 by 164 set in the constructor.
			 */
			public Dimension getPreferredSize() {
				return new Dimension(140, 0);
			}
			
			public Dimension getMinimumSize(){
				return new Dimension(140, 150);
			}
			
			// Labels only the first item that reaches the series maximum
			private class ReadWriteLabelGenerator extends StandardXYItemLabelGenerator {

				private static final long serialVersionUID = 1L;
				private TimeSeriesCollection tsCol;
				private double maxY;
				private String lastLabel = null;
				public ReadWriteLabelGenerator(TimeSeriesCollection col){
					tsCol = col;
					// maxY is fixed when the generator is created and is taken from series 0 only.
					maxY = tsCol.getSeries(0).getMaxY(); 
				}
				public String generateLabel(XYDataset dataset, int series, int item) {
							
						// Values at or above maxY qualify, but lastLabel stays set once the first
						// qualifying item has been labeled, so only that one call returns text and
						// every other call returns null.
						if(((tsCol.getSeries(series).getDataItem(item).getValue().doubleValue() >= maxY))){
							if(lastLabel == null){
								lastLabel = super.generateLabel(dataset, series, item);			
								return lastLabel;
							}
						} 
						return null;
						
						
				}
			}
			
		}
		
		
		/**
		 * A horizontal two-row bar chart in one category, framed by four labels placed at fixed
		 * coordinates: a title, "0" on the left, "100" on the right and a footnote below. The
		 * first value is drawn in c1 and the second in c2 through LayeredBarChartRenderer.
		 */
		public class ForeCastBarChart extends JPanel{
			
			private static final long serialVersionUID = 1L;
			private double firstValue;
			private double secondValue;
			private Color col1;// FirstType color
			private JLabel titleLabel; // Label at top
			private Color col2; // Second type color 
			private String footer; // Label for footNote
			public ForeCastBarChart(String title, double firstVal, double secondVal,Color c1, Color c2,String footNote){
				setOpaque(false);
				setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 10));
				setLayout(null);
				setPreferredSize(new Dimension(350, 200));
				
				firstValue = firstVal;
				secondValue = secondVal;
				col1 = c1;			
				col2 = c2;
				footer = footNote;
				
				
				// Title Label
				titleLabel = new JLabel();
				// titleLabel is reassigned for each of the four labels; after the constructor it
				// refers to the footnote label.
				add(titleLabel);
				titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 12f));
				titleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				titleLabel.setText(title);
				titleLabel.setBounds(80, 10, 109, 16);
				
				titleLabel = new JLabel();
				add(titleLabel);
				titleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				titleLabel.setText("0");
				titleLabel.setBounds(40, 52, 20, 16);
				
				JFreeChart chart = createChart(createDataset());
				ChartPanel chartPanel = new ChartPanel(chart);
				// No popup menu and no mouse zoom, so clicks on the chart change nothing.
				chartPanel.setPopupMenu(null);
				chartPanel.setMouseZoomable(false);
				
				
				
				add(chartPanel);
				chartPanel.setLayout(null);
				chartPanel.setOpaque(false);
				
				chartPanel.setBackground(null);
				chartPanel.setBounds(45, 35, 115, 170);
				
				titleLabel = new JLabel();
				add(titleLabel);
				titleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				titleLabel.setText("100");
				
				titleLabel.setBounds(155, 52, 35, 16);
				
				titleLabel = new JLabel();
				add(titleLabel);
				titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 12f));
				titleLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				titleLabel.setText(footer);
				titleLabel.setBounds(80, 70, 130, 30);
				
			}
			
			
			private CategoryDataset createDataset(){
				// row keys...
				final String series1 = "First";
				final String series2 = "Second";
			
				// column keys...
				final String category1 = "Category 1";
			
				// create the dataset...
				final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			
				// firstValue becomes row "First" and secondValue becomes row "Second", both in the
				// single category. The renderer receives col1 and col2 in that order.
				dataset.addValue(firstValue, series1, category1);
				dataset.addValue(secondValue, series2, category1);
			
				return dataset;
				
			}

			private JFreeChart createChart(final CategoryDataset dataset) {
				final JFreeChart chart = ChartFactory.createBarChart3D("", "Category", "Value",dataset, PlotOrientation.HORIZONTAL, true, true, false);
				final CategoryPlot plot = chart.getCategoryPlot();
				
				NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
				rangeAxis.setVisible(false);
				CategoryAxis domain = plot.getDomainAxis();
				domain.setVisible(false);
				LayeredBarChartRenderer ren = new LayeredBarChartRenderer(col1, col2);
				ren.setDrawBarOutline(true);
				plot.setRenderer(ren);
				// DESCENDING makes the plot render rows from the last index to the first, so row
				// "Second" is drawn before row "First".
				plot.setRowRenderingOrder(SortOrder.DESCENDING);
				plot.setBackgroundPaint(null);
				plot.setOutlinePaint(null);
				plot.setOutlineVisible(false);
				plot.setBackgroundPaint(null);
				
				chart.setBorderVisible(false);
				chart.setBorderPaint(null);
				chart.setBackgroundPaint(null);
				chart.getLegend().setVisible(false);
				chart.getLegend().setBorder(0,0,0,0);
				
				return chart;
				
			}


			/**
			 * Layouts see these sizes instead of the 350 by 200 set in the constructor.
			 */
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(220, 0);
			}
			
			@Override
			public Dimension getMinimumSize(){
				return new Dimension(140, 150);
			}
			
		}
		
		/**
		 * Left column of a dashboard row: a top gap, the disk name, then the disk icon beside a
		 * grid of size, status and DuraCache rows with the Details button below them.
		 */
		public class DiskInfoView extends JPanel{
			
			private static final long serialVersionUID = 1L;
			private Icon diskImage;
			private String diskName;
			private String diskSize;
			private String driveStatus;
			private String duraCacheStatus;
			
			public DiskInfoView(Icon image, String driveID, String name, String size, String status, String powerOnHours, String duraCache){
				setOpaque(false);
				diskImage = image;
				diskName = name;
				diskSize = size;
				driveStatus = status;
				duraCacheStatus = duraCache;
				createContents();
			}
			
			private void createContents(){
				JLabel imageLabel = new JLabel(diskImage);
				imageLabel.setOpaque(false);
				imageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
				imageLabel.setAlignmentY(Component.TOP_ALIGNMENT);
				
				JPanel infoPanel = new JPanel();
				infoPanel.setOpaque(false);
				infoPanel.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				
				JLabel sizeText = new JLabel();
				sizeText.setText("<html> (" + diskSize + ") </html>");
				sizeText.setFont(sizeText.getFont().deriveFont(Font.BOLD, 12f));
				sizeText.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				gbc.fill = GridBagConstraints.BOTH;
				
				JLabel nameLabel = new JLabel();
				nameLabel.setText("    " + diskName);
				nameLabel.setFont(sizeText.getFont().deriveFont(Font.BOLD, 12f));
				nameLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				
				// Size row
				JPanel sizePanel = new JPanel();
				sizePanel.setOpaque(false);
				sizePanel.setLayout(new BorderLayout());
				JLabel sizeTitle = new JLabel(Resources.get().getString("size"));
				sizeTitle.setFont(sizeTitle.getFont().deriveFont(Font.BOLD, 12f));
				sizeTitle.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				JLabel sizeValue = new UnderlinedLabel(diskSize, Color.GREEN);
				sizeValue.setFont(sizeValue.getFont().deriveFont(Font.PLAIN, 12f));
				sizePanel.add(sizeTitle, BorderLayout.WEST);
				sizePanel.add(sizeValue, BorderLayout.CENTER);
				// Size goes in grid row 1, status in row 3, DuraCache in row 4 and the button in
				// row 5; the gridy 2 constraints set just after are overwritten before the next
				// add.
				gbc.gridheight = 1;
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.ipadx = 35;
				infoPanel.add(sizePanel, gbc);
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridheight = 2;
				
				// Status row
				JPanel statusPanel = new JPanel();
				statusPanel.setOpaque(false);
				statusPanel.setLayout(new BorderLayout());
				JLabel statusTitle = new JLabel(Resources.get().getString("status"));
				statusTitle.setFont(statusTitle.getFont().deriveFont(Font.BOLD, 12f));
				statusTitle.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				JLabel statusValue = new UnderlinedLabel(driveStatus, Color.GREEN);
				statusValue.setFont(statusValue.getFont().deriveFont(Font.PLAIN, 12f));
				statusPanel.add(statusTitle, BorderLayout.WEST);
				statusPanel.add(statusValue, BorderLayout.CENTER);
				
				// DuraCache row
				JPanel duraCachePanel = new JPanel();
				duraCachePanel.setOpaque(false);
				duraCachePanel.setLayout(new BorderLayout());
				JLabel duraCacheTitle = new JLabel(Resources.get().getString("duracacheLabel"));
				duraCacheTitle.setFont(statusTitle.getFont().deriveFont(Font.BOLD, 12f));
				duraCacheTitle.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
				JLabel duraCacheValue = new JLabel(duraCacheStatus);
				duraCacheValue.setFont(statusValue.getFont().deriveFont(Font.PLAIN, 12f));
				duraCachePanel.add(duraCacheTitle, BorderLayout.WEST);
				duraCachePanel.add(duraCacheValue, BorderLayout.CENTER);
				
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 0.0;
				gbc.gridwidth = 3;
				gbc.gridheight = 1;
				gbc.gridx = 0;
				gbc.gridy = 3;
				gbc.ipady = 0;
				infoPanel.add(statusPanel, gbc);
				gbc.gridy = 4;
				infoPanel.add(duraCachePanel, gbc);
				
				// Details button opens the details view of the disk in the row being edited
				details = JButtonLSI.getDarkThinButton(Resources.get().getString("diskDetails"), null);
				details.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The button is clickable only while its panel is the table's live editor,
						// so the JTable ancestor exists and getEditingRow names that row; column 0
						// must hold a DiskInformation for anything to happen.
						JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, (Component) e.getSource());
						Object o = table.getValueAt(table.getEditingRow(), 0);
						if(o instanceof DiskInformation){
							showDiskDetailsView(((DiskInformation)o).deviceId);
						}
					}
				});
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 0.0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				gbc.gridx = 0;
				gbc.gridy = 5;
				gbc.ipady = 10;
				JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 3));
				buttonPanel.setOpaque(false);
				buttonPanel.add(details);
				infoPanel.add(buttonPanel, gbc);
				
				// Disk image next to the info panel
				JPanel imagePanel = new JPanel();
				imagePanel.setOpaque(false);
				imagePanel.setLayout(new GridBagLayout());
				GridBagConstraints imageGbc = new GridBagConstraints();
				imageGbc.fill = GridBagConstraints.BOTH;
				imageGbc.gridx = 0;
				imageGbc.gridy = 0;
				imageGbc.ipadx = 15;
				imageGbc.ipady = 0;
				imagePanel.add(imageLabel, imageGbc);
				imageGbc.fill = GridBagConstraints.NONE;
				imageGbc.weightx = 0.09;
				imageGbc.weighty = 0.0;
				imageGbc.gridx = 1;
				imageGbc.gridy = 0;
				imageGbc.ipady = 10;
				imagePanel.add(infoPanel, imageGbc);
				
				// Outer grid: a 13-pixel gap in row 0, the name in row 1 and the image with the
				// info panel in row 2, each spanning three columns.
				setLayout(new GridBagLayout());
				GridBagConstraints mainGbc = new GridBagConstraints();
				mainGbc.fill = GridBagConstraints.BOTH;
				mainGbc.weightx = 0.5;
				mainGbc.gridwidth = 3;
				mainGbc.gridheight = 1;
				mainGbc.gridx = 0;
				mainGbc.gridy = 0;
				add(Utils.getVerticalGap(13), mainGbc);
				mainGbc.fill = GridBagConstraints.BOTH;
				mainGbc.gridx = 0;
				mainGbc.gridy = 1;
				mainGbc.ipadx = 0;
				mainGbc.ipady = 0;
				add(nameLabel, mainGbc);
				mainGbc.fill = GridBagConstraints.BOTH;
				mainGbc.gridx = 0;
				mainGbc.gridy = 2;
				mainGbc.ipadx = 0;
				mainGbc.ipady = 0;
				add(imagePanel, mainGbc);
			}
			
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(220, 0);
			}
			
			@Override
			public Dimension getMinimumSize(){
				return new Dimension(150, 150);
			}
		}
	}
		
	/**
	 * Paints a filled, antialiased circle in fillColor whose diameter is the smaller side,
	 * centered in the panel: a 100 by 60 panel gives diameter 60 at x=20, y=0.
	 */
	public static class DrawCircle extends JPanel{
			private static final long serialVersionUID = 1L;
			
		
			private Color fillColor;
			
			public DrawCircle(Color circleColor){
				super();
				setOpaque(false);
				fillColor = circleColor;
			}
			
			public void paintComponent(Graphics g){
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g;
				
				Dimension size = getSize();
				int x;
				int y;
				
				int minDim = Math.min(size.width, size.height);
				x = (size.width - minDim)/2;
				y = (size.height - minDim)/2;
				Ellipse2D.Double circle = new Ellipse2D.Double(x, y, minDim, minDim);
				g2.setColor(fillColor);
				 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                        RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);

			  g2.fill(circle);
			}
			
	}
	
	/**
	 * 
	 * Data model object
	 * Parses the DiskInformation object and converts to format supported by the view object.
	 */
	public static class DiskSummaryDataModel{

		public Icon diskImage;                   // Disk Icon
		public String driveID;                   // DeviceID String
		public String diskName;                  // Operating System Name
		public String diskSize;                  // Disk Size 
		public String status;                    // Status of the Disk             
		public String powerOnHours;              // Time Spent in Powerd On state 
		public String temperature;               // Temperature String
		public String duraCacheStatus;           // DuraCache Configured or Not
		public String pieChartTitle;             // Title for Disk Usage PieChart,. e.g.  "Disk Usage"                                      
		public int diskUsedSpace;                // % disk space Used
		public int diskFreeSpace;                // % free disk space
		public double foreCastChartMinValue;     // Foreacst bar Chart Minimum Value
		public double foreCastChartMaxValue;     // Foreacst bar Chart Maximum Value
		public double lifeTimeChartMinValue;     // Lifetime Chart Bar Minimum value
		public double lifeTimeChartMaxValue;     // Lifetime Chart Bar Maximum value
		public ArrayList<RawLog> lifetimeReads;  // LifeTime Reads ArrayList
		public ArrayList<RawLog> lifetimeWrites; // LifeTime Writes ArrayList
		/**
		 * Set by setData and read by the temperature panel to choose red or green text.
		 */
		public boolean temperatureExceedsThreshold;

		
		/**
		 * Copies the text fields from the DiskInformation; the icon, percentages, lifetime values
		 * and history series are set by DiskSummaryPanel.setPanel instead.
		 */
		public void setData(DiskInformation di){
			
			diskName = di.deviceOSName;
			diskSize = di.getDiskSizeString();
			driveID  = di.getDiskIDString();
			status = di.overallHealth;
			
			powerOnHours = di.getPowerOnDays();
			temperature = di.getTemperatureString();
			// Strictly greater: a temperature of 70 against a threshold of 70 does not count as
			// exceeding.
			temperatureExceedsThreshold = (di.temperature > di.temperatureThreshold);
			duraCacheStatus  = di.configured?Resources.get().getString("duraCacheConfigured"):Resources.get().getString("duraCacheNotConfigured");

		}
		
		/**
		 * Turns readings into differences between neighbours: entry i keeps the recId and
		 * timestamp of element i with rawValue(i) minus rawValue(i+1). For raw values 50, 30, 10
		 * the result is 20 and 20, one entry shorter than the input. The input list itself is left
		 * unchanged, and lists of size 0 or 1 come back as the same list object, not a copy.
		 */
		public static ArrayList<RawLog> getRelativeIO(ArrayList<RawLog> values){
			ArrayList<RawLog> relativeValues = new ArrayList<RawLog>();
			
			// Don't calculate for an array of size < 2
			if(values.size() >= 2){
				RawLog log1;
				RawLog log2;
				// Stops at size-1 so that count+1 always indexes a real element.
				for(int count = 0; count < values.size()-1 ;count++ ){
					log1 = values.get(count);
					log2 = values.get(count+1);
					relativeValues.add(new RawLog(log1.recId, log1.timeStamp, log1.rawValue-log2.rawValue));
				}
				RawLog.printValues(relativeValues);
				return relativeValues;
			} else {
				// With fewer than two values just return the array
				return values;
			}
		}
		
	}
}
