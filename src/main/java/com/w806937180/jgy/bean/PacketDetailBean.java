/*
 * Holds one packet line as mutable data: order, material, color and size, work, barcode and
 * quantity values. It has plain accessors and a toString that renders all twelve fields in
 * declaration order.
 */
package com.w806937180.jgy.bean;

public class PacketDetailBean {

    private String OrderNo;
    private String MaterialName;
    private String MaterialNo;
    private String MaterialSpec;
    private String MaterialType;
    private String Color;
    private String Size;
    private String WorkName;
    private String WorkNo;
    /**
     * WorkType and Num are ints, so both read 0 until set.
     */
    private int WorkType;
    private String Barcode;
    private int Num;

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * The parameter differs from the field only in letter case, and Java names are case-sensitive,
     * so the bare assignment writes the field. Every setter in this class relies on that.
     */
    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialNo() {
        return MaterialNo;
    }

    public void setMaterialNo(String materialNo) {
        MaterialNo = materialNo;
    }

    public String getMaterialSpec() {
        return MaterialSpec;
    }

    public void setMaterialSpec(String materialSpec) {
        MaterialSpec = materialSpec;
    }

    public String getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(String materialType) {
        MaterialType = materialType;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public String getWorkNo() {
        return WorkNo;
    }

    public void setWorkNo(String workNo) {
        WorkNo = workNo;
    }

    public int getWorkType() {
        return WorkType;
    }

    public void setWorkType(int workType) {
        WorkType = workType;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and the two ints are not, and null text prints
        // as 'null'. A bean with only Num set to 3 gives PacketDetailBean{OrderNo='null', ...
        // WorkType=0, Barcode='null', Num=3}.
        return "PacketDetailBean{" +
                "OrderNo='" + OrderNo + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", MaterialNo='" + MaterialNo + '\'' +
                ", MaterialSpec='" + MaterialSpec + '\'' +
                ", MaterialType='" + MaterialType + '\'' +
                ", Color='" + Color + '\'' +
                ", Size='" + Size + '\'' +
                ", WorkName='" + WorkName + '\'' +
                ", WorkNo='" + WorkNo + '\'' +
                ", WorkType=" + WorkType +
                ", Barcode='" + Barcode + '\'' +
                ", Num=" + Num +
                '}';
    }
}
