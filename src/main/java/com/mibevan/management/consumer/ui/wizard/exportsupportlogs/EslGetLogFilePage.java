/*
 * Builds the wizard page where the user picks a destination directory, an output format (text,
 * binary or both) and which of ten log sections to collect. When Next is accepted, it copies those
 * choices into the shared EslOperationModel. The constructor builds the widgets and seeds the
 * model with text format and every section flag true. It then unchecks and disables the event log
 * and config-drive-unique boxes, because text is the default. Check box, radio and Browse
 * listeners keep the wizard's Next button in step with the section boxes. onNext is where the
 * model receives the path, type and final check box states.
 */
package com.mibevan.management.consumer.ui.wizard.exportsupportlogs;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.BGImagePanel;
import com.mibevan.management.consumer.ui.ImageButton;
import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.wizard.AbstractPage;
import com.mibevan.management.consumer.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Relies on an inherited w (the wizard) to enable or disable Next, and on the inherited onShow and
 * onNext hooks.
 */
public class EslGetLogFilePage extends AbstractPage {

    private static final long serialVersionUID = 1L;

    /**
     * Shared with the rest of the wizard; this page writes to it during construction, on every
     * file-type change (event log and CDU flags) and in onNext.
     */
    private final EslOperationModel model;

    /**
     * Absolute path of the last browsed directory that existed; it stays empty until then and is
     * not what onNext stores.
     */
    private String directoryPath = "";

    /**
     * Starts as the user's home directory and is replaced by every approved chooser selection,
     * including one that is not on disk.
     */
    private File file;

    private JPanel contentPanel = null;

    private ButtonGroup fileTypeButtonGroup;

    /**
     * Kept mutually exclusive by fileTypeButtonGroup; text starts selected.
     */
    private Utils.RadioButtonItem textRadioButton;
    private Utils.RadioButtonItem binaryRadioButton;
    private Utils.RadioButtonItem bothRadioButton;

    private JButton deselectAllButton;

    /**
     * Ten section check boxes, all created checked; each inner checkBox drives Next through
     * checkBoxListener and is copied into the model in onNext.
     */
    private Utils.CheckBoxItem identifyData;
    private Utils.CheckBoxItem diagIdentify;
    private Utils.CheckBoxItem diagInfo;
    private Utils.CheckBoxItem configDriveUnique;
    private Utils.CheckBoxItem manufacturingDefectList;
    private Utils.CheckBoxItem grownDefectList;
    private Utils.CheckBoxItem formatInformation;
    private Utils.CheckBoxItem smartAttributeLog;
    private Utils.CheckBoxItem panicData;
    private Utils.CheckBoxItem eventLog;

    /**
     * One listener instance shared by all ten check boxes.
     */
    private CheckBoxListener checkBoxListener = new CheckBoxListener();

    /**
     * Read-only display of the destination; its text, not directoryPath, is what onNext stores.
     */
    private JTextField filePath;
    /**
     * Width in pixels reused for the options table and as each option row's maximum width.
     */
    private int WINDOW_WIDTH = 670;

    /**
     * Create the panel.
     *
     * @param w Wizard object
     * @param model EslOperationModel object
     */
    public EslGetLogFilePage(Wizard w, EslOperationModel model) {

        super(w);
        this.model = model;
        setOpaque(false);

        setLayout(new BorderLayout(0, 0));
        // Must run first: it creates the check boxes that updateBinaryLogStatus touches and seeds
        // the model with text format and all section flags true.
        createContents();

        // Matches the default text format by clearing the two binary-only boxes and their model
        // flags. Next is then recomputed from the other eight boxes, which are all checked, so it
        // starts enabled.
        updateBinaryLogStatus(false);
    }

    @Override
    public boolean showBack() {
        return true;
    }

    @Override
    public boolean showFinish() {
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Recomputes Next from the check boxes each time the page is shown, so the button matches
        // the current selections whenever the page becomes visible.
        updateNextButtonState();
    }

