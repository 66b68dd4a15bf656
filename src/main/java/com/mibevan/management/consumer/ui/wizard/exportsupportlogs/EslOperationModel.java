/*
 * Holds the choices the export-support-logs page collects: an output type code, a destination path
 * and ten per-section flags, plus a reference to a WizardDialog. It performs no checks on what it
 * is given. getTypeString turns the three known type codes into the same localized captions the
 * page's radio buttons show.
 */
package com.mibevan.management.consumer.ui.wizard.exportsupportlogs;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.ui.wizard.OperationModel;
import com.mibevan.management.consumer.ui.wizard.WizardDialog;

public class EslOperationModel extends OperationModel {

    /**
     * Output type codes, as the page stores them.
     */
    static final int ESL_OUTPUT_TYPE_TEXT = 0;
    static final int ESL_OUTPUT_TYPE_BINARY = 1;
    static final int ESL_OUTPUT_TYPE_BOTH = 2;

    /**
     * Starts at -1, which matches none of the codes, so getTypeString gives an empty string until
     * setType runs; the page sets text during its own construction.
     */
    private int type = -1;
    /**
     * Null until the page's onNext stores the destination text.
     */
    private String filePath;
    /**
     * Ten section flags, false by default; the page sets them all true at construction and writes
     * its final check box states in onNext.
     */
    private boolean identifyData;
    private boolean diagIdentity;
    private boolean diagInfo;
    private boolean cduData;
    private boolean mfgDefectList;
    private boolean grownDefectList;
    private boolean driveFormatSetting;
    private boolean smartAttributeLog;
    private boolean panicData;
    private boolean eventLog;

    private WizardDialog wizDlg = null;

    public int getType() {
        return type;
    }
    public void setType(final int type) {
        this.type = type;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public boolean isIdentifyData() {
        return identifyData;
    }
    public void setIdentifyData(final boolean identifyData) {
        this.identifyData = identifyData;
    }
    public boolean isDiagIdentity() {
        return diagIdentity;
    }
    public void setDiagIdentity(final boolean diagIdentity) {
        this.diagIdentity = diagIdentity;
    }
    public boolean isDiagInfo() {
        return diagInfo;
    }
    public void setDiagInfo(final boolean diagInfo) {
        this.diagInfo = diagInfo;
    }
    public boolean isCduData() {
        return cduData;
    }
    public void setCduData(final boolean cduData) {
        this.cduData = cduData;
    }
    public boolean isMfgDefectList() {
        return mfgDefectList;
    }
    public void setMfgDefectList(final boolean mfgDefectList) {
        this.mfgDefectList = mfgDefectList;
    }
    public boolean isGrownDefectList() {
        return grownDefectList;
    }
    public void setGrownDefectList(final boolean grownDefectList) {
        this.grownDefectList = grownDefectList;
    }
    public boolean isDriveFormatSetting() {
        return driveFormatSetting;
    }
    public void setDriveFormatSetting(final boolean driveFormatSetting) {
        this.driveFormatSetting = driveFormatSetting;
    }
    public boolean isSmartAttributeLog() {
        return smartAttributeLog;
    }
    public void setSmartAttributeLog(final boolean smartAttributeLog) {
        this.smartAttributeLog = smartAttributeLog;
    }
    public boolean isPanicData() {
        return panicData;
    }
    public void setPanicData(final boolean panicData) {
        this.panicData = panicData;
    }
    public boolean isEventLog() {
        return eventLog;
    }
    public void setEventLog(final boolean eventLog) {
        this.eventLog = eventLog;
    }

    /**
     * Maps the three output codes to resource captions; -1 or any other value yields an empty
     * string.
     */
    public String getTypeString()
    {
        switch(type) {
            case ESL_OUTPUT_TYPE_BOTH: {
                return Resources.get().getString("logFileTypeBoth");
            }
            case ESL_OUTPUT_TYPE_TEXT: {
                return Resources.get().getString("logFileTypeText");
            }
            case ESL_OUTPUT_TYPE_BINARY: {
                return Resources.get().getString("logFileTypeBinary");
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setWizardDialog(final WizardDialog wizDlg) {
        this.wizDlg = wizDlg;
    }

    public WizardDialog getWizardDialog() {
        return wizDlg;
    }
}
