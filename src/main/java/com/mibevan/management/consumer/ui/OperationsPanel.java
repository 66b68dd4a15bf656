package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.HelpResources;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.IDataModelListener;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.ui.wizard.WizardDialog;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslGetLogFilePage;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslOperationModel;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslSelectDrivePage;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslSummaryPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import sflib.SflibLibrary;

/**
 * Content of the Operations tab: a SMART self-test, secure erase and the export-support-logs
 * wizard, each on a drive of the model. The self-test and secure erase are only asked of the
 * library here; their rows in Operation status come from the library's operation events.
 */
public class OperationsPanel extends JPanel implements IDataModelListener {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle res = Resources.get();

	/**
	 * Library operation types of the self-tests, in the order the types are offered.
	 */
	private static final int[] TEST_TYPES = { SflibLibrary.SF_OP_SMART_SHORT, SflibLibrary.SF_OP_SMART_EXTENDED,
			SflibLibrary.SF_OP_SMART_SELECTIVE };
	private static final String[] TEST_TYPE_KEYS = { "runDiagnosticsLabelShort",
			"runDiagnosticsLabelExtended", "runDiagnosticsLabelSelective" };

	private Window owner;

	/**
	 * The drives in the order of both drive combos, read again whenever the model changes or the
	 * tab is shown.
	 */
	private ArrayList<DiskInformation> disks = new ArrayList<DiskInformation>();

	/**
	 * Library test types in the order of the test combo, as the selected drive supports them.
	 */
	private ArrayList<Integer> testTypes = new ArrayList<Integer>();

	FSMComboBox testDriveCombo;
	FSMComboBox testTypeCombo;
	FSMComboBox eraseDriveCombo;
	JButtonLSI runTestButton;
	JButtonLSI eraseButton;
	JButtonLSI exportLogsButton;