    /**
     * Builds the header, the destination row with Browse, the file-type radios and the collapsible
     * advanced options table, and attaches their listeners. It also writes defaults into the model
     * and is called once, from the constructor.
     */
    private void createContents() {

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.setOpaque(false);

        JPanel headerPanel = new BGImagePanel(Utils.FOUR_STEP_WIZARD_STEP_TWO_IMAGE);
        headerPanel.setLayout(new BorderLayout(0, 0));
        headerPanel.setOpaque(false);
        headerPanel.setPreferredSize(new Dimension(680, 55));

        JPanel pathPanel = new JPanel();
        pathPanel.setOpaque(false);
        pathPanel.setLayout(new BorderLayout());

        JPanel directoryLabelPanel = new JPanel();
        directoryLabelPanel.setOpaque(false);
        directoryLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));

        JLabel directoryLabel = new JLabel();
        directoryLabel.setText(Resources.get().getString("supportLogFileDirectoryLabel"));
        directoryLabel.setFont(directoryLabel.getFont().deriveFont(Font.BOLD,14f));

        directoryLabelPanel.add(directoryLabel);

        JButtonLSI browseButton = JButtonLSI.getDarkButton(
                Resources.get().getString("firmwareUpdateBrowseButtonCaption"),
                        null);

        // Invisible owner for the chooser dialog; it is disposed after each browse.
        final JFrame frame = new JFrame();

        // The file chooser is created with the system look and feel, then the previous one is restored
        LookAndFeel lf = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        // Created while the system look and feel is active so the dialog takes that styling; if
        // switching failed, the empty catch leaves the current look and feel in effect.
        final JFileChooser fileChooser = new JFileChooser();
        // Only folders can be picked, so getSelectedFile later returns a directory.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String userHome = System.getProperty("user.home");
        // Default destination before any browse; the same home path is shown in filePath.
        file = new File(userHome);

        try {
            // Restored right after the chooser exists so every other widget keeps the
            // application's look and feel.
            UIManager.setLookAndFeel(lf);
        } catch (UnsupportedLookAndFeelException e1) {
        }

        filePath = new JTextField();
        // Disabled so the path changes only through Browse; the black disabled text colour keeps
        // it readable.
        filePath.setEnabled(false);
        filePath.setDisabledTextColor(Color.BLACK);
        filePath.setFont(filePath.getFont().deriveFont(Font.PLAIN, 13));
        filePath.setText(userHome);
        filePath.setPreferredSize(new Dimension(320, 30));

        filePath.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent e) {
            }
            @Override
            public void mousePressed(MouseEvent e) {
            }
            @Override
            public void mouseExited(MouseEvent e) {
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                // Shows the full path as a tooltip, since long paths overflow the 320-pixel field.
                filePath.setToolTipText(filePath.getText());
            }
            @Override
            public void mouseClicked(MouseEvent e) {
            }
        });

        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fileChooser.putClientProperty("FileChooser.readOnly", Boolean.TRUE);

                // The dialog is modal, so this code runs after the user approves or cancels;
                // cancel goes straight to dispose and leaves Next as it was.
                if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {

                    file = fileChooser.getSelectedFile();
                    // The next browse opens at the folder just picked.
                    fileChooser.setCurrentDirectory(file);
                    // Next is switched off first and turned back on below only for a directory
                    // that exists. A missing directory leaves it off until a check box is clicked.
                    w.enableNext(false);

                    // exists() rejects a selection that is not on disk, sending it to the warning.
                    if ((file != null) && (file.exists())) {

                        directoryPath = file.getAbsolutePath();
                        if (directoryPath != null) {

                            // Enabled only while a log section is selected.
                            updateNextButtonState();
                            filePath.setText(directoryPath);
                        }

                    } else {

                        // For a missing directory, filePath and directoryPath keep their previous
                        // values, though file already holds the rejected selection.
                        Utils.showMessage(fileChooser,
                                Resources.get().getString("directoryNotFoundMessage"),
                                Resources.get().getString("directoryNotFound"),
                                JOptionPane.WARNING_MESSAGE);
                    }
                }
                // Releases the owner's native resources; the next browse shows it again.
                frame.dispose();
            }
        });

        JPanel filePathPanel = new JPanel();
        filePathPanel.setOpaque(false);
        filePathPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 5));
        filePathPanel.add(filePath);
        filePathPanel.add(browseButton);

        JPanel fileTypeAndOptionsPanel = new JPanel();
        fileTypeAndOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 0));
        fileTypeAndOptionsPanel.setOpaque(false);

        JPanel fileTypePanel = new JPanel();
        fileTypePanel.setOpaque(false);

        textRadioButton = new Utils.RadioButtonItem(Resources.get().getString("logFileTypeText"), true);
        textRadioButton.setOpaque(false);
        // Keeps the model's type in step with the initially selected text radio button.
        model.setType(EslOperationModel.ESL_OUTPUT_TYPE_TEXT);

        binaryRadioButton = new Utils.RadioButtonItem(Resources.get().getString("logFileTypeBinary"), false);
        binaryRadioButton.setOpaque(false);

        bothRadioButton = new Utils.RadioButtonItem(Resources.get().getString("logFileTypeBoth"), false);
        bothRadioButton.setOpaque(false);

        fileTypeButtonGroup = new ButtonGroup();
        fileTypeButtonGroup.add(textRadioButton);
        fileTypeButtonGroup.add(binaryRadioButton);
        fileTypeButtonGroup.add(bothRadioButton);

        // One listener for all three radios; it reads whichever button is now selected rather than
        // the event source.
        FileTypeListener listener = new FileTypeListener();

        textRadioButton.addActionListener(listener);
        binaryRadioButton.addActionListener(listener);
        bothRadioButton.addActionListener(listener);

        fileTypePanel.add(textRadioButton, BorderLayout.WEST);
        fileTypePanel.add(binaryRadioButton);
        fileTypePanel.add(bothRadioButton);

        final JPanel advancedOptionsPanel = new JPanel();
        advancedOptionsPanel.setOpaque(false);
        advancedOptionsPanel.setLayout(new BorderLayout());
        advancedOptionsPanel.setPreferredSize(new Dimension(getWidth(), 160));

        final JPanel advancedOptionsTablePanel = new JPanel();
        advancedOptionsTablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        advancedOptionsTablePanel.setOpaque(false);
        advancedOptionsTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Hidden until the arrow button is clicked.
        advancedOptionsTablePanel.setVisible(false);
        advancedOptionsTablePanel.setPreferredSize(new Dimension(WINDOW_WIDTH, 160));

        BGImagePanel advancedOptionsHeaderPanel = new BGImagePanel("images/eventNotification.png");
        advancedOptionsHeaderPanel.setLayout(new BoxLayout(advancedOptionsHeaderPanel, BoxLayout.X_AXIS));

        JLabel advancedOptionsLabel = new JLabel();
        advancedOptionsLabel.setText(Resources.get().getString("advancedOptionsLabel"));
        advancedOptionsLabel.setForeground(Color.WHITE);

        deselectAllButton = JButtonLSI.getDarkButton(
                res.getString("delesectAllLabel"),
                null);
        deselectAllButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Shown only while the options table is expanded.
        deselectAllButton.setVisible(false);
        deselectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                uncheckAllCheckBoxes();
            }
        });

        final ImageButton arrowButton = new ImageButton(
                new ImageIcon(Utils.loadImage("images/arrow_side.png")));
        arrowButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggles the table, then sets the icon and Deselect All from the new state.
                // Expanded shows the down arrow and the button; collapsed shows the side arrow and
                // hides the button.
                advancedOptionsTablePanel.setVisible(!advancedOptionsTablePanel.isVisible());
                arrowButton.setIcon(advancedOptionsTablePanel.isVisible() ?
                        new ImageIcon(Utils.loadImage("images/arrow_down.png")) :
                            new ImageIcon(Utils.loadImage("images/arrow_side.png")));
                deselectAllButton.setVisible(advancedOptionsTablePanel.isVisible());
            }
        });

        advancedOptionsHeaderPanel.add(Box.createRigidArea(new Dimension(15, 5)));
        advancedOptionsHeaderPanel.add(advancedOptionsLabel);
        advancedOptionsHeaderPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        advancedOptionsHeaderPanel.add(arrowButton);
        advancedOptionsHeaderPanel.add(Box.createRigidArea(new Dimension(400, 0)));
        // Index -1 appends at the end, after the 400-pixel spacer, which places the button at the
        // right of the header.
        advancedOptionsHeaderPanel.add(deselectAllButton, -1);
        advancedOptionsHeaderPanel.setPreferredSize(new Dimension(650, 30));

        // Creation order here differs from the on-screen order set by the row panels below.
        identifyData = new Utils.CheckBoxItem(
                Resources.get().getString("identifyDataLabel"), true);
        identifyData.setAlignmentX(Component.LEFT_ALIGNMENT);
        identifyData.checkBox.addActionListener(checkBoxListener);

        diagIdentify = new Utils.CheckBoxItem(
                Resources.get().getString("diagIdentifyLabel"), true);
        diagIdentify.setAlignmentX(Component.LEFT_ALIGNMENT);
        diagIdentify.checkBox.addActionListener(checkBoxListener);

        diagInfo = new Utils.CheckBoxItem(
                Resources.get().getString("diagInfoLabel"), true);
        diagInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
        diagInfo.checkBox.addActionListener(checkBoxListener);

        grownDefectList = new Utils.CheckBoxItem(
                Resources.get().getString("grownDefectListLabel"), true);
        grownDefectList.setAlignmentX(Component.LEFT_ALIGNMENT);
        grownDefectList.checkBox.addActionListener(checkBoxListener);

        manufacturingDefectList = new Utils.CheckBoxItem(
                Resources.get().getString("manufacturingDefectListLabel"), true);
        manufacturingDefectList.setAlignmentX(Component.LEFT_ALIGNMENT);
        manufacturingDefectList.checkBox.addActionListener(checkBoxListener);

        configDriveUnique = new Utils.CheckBoxItem(
                Resources.get().getString("configDriveUniqueLabel"), true);
        configDriveUnique.setAlignmentX(Component.LEFT_ALIGNMENT);
        configDriveUnique.checkBox.addActionListener(checkBoxListener);

        formatInformation = new Utils.CheckBoxItem(
                Resources.get().getString("formatInformationLabel"), true);
        formatInformation.setAlignmentX(Component.LEFT_ALIGNMENT);
        formatInformation.checkBox.addActionListener(checkBoxListener);

        panicData = new Utils.CheckBoxItem(
                Resources.get().getString("panicDataLabel"), true);
        panicData.setAlignmentX(Component.LEFT_ALIGNMENT);
        panicData.checkBox.addActionListener(checkBoxListener);

        eventLog = new Utils.CheckBoxItem(
                Resources.get().getString("eventLogLabel"), true);
        eventLog.setAlignmentX(Component.LEFT_ALIGNMENT);
        eventLog.checkBox.addActionListener(checkBoxListener);

        smartAttributeLog = new Utils.CheckBoxItem(
                Resources.get().getString("smartAttributeLogLabel"), true);
        smartAttributeLog.setAlignmentX(Component.LEFT_ALIGNMENT);
        smartAttributeLog.checkBox.addActionListener(checkBoxListener);

        // Seeds every model section flag true to match the checked boxes; the constructor then
        // clears the event log and CDU flags.
        setAdvancedOptionsData(true);

        JPanel identifyRowPanel = new JPanel();
        identifyRowPanel.setOpaque(false);
        // Each row is capped at WINDOW_WIDTH by 20 pixels; the rigid areas between boxes set the
        // column spacing by hand.
        identifyRowPanel.setMaximumSize(new Dimension(WINDOW_WIDTH, 20));
        identifyRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));

        JPanel defectRowPanel = new JPanel();
        defectRowPanel.setOpaque(false);
        defectRowPanel.setMaximumSize(new Dimension(WINDOW_WIDTH, 20));
        defectRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));

        JPanel formatRowPanel = new JPanel();
        formatRowPanel.setOpaque(false);
        formatRowPanel.setMaximumSize(new Dimension(WINDOW_WIDTH, 20));
        formatRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));

        JPanel smartRowPanel = new JPanel();
        smartRowPanel.setOpaque(false);
        smartRowPanel.setMaximumSize(new Dimension(WINDOW_WIDTH, 20));
        smartRowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 0));

        // Three rows hold three boxes each; the last row holds only the SMART attribute log.
        identifyRowPanel.add(identifyData);
        identifyRowPanel.add(Box.createRigidArea(new Dimension(85, 0)));
        identifyRowPanel.add(diagIdentify);
        identifyRowPanel.add(Box.createRigidArea(new Dimension(45, 0)));
        identifyRowPanel.add(diagInfo);

        defectRowPanel.add(grownDefectList);
        defectRowPanel.add(Box.createRigidArea(new Dimension(55, 0)));
        defectRowPanel.add(manufacturingDefectList);
        defectRowPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        defectRowPanel.add(configDriveUnique);

        formatRowPanel.add(formatInformation);
        formatRowPanel.add(Box.createRigidArea(new Dimension(43, 0)));
        formatRowPanel.add(panicData);
        formatRowPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        formatRowPanel.add(eventLog);

        smartRowPanel.add(smartAttributeLog);

        advancedOptionsTablePanel.add(identifyRowPanel);
        advancedOptionsTablePanel.add(defectRowPanel);
        advancedOptionsTablePanel.add(formatRowPanel);
        advancedOptionsTablePanel.add(smartRowPanel);

        advancedOptionsPanel.add(advancedOptionsHeaderPanel, BorderLayout.NORTH);
        advancedOptionsPanel.add(advancedOptionsTablePanel, BorderLayout.WEST);

        fileTypeAndOptionsPanel.add(fileTypePanel, BorderLayout.NORTH);
        fileTypeAndOptionsPanel.add(advancedOptionsPanel, BorderLayout.CENTER);
        pathPanel.add(directoryLabelPanel, BorderLayout.NORTH);
        pathPanel.add(filePathPanel, BorderLayout.CENTER);
        pathPanel.add(fileTypeAndOptionsPanel, BorderLayout.SOUTH);

        contentPanel.add(headerPanel, BorderLayout.NORTH);
        contentPanel.add(pathPanel, BorderLayout.CENTER);
        contentPanel.add(advancedOptionsPanel, BorderLayout.SOUTH);

        // Only the content panel is added to the page, at the top of its BorderLayout.
        add(contentPanel, BorderLayout.NORTH);
    }

    /**
     * Clears all ten boxes and disables Next. setSelected fires no ActionEvent, so
     * checkBoxListener does not run and Next has to be forced off here. The model flags stay as
     * they are until onNext copies the boxes.
     */
    private void uncheckAllCheckBoxes() {
        identifyData.checkBox.setSelected(false);
        diagIdentify.checkBox.setSelected(false);
        diagInfo.checkBox.setSelected(false);
        configDriveUnique.checkBox.setSelected(false);
        manufacturingDefectList.checkBox.setSelected(false);
        grownDefectList.checkBox.setSelected(false);
        formatInformation.checkBox.setSelected(false);
        smartAttributeLog.checkBox.setSelected(false);
        panicData.checkBox.setSelected(false);
        eventLog.checkBox.setSelected(false);

        updateNextButtonState(false);
    }

    /**
     * Sets all ten model section flags to one value without touching the check boxes.
     */
    private void setAdvancedOptionsData(boolean b) {

        model.setIdentifyData(b);
        model.setDiagIdentity(b);
        model.setDiagInfo(b);
        model.setSmartAttributeLog(b);
        model.setPanicData(b);
        model.setEventLog(b);
        model.setCduData(b);
        model.setMfgDefectList(b);
        model.setGrownDefectList(b);
        model.setDriveFormatSetting(b);
    }

    /**
     * Enables Next when at least one of the ten boxes is selected. Disabled boxes are always
     * unchecked, so they never count. Example: text format with only identifyData checked gives
     * true; untick it and Next turns off.
     */
    protected void updateNextButtonState() {

        w.enableNext(identifyData.checkBox.isSelected() ||
                diagIdentify.checkBox.isSelected() ||
                diagInfo.checkBox.isSelected() ||
                configDriveUnique.checkBox.isSelected() ||
                manufacturingDefectList.checkBox.isSelected() ||
                grownDefectList.checkBox.isSelected() ||
                formatInformation.checkBox.isSelected() ||
                smartAttributeLog.checkBox.isSelected() ||
                panicData.checkBox.isSelected() ||
                eventLog.checkBox.isSelected());
    }

    /**
     * Sets Next directly, bypassing the check box test.
     */
    protected void updateNextButtonState(boolean b) {
        w.enableNext(b);
    }

    @Override
    public boolean enableNext() {
        return true;
    }

    @Override
    public boolean onNext() {

        // If the inherited onNext refuses, false is returned and the model keeps its earlier
        // values.
        if (super.onNext()) {

            // Stores the displayed text: the home directory, or the last browsed directory that
            // existed.
            model.setFilePath(filePath.getText());

            JRadioButton selection = Utils.getSelection(fileTypeButtonGroup);
            // Any selection other than text or binary is stored as both.
            if (selection.equals(textRadioButton)) {
                model.setType(EslOperationModel.ESL_OUTPUT_TYPE_TEXT);
            } else if (selection.equals(binaryRadioButton)) {
                model.setType(EslOperationModel.ESL_OUTPUT_TYPE_BINARY);
            } else {
                model.setType(EslOperationModel.ESL_OUTPUT_TYPE_BOTH);
            }

            // The final box states overwrite the defaults written at construction and by
            // updateBinaryLogStatus.
            model.setIdentifyData(identifyData.checkBox.isSelected());
            model.setDiagIdentity(diagIdentify.checkBox.isSelected());
            model.setDiagInfo(diagInfo.checkBox.isSelected());
            model.setCduData(configDriveUnique.checkBox.isSelected());
            model.setMfgDefectList(manufacturingDefectList.checkBox.isSelected());
            model.setGrownDefectList(grownDefectList.checkBox.isSelected());
            model.setDriveFormatSetting(formatInformation.checkBox.isSelected());
            model.setSmartAttributeLog(smartAttributeLog.checkBox.isSelected());
            model.setPanicData(panicData.checkBox.isSelected());
            model.setEventLog(eventLog.checkBox.isSelected());

            return true;
        }
        return false;
    }

    /**
     * Recomputes Next after any user click on a section check box.
     */
    class CheckBoxListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            updateNextButtonState();
        }
    }

    /**
     * Passing true enables and checks the event log and config-drive-unique boxes; false disables
     * and unchecks them. Both changes are mirrored into the model. With true, these two are
     * checked, so Next is forced on; with false, Next is recomputed from the other eight. Example:
     * choosing binary after Deselect All re-checks these two and enables Next; going back to text
     * clears them and disables Next.
     */
    private void updateBinaryLogStatus(boolean b) {
        eventLog.checkBox.setEnabled(b);
        eventLog.checkBox.setSelected(b);
        model.setEventLog(b);
        configDriveUnique.checkBox.setEnabled(b);
        configDriveUnique.checkBox.setSelected(b);
        model.setCduData(b);
        if (b) {
            updateNextButtonState(true);
        } else {
            updateNextButtonState();
        }
    }

    /**
     * Runs on every radio click, including a re-click of the current one. Any non-text choice
     * re-checks the two binary-only boxes, even if the user had unticked them under the other
     * non-text type.
     */
    class FileTypeListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean textSelected = Utils.getSelection(fileTypeButtonGroup).equals(textRadioButton);

            if (textSelected) {
                updateBinaryLogStatus(false);
            } else {
                updateBinaryLogStatus(true);
            }
        }
    }
}
