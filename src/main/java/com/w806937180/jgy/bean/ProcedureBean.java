/*
 * Holds one record of eight values in a mutable bean. Each setter stores its argument unchanged
 * and each getter returns the stored value, with no checks, so nulls and any int values are
 * accepted.
 */
package com.w806937180.jgy.bean;

public class ProcedureBean {

    private String ProcedureID;
    private String WorkName;
    private String WorkNo;
    private int WorkType;
    private String ScanUser;
    private int Number;
    private String ScanTime;
    /**
     * Defaults to false until setSelected is called. The accessor pair is named
     * isSelected/setSelected, so bean-style property lookup sees a property called selected rather
     * than the field name.
     */
    private boolean IsSelected;

    public String getProcedureID() {
        return ProcedureID;
    }

    public void setProcedureID(String ProcedureID) {
        this.ProcedureID = ProcedureID;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getWorkNo() {
        return WorkNo;
    }

    public void setWorkNo(String WorkNo) {
        this.WorkNo = WorkNo;
    }

    public int getWorkType() {
        return WorkType;
    }

    public void setWorkType(int WorkType) {
        this.WorkType = WorkType;
    }

    public String getScanUser() {
        return ScanUser;
    }

    public void setScanUser(String ScanUser) {
        this.ScanUser = ScanUser;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public String getScanTime() {
        return ScanTime;
    }

    public void setScanTime(String ScanTime) {
        this.ScanTime = ScanTime;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    /**
     * Wraps each String value in single quotes and leaves the ints and the boolean bare. A String
     * never set prints as 'null', an unset int as 0 and the boolean as false.
     */
    @Override
    public String toString() {
        return "ProcedureBean{" +
                "ProcedureID='" + ProcedureID + '\'' +
                ", WorkName='" + WorkName + '\'' +
                ", WorkNo='" + WorkNo + '\'' +
                ", WorkType=" + WorkType +
                ", ScanUser='" + ScanUser + '\'' +
                ", Number=" + Number +
                ", ScanTime='" + ScanTime + '\'' +
                ", IsSelected=" + IsSelected +
                '}';
    }
}
