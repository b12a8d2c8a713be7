/*
 * Mutable event describing a scan outcome: a success flag, procedure ID and name, barcode, an
 * integer type and a result string. Every field is set and read through plain accessors with no
 * validation, so a fresh instance reports false, zero and nulls until it is filled.
 */
package com.w806937180.jgy.event;

public class ScanSuccessEvent {
    private boolean isSuccess;
    private String procedureID;
    private String procedureName;
    private String barcode;
    /**
     * A bare int; nothing here limits its range.
     */
    private int type;
    private String result;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProcedureID() {
        return procedureID;
    }

    public void setProcedureID(String procedureID) {
        this.procedureID = procedureID;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
