/*
 * Builds a drive chooser from the data model's disk list. When Next is pressed, it hands the
 * chosen drive to the shared operation model, unless the data model reports that drive as busy.
 * The combo's names come from the disks list in the same order, so the combo's selected index is
 * used directly as an index into that list.
 */
package com.mibevan.management.consumer.ui.wizard.exportsupportlogs;

import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.ui.FSMComboBox;
import com.mibevan.management.consumer.ui.wizard.AbstractPage;
import com.mibevan.management.consumer.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * First step of the export-support-logs wizard: the drive whose logs are exported. A busy drive is
 * refused when Next is pressed.
 */
public class EslSelectDrivePage extends AbstractPage {

    private static final long serialVersionUID = 1L;

    private final EslOperationModel model;

    /**
     * The drives in combo order, read once when the page is built.
     */
    private ArrayList<DiskInformation> disks;

    FSMComboBox driveCombo;

    public EslSelectDrivePage(Wizard w, EslOperationModel model) {
        super(w);
        this.model = model;
        setOpaque(false);
        setLayout(new BorderLayout(0, 0));

        disks = DataModel.getInstance().getDiskList();
        Vector<String> names = new Vector<String>();
        for (DiskInformation di : disks) {
            names.add(di.getDiskDisplayString());
        }

        JLabel selectLabel = new JLabel(res.getString("eslSelectDriveLabel"));
        selectLabel.setFont(selectLabel.getFont().deriveFont(Font.BOLD, 14f));
        selectLabel.setForeground(Utils.DASHBOARD_TEXT_COLOR_DARK);

        driveCombo = new FSMComboBox(names);
        Utils.setComboUI(driveCombo, Utils.TITLE_TEXT_COLOR);
        driveCombo.setMaximumSize(new Dimension(320, 25));
        driveCombo.setPreferredSize(new Dimension(320, 25));

        JPanel contentPanel = Utils.getVerticalPanel();
        contentPanel.setBorder(new EmptyBorder(20, 20, 10, 10));
        selectLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        driveCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(selectLabel);
        contentPanel.add(Utils.getVerticalGap(15));
        contentPanel.add(driveCombo);

        add(contentPanel, BorderLayout.NORTH);
    }

    @Override
    public boolean showBack() {
        // WizardDialog already hides Back at index 0, so this only matters if the page is placed
        // later in a wizard.
        return false;
    }

    @Override
    public boolean enableNext() {
        // With no drives the combo has no selection, and disks.get in onNext would fail on index
        // -1; Next stays disabled so onNext is not reached.
        return !disks.isEmpty();
    }

    @Override
    public boolean onNext() {
        // For example, choosing the second name in the combo picks disks.get(1), because both
        // lists were filled in one loop.
        DiskInformation di = disks.get(driveCombo.getSelectedIndex());
        // The model's disk is set only after this check passes, so a refused drive never reaches
        // later pages.
        if (DataModel.getInstance().isBusy(di.deviceId)) {
            Utils.showMessage(this, res.getString("driveBusy"), res.getString("createSupportLogs"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        model.setDisk(di);
        return true;
    }
}