	/**
	 * @param width not used for the layout: OperationsView passes its maximum width
	 */
	public OperationsPanel(Window owner, int width) {
		this.owner = owner;
		setOpaque(false);
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 0, 0, 0));
		createContents();
		initListeners();
		refreshDrives();
	}

	private void createContents() {
		testDriveCombo = createCombo(360);
		testTypeCombo = createCombo(150);
		runTestButton = JButtonLSI.getLightButton(res.getString("runDiagnosticsButton"), null, Utils.TITLE_TEXT_COLOR);
		JPanel testLine = createLine();
		testLine.add(createLabel(res.getString("driveLabel")));
		testLine.add(Utils.getHorizontalGap(10));
		testLine.add(testDriveCombo);
		testLine.add(Utils.getHorizontalGap(20));
		testLine.add(createLabel(res.getString("selfTestTypeLabel")));
		testLine.add(Utils.getHorizontalGap(10));
		testLine.add(testTypeCombo);
		testLine.add(Utils.getHorizontalGap(20));
		testLine.add(runTestButton);

		eraseDriveCombo = createCombo(360);
		eraseButton = JButtonLSI.getLightButton(res.getString("secureEraseButton"), null, Utils.TITLE_TEXT_COLOR);
		JPanel eraseLine = createLine();
		eraseLine.add(createLabel(res.getString("driveLabel")));
		eraseLine.add(Utils.getHorizontalGap(10));
		eraseLine.add(eraseDriveCombo);
		eraseLine.add(Utils.getHorizontalGap(20));
		eraseLine.add(eraseButton);

		exportLogsButton = JButtonLSI.getLightButton(res.getString("createSupportLogsButton"), null, Utils.TITLE_TEXT_COLOR);
		JPanel exportLine = createLine();
		exportLine.add(exportLogsButton);

		JPanel operations = Utils.getVerticalPanel();
		operations.add(createSection(res.getString("runDiagnostics"), res.getString("runDiagnosticsText"), testLine));
		operations.add(Utils.getVerticalGap(10));
		operations.add(createSection(res.getString("secureEraseLabel"), res.getString("secureEraseText"), eraseLine));
		operations.add(Utils.getVerticalGap(10));
		operations.add(createSection(res.getString("createSupportLogs"), res.getString("createSupportLogsText"), exportLine));
		add(operations, BorderLayout.NORTH);
	}

	private FSMComboBox createCombo(int width) {
		FSMComboBox combo = new FSMComboBox(new DefaultComboBoxModel(), false);
		combo.setBackground(Color.WHITE);
		combo.setForeground(Utils.TITLE_TEXT_COLOR);
		combo.setFont(combo.getFont().deriveFont(Font.PLAIN, 11f));
		combo.setMaximumSize(new Dimension(width, 25));
		combo.setPreferredSize(new Dimension(width, 25));
		return combo;
	}

	/**
	 * A row of controls at their preferred sizes; a box layout would cut the light buttons to the
	 * size their UI gives.
	 */
	private JPanel createLine() {
		JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		line.setOpaque(false);
		return line;
	}

	private JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
		return label;
	}

	/**
	 * A title strip over a white rounded body holding the description and the controls.
	 */
	private JComponent createSection(String title, String text, JPanel controls) {
		JLabel description = createLabel(text);
		description.setAlignmentX(Component.LEFT_ALIGNMENT);
		controls.setAlignmentX(Component.LEFT_ALIGNMENT);

		RRColorPanel body = new RRColorPanel(new Color(238, 245, 251), 15);
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setBorder(new EmptyBorder(10, 20, 10, 20));
		body.add(description);
		body.add(Utils.getVerticalGap(10));
		body.add(controls);

		JPanel section = new JPanel(new BorderLayout());
		section.setOpaque(false);
		section.add(new TitlePanel(title), BorderLayout.NORTH);
		section.add(body, BorderLayout.CENTER);
		return section;
	}

	private void initListeners() {
		DataModel.getInstance().addDataModelListener(this);
		// The model tells its listeners of added and removed drives but not of a rescan, so the
		// drives are read again each time the tab is shown.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				refreshDrives();
			}
			public void ancestorRemoved(AncestorEvent event) {
			}
			public void ancestorMoved(AncestorEvent event) {
			}
		});
		testDriveCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTestTypes();
			}
		});
		runTestButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runSelfTest();
				HelpResources.helpContext = HelpResources.OPERATIONS_HELP;
			}
		});
		eraseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				secureErase();
				HelpResources.helpContext = HelpResources.OPERATIONS_HELP;
			}
		});
		exportLogsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportSupportLogs();
				HelpResources.helpContext = HelpResources.OPERATIONS_HELP;
			}
		});
	}

	@Override
	public void dataModelUpdated() {
		refreshDrives();
	}

	/**
	 * Refills both drive combos from the model, keeping the drive each had selected.
	 */
	private void refreshDrives() {
		DiskInformation testDisk = getSelectedDisk(testDriveCombo);
		DiskInformation eraseDisk = getSelectedDisk(eraseDriveCombo);
		disks = DataModel.getInstance().getDiskList();
		fillDrives(testDriveCombo, testDisk);
		fillDrives(eraseDriveCombo, eraseDisk);
		updateTestTypes();
		eraseButton.setEnabled(!disks.isEmpty());
		exportLogsButton.setEnabled(!disks.isEmpty());
	}

	private void fillDrives(FSMComboBox combo, DiskInformation selected) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();
		model.removeAllElements();
		for (int i = 0; i < disks.size(); i++) {
			model.addElement(disks.get(i).getDiskDisplayString());
			if (selected != null && disks.get(i).deviceId == selected.deviceId) {
				combo.setSelectedIndex(i);
			}
		}
	}

	private DiskInformation getSelectedDisk(FSMComboBox combo) {
		int index = combo.getSelectedIndex();
		return (index < 0 || index >= disks.size()) ? null : disks.get(index);
	}

	/**
	 * Offers the self-test types the selected drive supports; Run is enabled only with one.
	 */
	private void updateTestTypes() {
		DiskInformation di = getSelectedDisk(testDriveCombo);
		boolean[] supported = (di == null) ? new boolean[3] : new boolean[] {
				di.isSelfTestSupported, di.isExtendedSelfTestSupported, di.isSelectiveSelfTextSupported };
		DefaultComboBoxModel model = (DefaultComboBoxModel) testTypeCombo.getModel();
		model.removeAllElements();
		testTypes.clear();
		for (int i = 0; i < TEST_TYPES.length; i++) {
			if (supported[i]) {
				testTypes.add(TEST_TYPES[i]);
				model.addElement(res.getString(TEST_TYPE_KEYS[i]));
			}
		}
		runTestButton.setEnabled(!testTypes.isEmpty());
	}

	/**
	 * Shows the busy message for a drive that is running an operation.
	 */
	private boolean isBusy(DiskInformation di, String titleKey) {
		if (DataModel.getInstance().isBusy(di.deviceId)) {
			Utils.showMessage(this, res.getString("driveBusy"), res.getString(titleKey),
					JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	private void runSelfTest() {
		HelpResources.helpContext = HelpResources.OPERATIONS_RUNDIAGNOSTICS;
		DiskInformation di = getSelectedDisk(testDriveCombo);
		if (di == null || isBusy(di, "runDiagnostics")) {
			return;
		}
		int testType = testTypes.get(testTypeCombo.getSelectedIndex());
		if (!LibInterface.getInstance().startSMARTSelfTest(di.deviceId, testType)) {
			Utils.showMessage(this, res.getString("operationNotStarted"), res.getString("runDiagnostics"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void secureErase() {
		HelpResources.helpContext = HelpResources.OPERATIONS_SECUREERASE;
		DiskInformation di = getSelectedDisk(eraseDriveCombo);
		if (di == null || isBusy(di, "secureEraseLabel")) {
			return;
		}
		int ret = JOptionPane.showConfirmDialog(this,
				MessageFormat.format(res.getString("secureEraseConfirm"), di.getDiskDisplayString()),
				res.getString("secureEraseLabel"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (ret != JOptionPane.YES_OPTION) {
			return;
		}
		if (!LibInterface.getInstance().secureErase(di.deviceId)) {
			Utils.showMessage(this, res.getString("operationNotStarted"), res.getString("secureEraseLabel"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens the wizard: drive, then folder, type and sections, then the summary whose Finish
	 * exports. Returns when the wizard closes.
	 */
	private void exportSupportLogs() {
		HelpResources.helpContext = HelpResources.OPERATIONS_CREATESUPPORTLOGS;
		EslOperationModel model = new EslOperationModel();
		WizardDialog wizard = new WizardDialog(owner, res.getString("createSupportLogs"));
		model.setWizardDialog(wizard);
		wizard.addPage(new EslSelectDrivePage(wizard, model));
		wizard.addPage(new EslGetLogFilePage(wizard, model));
		wizard.addPage(new EslSummaryPage(wizard, model));
		wizard.start();
	}
}
