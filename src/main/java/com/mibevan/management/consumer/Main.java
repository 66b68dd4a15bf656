/*
 * Main window of the application: an undecorated frame with a header of tab toggle buttons over a
 * rounded content area, in which one FSMView at a time is swapped. The constructor logs the
 * environment, refuses to run as a second instance and obtains the DataModel singleton. It then
 * builds the window and either adds a tray icon or just shows the frame. Tab switching goes
 * through actionPerformed, which asks the current view's onHide before replacing it, calls onShow
 * on the new view and sets HelpResources.helpContext for F1 and the help button. An UpdateOps
 * thread polls running operations every five seconds until exit() stops it.
 */
package com.mibevan.management.consumer;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.Event;
import com.mibevan.management.consumer.model.IDataModel;
import com.mibevan.management.consumer.model.RunningOperation;
import com.mibevan.management.consumer.ui.BGImagePanel;
import com.mibevan.management.consumer.ui.ImageButton;
import com.mibevan.management.consumer.ui.ImageToggleButton;
import com.mibevan.management.consumer.ui.RRColorPanel;
import com.mibevan.management.consumer.ui.RRImagePanel;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sflib.SFLIBSettings;

public class Main extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed frame size; the width is also handed to SummaryView.
	 */
	private final static int WINDOW_WIDTH = 970;

	private final static int WINDOW_HEIGHT = 606;

	Image bg = null;
	Image logo = null;

	JPanel bgPanel = null;

	JPanel mainPanel = null;

	JPanel contentPanel = null;

	Utils.WindowMoveListener mml = null;

	ImageToggleButton summary = null;
	ImageToggleButton events = null;
	ImageToggleButton operations = null;
	ImageToggleButton settings = null;
	ImageToggleButton about = null;

	private SummaryView summaryView;
	private OperationsView operationsView;
	private EventsView eventsView;
	private SettingsView settingsView;
	private AboutView aboutView;

	private IDataModel data;

	/**
	 * True only after the icon was added to the system tray. It decides whether the exit button
	 * hides or quits, and whether event table changes raise tray balloons.
	 */
	private boolean trayIconDisplaying = false;

	/**
	 * View shown in contentPanel; it is set before the first tab click and never null after that,
	 * because actionPerformed calls onHide on it first.
	 */
	private FSMView currentView;

	private ImageButton helpButton;

	/**
	 * Built during field initialization, before the constructor body; null when no tray is
	 * supported, since a tray icon cannot be made there.
	 */
	final TrayIcon trayIcon = SystemTray.isSupported() ? new TrayIcon(Utils.loadImage("images/trayiconDark.png"), Resources.get().getString("trayicontip")) : null;

	/**
	 * Poller for running operations; exit() joins it before the data model is destroyed.
	 */
	private UpdateOps updateOpsThread;

	/**
	 * Application root resolved in the constructor; help file paths are resolved against it.
	 */
	private String homeDir;

	public Main() {
		// Registered with the global focus manager, so F1 and the Alt shortcuts work whichever
		// component has focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new FSMKeyDispatcher());

		// First read the system property "fsm.home" - if set, it points to the
		// root folder of the application.
		// Else, fallback to "user.dir"
		homeDir = System.getProperty("fsm.home");
		if (homeDir == null) {
			homeDir = System.getProperty("user.dir");
		}

		LOGGER.info("FSM application started. Home Directory: " + homeDir);

		// Every system property is joined into one string, each entry prefixed with ", ", and
		// logged as a single info line.
		Properties p = System.getProperties();
		Enumeration<?> keys = p.propertyNames();
		String propsText = "";
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = p.getProperty(key);
			propsText += ", " + key + ": " + value;
		}
		LOGGER.info(propsText);

		// Use the system look and feel to render the popup messages
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// Ignore this error.
		}

		// ensure that only one single instance is run at a time
		if (!SingleInstanceLock.isSingleInstance()) {
			LOGGER.info("Another instance of the app is running. Will exit.");
			JOptionPane.showMessageDialog(this, Resources.get().getString("not.single.instance"));
			System.exit(-1);
		}

		// Initialize the data model.
		data = DataModel.getInstance();

		// A null model means the native library did not initialize, and the application cannot
		// continue.
		if (data == null) {
			LOGGER.severe("Initialization of SFLIB failed. This could be due to a 32/64 bit mismatch. Please make sure you are using a 32-bit JRE to run this application.");
			JOptionPane.showMessageDialog(this, Resources.get().getString("init.failed"),
					Resources.get().getString("init.failed.title"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

		data.setMainClass(this);

		// A false result is only logged; startup goes on with library defaults.
		if(!SFLIBSettings.setParamsToLib()) {
			LOGGER.info("SFLIB settings could not be set. SFLIB defaults will be used.");
		}

		// Restore the previous look and feel.
		try {
			UIManager.setLookAndFeel(laf);
		} catch (Exception e) {
			// Ignore this error.
		}

		// Without frame decorations, the custom minimise and exit buttons and the
		// WindowMoveListener stand in for the title bar. Closing only hides the frame.
		setUndecorated(true);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Utils.loadImage("images/logoDark.png"));
		setTitle(Resources.get().getString("trayicontip"));

		// The rounded image panel, radius 15, is used only when making the window transparent
		// succeeded; otherwise the background stays rectangular.
		if (Utils.quietlyTryToMakeWindowTransparent(this)) {
			bgPanel = new RRImagePanel("images/wallpaper.png", 15);
		} else {
			bgPanel = new BGImagePanel("images/wallpaper.png");
		}

		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		bgPanel.setOpaque(false);
		mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		bgPanel.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		mainPanel.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		// Must run after mainPanel exists, since createContents sets its layout, adds to it,
		// builds the views and selects Summary.
		createContents();
		bgPanel.setLayout(new BorderLayout());
		bgPanel.add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(bgPanel);
		// Dragging on the background panel moves the undecorated window.
		mml = new Utils.WindowMoveListener(bgPanel, this);
		bgPanel.addMouseListener(mml);
		bgPanel.addMouseMotionListener(mml);
		Utils.centerWindow(this);
		addToSystemTrayOrShowWindow();

		// The trayIconDisplaying check also keeps trayIcon, which is null without tray support,
		// from being used. On each table change the row-0 event is shown as a balloon.
		data.getEvtSnapModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (trayIconDisplaying) {
					Event evt = DataModel.getInstance().getEvtSnapModel().getSelectedRowObject(0);
					if (evt != null) {
						TrayIcon.MessageType type = TrayIcon.MessageType.INFO;
						// Map the event severity to the tray message type
						switch (evt.sev) {
						case 1:
							type = TrayIcon.MessageType.ERROR;
							break;
						case 2:
							type = TrayIcon.MessageType.INFO;
							break;
						case 3:
							type = TrayIcon.MessageType.WARNING;
							break;
						}
						trayIcon.displayMessage(evt.source, evt.desc, type);
					}
				}
			}
		});

		// Started last, once the data model and the whole UI exist.
		updateOpsThread = new UpdateOps();
		updateOpsThread.start();
	}

	/**
	 * Without tray support the frame is just shown. Otherwise a Show/About/Exit popup is attached
	 * and the icon is added to the tray. If adding fails, trayIconDisplaying stays false, so the
	 * exit button quits instead of hiding. The frame is made visible in every case.
	 */
	private void addToSystemTrayOrShowWindow() {
		if (!SystemTray.isSupported()) {
			trayIconDisplaying = false;
			setVisible(true);
		} else {
			final PopupMenu popup = new PopupMenu();
			SystemTray tray = SystemTray.getSystemTray();
			MenuItem showItem = new MenuItem(Resources.get().getString("show"));
			MenuItem aboutItem = new MenuItem(Resources.get().getString("about"));
			MenuItem exitItem = new MenuItem(Resources.get().getString("exit"));
			showItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// setState first restores a minimised frame; doClick goes through
					// actionPerformed, so the current view's onHide still decides whether the tab
					// changes.
					setState(Frame.NORMAL);
					summary.doClick();
					setVisible(true);
				}
			});
			aboutItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setState(Frame.NORMAL);
					about.doClick();
					setVisible(true);
				}
			});
			exitItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Exiting from the tray always goes through the confirmation in processExit.
					processExit();
				}
			});

			popup.add(showItem);
			popup.add(aboutItem);
			popup.addSeparator();
			popup.add(exitItem);

			trayIcon.setPopupMenu(popup);
			trayIcon.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setState(Frame.NORMAL);
					summary.doClick();
					setVisible(true);
				}
			});
			try {
				tray.add(trayIcon);
				trayIconDisplaying = true;
			} catch (AWTException e) {
				trayIconDisplaying = false;
			}
			setVisible(true);
		}
	}

	/**
	 * Builds the header with logo, title, minimise and exit buttons and the tab row, plus the
	 * content panel framed by transparent margins. All five views are built here eagerly, though
	 * actionPerformed rebuilds any that is null.
	 */
	private void createContents() {
		JPanel headerPanel = new JPanel();
		headerPanel.setOpaque(false);
		headerPanel.setLayout(new BorderLayout());
		logo = Utils.loadImage("images/logo.png");
		JLabel logoLabel = new JLabel(new ImageIcon(logo));
		logoLabel.setOpaque(false);
		JLabel titleLabel = new JLabel(Resources.get().getString("fsmTitle"));
		Font f = titleLabel.getFont();
		titleLabel.setFont(f.deriveFont(Font.BOLD | Font.ITALIC, 30.0f));
		titleLabel.setForeground(Color.WHITE);
		headerPanel.add(logoLabel, BorderLayout.WEST);
		headerPanel.add(titleLabel, BorderLayout.CENTER);

		mainPanel.setLayout(new BorderLayout());

		ImageButton exitButton = new ImageButton(new ImageIcon(
				ClassLoader.getSystemResource("images/exit.png")));
		exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// After the message, the frame is hidden when the tray icon exists; otherwise the
				// application quits at once with no confirmation.
				JOptionPane.showMessageDialog(Main.this, Resources.get().getString("backgroundRunningMessage"));
				if (trayIconDisplaying) {
					setVisible(false);
				} else {
					// Otherwise, we need to exit the application.
					dispose();
					DataModel.getInstance().destroy();
					System.exit(0);
				}
			}
		});
		ImageButton minButton = new ImageButton(new ImageIcon(ClassLoader.getSystemResource("images/min.png")));
		minButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setState(Frame.ICONIFIED);
			}
		});

		JPanel topPanel = new JPanel();
		topPanel.setOpaque(false);
		topPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		topPanel.add(minButton);
		topPanel.add(exitButton);
		// Blank label keeps the exit button off the right edge.
		topPanel.add(new JLabel("      "));

		// The same image serves all three toggle states. The underlined letter in each label marks
		// the Alt key shortcut that FSMKeyDispatcher handles.
		ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("images/tabbg.png"));
		// The group keeps exactly one tab selected at a time.
		ButtonGroup group = new ButtonGroup();
		summary = new ImageToggleButton(icon, icon, icon);
		summary.setText("<html><u>S</u>ummary</html>");
		summary.setOpaque(false);
		operations = new ImageToggleButton(icon, icon, icon);
		operations.setText("<html><u>O</u>perations</html>");
		operations.setOpaque(false);
		events = new ImageToggleButton(icon, icon, icon);
		events.setText("<html><u>E</u>vents</html>");
		events.setOpaque(false);
		settings = new ImageToggleButton(icon, icon, icon);
		settings.setText("<html>Se<u>t</u>tings</html>");
		settings.setOpaque(false);
		about = new ImageToggleButton(icon, icon, icon);
		about.setText("<html><u>A</u>bout</html>");
		about.setOpaque(false);
		group.add(summary);
		group.add(operations);
		group.add(events);
		group.add(settings);
		group.add(about);

		helpButton = new ImageButton(new ImageIcon(
				ClassLoader.getSystemResource("images/help.png")));
		JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tabPanel.setOpaque(false);
		tabPanel.add(summary);
		tabPanel.add(operations);
		tabPanel.add(events);
		tabPanel.add(settings);
		tabPanel.add(about);
		tabPanel.add(helpButton);

		summary.addActionListener(this);
		events.addActionListener(this);
		operations.addActionListener(this);
		settings.addActionListener(this);
		about.addActionListener(this);
		helpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				launchHelp();
			}
		});

		JPanel topParentPanel = new JPanel(new BorderLayout());
		topParentPanel.setOpaque(false);
		topParentPanel.add(topPanel, BorderLayout.NORTH);
		topParentPanel.add(tabPanel, BorderLayout.SOUTH);

		headerPanel.add(topParentPanel, BorderLayout.EAST);
		// Light rounded panel, corner radius 10, that holds the current view.
		contentPanel = new RRColorPanel(new Color(240, 245, 251), 10);
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BorderLayout());		

		JPanel p = getTransparentPanel();
		p.setOpaque(false);
		p.setLayout(new BorderLayout());
		// Four 5 by 5 transparent strips give the content panel a 5 pixel margin on every side.
		p.add(getTransparentPanel(5, 5), BorderLayout.NORTH);
		p.add(getTransparentPanel(5, 5), BorderLayout.WEST);
		p.add(getTransparentPanel(5, 5), BorderLayout.SOUTH);
		p.add(getTransparentPanel(5, 5), BorderLayout.EAST);
		p.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		mainPanel.add(p, BorderLayout.CENTER);

		summaryView = new SummaryView(WINDOW_WIDTH, this);
		operationsView = new OperationsView(this);
		eventsView = new EventsView(this);
		settingsView = new SettingsView();
		aboutView = new AboutView();
		
		// currentView must be set before the click, because actionPerformed calls
		// currentView.onHide() first. The click then installs summaryView and sets the help
		// context.
		currentView = summaryView;
		summary.doClick();
	}

	/**
	 * BorderLayout uses preferred height for NORTH and SOUTH and preferred width for EAST and
	 * WEST, so setting the preferred size fixes each strip's thickness.
	 */
	private Component getTransparentPanel(int width, int height) {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setMinimumSize(new Dimension(width, height));
		p.setPreferredSize(new Dimension(width, height));
		return p;
	}

	private JPanel getTransparentPanel() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		return p;
	}

	private void launchHelp() {
		HelpResources.launch(homeDir);
	}

	/**
	 * Initialized when the class loads, before main runs; it is the same Logger that
	 * FSMLogger.init later gives a file handler, so messages logged after init also reach the
	 * file.
	 */
	private static final Logger LOGGER = FSMLogger.get();

	public static void main(String[] args) {
		try {
			// A logging setup failure only prints a stack trace; the application still starts.
			FSMLogger.init();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		new Main();
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// First allow the current view to do any tidying up of it's activity
		if(currentView.onHide()) {
			if (arg0.getSource() == summary) {
				if (summaryView == null) {
					summaryView = new SummaryView(WINDOW_WIDTH, this);
				}
				contentPanel.removeAll();
				contentPanel.add(summaryView, BorderLayout.CENTER);

				// Entering Summary while its back button is showing clicks that button, so the
				// view goes through the same path as a user pressing back.
				if(summaryView.backButton.isVisible()) {
					summaryView.backButton.doClick();
				}
				currentView = summaryView;
				HelpResources.helpContext = HelpResources.SUMMARY_HELP;
			} else if (arg0.getSource() == events) {
				if (eventsView == null) {
					eventsView = new EventsView(this);
				}
				contentPanel.removeAll();
				contentPanel.add(eventsView, BorderLayout.CENTER);
				currentView = eventsView;
				HelpResources.helpContext = HelpResources.EVENTS_HELP;
			} else if (arg0.getSource() == operations) {
				if (operationsView == null) {
					operationsView = new OperationsView(this);
				}
				contentPanel.removeAll();
				contentPanel.add(operationsView, BorderLayout.CENTER);
				currentView = operationsView;
				HelpResources.helpContext = HelpResources.OPERATIONS_HELP;
			} else if (arg0.getSource() == about) {
				if (aboutView == null) {
					aboutView = new AboutView();
				}
				contentPanel.removeAll();
				contentPanel.add(aboutView, BorderLayout.CENTER);
				currentView = aboutView;
				HelpResources.helpContext = HelpResources.ABOUT_HELP;
			} else if (arg0.getSource() == settings) {
				if (settingsView == null) {
					settingsView = new SettingsView();
				}
				contentPanel.removeAll();
				contentPanel.add(settingsView, BorderLayout.CENTER);
				currentView = settingsView;
				HelpResources.helpContext = HelpResources.SETTINGS_HELP;
			}

			currentView.onShow();
		}
		// Needed after removeAll and add so the new child is laid out and drawn.
		validate();
		repaint();
	}

	/**
	 * Confirms exit under the system look and feel. With operations running, their names are
	 * listed, e.g. ops A and B give the running.exit text, then "     - A" and "     - B" on their
	 * own lines, then really.exit. The look and feel is restored only on cancel, since exit()
	 * never returns.
	 */
	private void processExit() {
		// Use the system look and feel to render the popup messages
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e1) {
			// Ignore this error.
		}

		ArrayList<String> ops = new ArrayList<String>();
		// The call fills ops with the names of the operations still running.
		if (DataModel.getInstance().isAnyOperationInProgress(ops)) {
			StringBuffer msgBuf = new StringBuffer();
			msgBuf.append(Resources.get().getString("running.exit"));
			msgBuf.append("\n");
			for (String opName : ops) {
				msgBuf.append("     - " + opName + "\n");
			}
			msgBuf.append(Resources.get().getString("really.exit"));
			if (JOptionPane.showConfirmDialog(this, msgBuf.toString(), Resources.get().getString("really.exit.title"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
				exit();
			}
		} else if (JOptionPane.showConfirmDialog(this, Resources.get().getString("really.exit"),
				Resources.get().getString("really.exit.title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			exit();
		}

		/* Restore the previous look and feel */
		try {
			UIManager.setLookAndFeel(laf);
		} catch (UnsupportedLookAndFeelException e) {
			// Ignore this error.
		}
	}

	/**
	 * The poller is joined before destroy, so no updateStatus call is still running while the
	 * model is torn down; this can wait up to one 5 second sleep.
	 */
	private void exit() {
		dispose();
		updateOpsThread.stopThread();
		DataModel.getInstance().destroy();
		System.exit(0);
	}

	/**
	 * F1 opens help for the current tab; Alt+S, O, E, T and A click the matching tab buttons. It
	 * returns false so every key event still goes on to normal dispatch.
	 */
	private class FSMKeyDispatcher implements KeyEventDispatcher {
		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			if(e.getID() == KeyEvent.KEY_PRESSED) {
				if(e.getKeyCode() == KeyEvent.VK_F1) {
					launchHelp();
				} else if(e.isAltDown()) {
					if(e.getKeyCode() == KeyEvent.VK_S) {
						// The click goes through actionPerformed, which calls onHide on the view
						// being left.
						Main.this.summary.doClick();
					} if(e.getKeyCode() == KeyEvent.VK_O) {
						Main.this.operations.doClick();
					} if(e.getKeyCode() == KeyEvent.VK_E) {
						Main.this.events.doClick();
					} if(e.getKeyCode() == KeyEvent.VK_T) {
						Main.this.settings.doClick();
					} if(e.getKeyCode() == KeyEvent.VK_A) {
						Main.this.about.doClick();
					}
				}
			}
			return false;
		}
	}

	/**
	 * Background poller: each pass updates the status of every running operation that is not yet
	 * complete, then sleeps 5 seconds.
	 */
	public class UpdateOps extends Thread {
		/**
		 * Volatile so the change made by stopThread on another thread is seen by the loop.
		 */
		volatile boolean runThread = true;

		@Override
		public void run() {
			RunningOperationsModel rOp = DataModel.getInstance().getRunningOperationsModel();
			RunningOperation ro = null;
			while ( runThread ) {
				// The row count is read once per pass, so rows added during a pass are picked up
				// on the next one.
				int rCount = rOp.getRowCount();
				for(int index=0;index<rCount; index++) {
					
					// Only the row fetch holds the model's lock; updateStatus runs outside it.
					synchronized (rOp) {
						ro  = rOp.getOperation(index);
					}
					
					if(ro == null || ro.isComplete()) {
						continue;
					}
					LOGGER.info("Updating status for running operation: " + ro);
					ro.updateStatus();
				}
				try {
					// Interruption is only printed; the loop keeps going while runThread is true.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Clears the flag and waits for the current pass and its sleep to end. It must be called
		 * from another thread, since joining itself would wait forever.
		 */
		public void stopThread() {
			runThread = false;
			try {
				this.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flips altDown on each call: true writes labels with the underlined shortcut letters, false
	 * writes plain labels.
	 */
	void toggleButtonSetText() {
		if(altDown) {
			System.out.println("Altdown No");
			altDown = false;
			summary.setText("<html>Summary</html>");
			operations.setText("<html>Operations</html>");
			events.setText("<html>Events</html>");
			settings.setText("<html>Settings</html>");
			about.setText("<html>About</html>");
		} else {
			System.out.println("Altdown yes");
			altDown = true;
			summary.setText("<html><u>S</u>ummary</html>");
			operations.setText("<html><u>O</u>perations</html>");
			events.setText("<html><u>E</u>vents</html>");
			settings.setText("<html>Se<u>t</u>tings</html>");
			about.setText("<html><u>A</u>bout</html>");
		}
	}

	private boolean altDown = false;
}
