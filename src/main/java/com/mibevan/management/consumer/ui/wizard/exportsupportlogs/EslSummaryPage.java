/*
 * Lays out a grid of captions and values that summarises the wizard's choices, and runs the export
 * on Finish. The values are filled in onShow from the shared EslOperationModel, which the earlier
 * pages set in their onNext. The selected log sections are joined into one comma-separated line.
 * onNext calls the library synchronously from the Finish listener and returns its result, so
 * WizardDialog closes only when the export reports success.
 */
package com.mibevan.management.consumer.ui.wizard.exportsupportlogs;

import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.ui.wizard.AbstractPage;
import com.mibevan.management.consumer.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Last step of the export-support-logs wizard: shows the choices, and Finish exports the logs
 * through the library and reports the result. The wizard stays open after a failed export.
 */
public class EslSummaryPage extends AbstractPage {

    private static final long serialVersionUID = 1L;

    private final EslOperationModel model;

    private JLabel driveValue = new JLabel();
    private JLabel folderValue = new JLabel();
    private JLabel typeValue = new JLabel();
    /**
     * A text area rather than a label, so that a long list of sections wraps to about 40 columns
     * instead of widening the dialog.
     */
    private JTextArea sectionsValue = new JTextArea();

    public EslSummaryPage(Wizard w, EslOperationModel model) {
        super(w);
        this.model = model;
        setOpaque(false);
        setLayout(new BorderLayout(0, 0));

        JLabel summaryLabel = new JLabel(res.getString("eslSummaryLabel"));
        summaryLabel.setFont(summaryLabel.getFont().deriveFont(Font.BOLD, 14f));
        summaryLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);
        summaryLabel.setBorder(new EmptyBorder(20, 20, 10, 10));

        sectionsValue.setEditable(false);
        sectionsValue.setOpaque(false);
        sectionsValue.setLineWrap(true);
        sectionsValue.setWrapStyleWord(true);
        // Takes a label's font so the wrapped section list matches the other values.
        sectionsValue.setFont(folderValue.getFont());
        sectionsValue.setColumns(40);
        // Read-only text that should not take keyboard focus away from the wizard buttons.
        sectionsValue.setFocusable(false);

        JPanel valuesPanel = new JPanel(new GridBagLayout());
        valuesPanel.setOpaque(false);
        valuesPanel.setBorder(new EmptyBorder(0, 20, 10, 10));
        addRow(valuesPanel, 0, "eslSummaryDrive", driveValue);
        addRow(valuesPanel, 1, "eslSummaryFolder", folderValue);
        addRow(valuesPanel, 2, "eslSummaryType", typeValue);
        addRow(valuesPanel, 3, "eslSummarySections", sectionsValue);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.setOpaque(false);
        contentPanel.add(summaryLabel, BorderLayout.NORTH);
        contentPanel.add(valuesPanel, BorderLayout.CENTER);
        add(contentPanel, BorderLayout.NORTH);
    }

    /**
     * Puts the caption in column 0 and the value in column 1 of the given grid row. Only the value
     * gets weightx and horizontal fill, so it takes the spare width while captions keep their
     * natural size.
     */
    private void addRow(JPanel panel, int row, String key, Component value) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 0, 4, 15);
        JLabel label = new JLabel(res.getString(key));
        label.setForeground(Utils.TITLE_TEXT_COLOR);
        panel.add(label, c);
        // Reusing c for the value is fine because GridBagLayout copies the constraints when a
        // component is added.
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(value, c);
    }

    @Override
    public boolean showFinish() {
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The model is filled by the earlier pages' onNext, so the values are read each time.
        driveValue.setText(model.getDisk().getDiskDisplayString());
        folderValue.setText(model.getFilePath());
        typeValue.setText(model.getTypeString());

        // Sections are listed in this fixed order whatever the order of selection; if none is
        // selected, the area is left empty.
        StringBuilder sections = new StringBuilder();
        appendSection(sections, model.isIdentifyData(), "identifyDataLabel");
        appendSection(sections, model.isDiagIdentity(), "diagIdentifyLabel");
        appendSection(sections, model.isDiagInfo(), "diagInfoLabel");
        appendSection(sections, model.isCduData(), "configDriveUniqueLabel");
        appendSection(sections, model.isMfgDefectList(), "manufacturingDefectListLabel");
        appendSection(sections, model.isGrownDefectList(), "grownDefectListLabel");
        appendSection(sections, model.isDriveFormatSetting(), "formatInformationLabel");
        appendSection(sections, model.isSmartAttributeLog(), "smartAttributeLogLabel");
        appendSection(sections, model.isPanicData(), "panicDataLabel");
        appendSection(sections, model.isEventLog(), "eventLogLabel");
        sectionsValue.setText(sections.toString());
    }

    private void appendSection(StringBuilder sections, boolean selected, String key) {
        if (selected) {
            // The separator goes before every caption but the first. With only identify data and
            // event log selected, the text is the identifyDataLabel caption, then ", ", then the
            // eventLogLabel caption.
            if (sections.length() > 0) {
                sections.append(", ");
            }
            sections.append(res.getString(key));
        }
    }

    @Override
    public boolean onNext() {
        // The whole model is passed with the drive's device id; this runs on the event thread from
        // the Finish listener, so the dialog waits until the library returns.
        boolean exported = LibInterface.getInstance().exportSupportLogs(model.getDisk().deviceId, model);
        if (exported) {
            // The message is parented to the wizard dialog held by the model, so it appears over
            // the wizard.
            Utils.showMessage(model.getWizardDialog(), res.getString("exportSupportLogsSuccess"),
                    res.getString("createSupportLogs"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            Utils.showMessage(model.getWizardDialog(), res.getString("exportSupportLogsFailed"),
                    res.getString("createSupportLogs"), JOptionPane.ERROR_MESSAGE);
        }
        // A false result keeps the dialog on this page, so Finish can be pressed again with the
        // same choices.
        return exported;
    }
}
