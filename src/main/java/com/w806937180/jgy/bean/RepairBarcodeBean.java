/*
 * Holds one record of nine String values and one int count. Plain getters and setters store and
 * return values unchanged, and toString prints every field. Nothing is validated, so null Strings
 * and negative counts are kept as given.
 */
package com.w806937180.jgy.bean;

public class RepairBarcodeBean{
    /**
     * OrderNo : 订单编号
     * MaterialName : 物料名称
     * MaterialNo : 物料编号
     * MaterialSpec : 规格
     * MaterialType : 材质
     * Color : 颜色
     * Size : 尺码
     * RepairBarcode : 返修条码
     * Num : 发货数量
     * WorkName : 返修工序
     */

    private String OrderNo;
    private String MaterialName;
    private String MaterialNo;
    private String MaterialSpec;
    private String MaterialType;
    private String Color;
    private String Size;
    private String RepairBarcode;
    /**
     * Num is the only primitive field, so an unset count reads as 0 while every String field reads
     * as null.
     */
    private int Num;
    private String WorkName;

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Setter parameters reuse the field names, so this. is needed to reach the field. Without it
     * the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String MaterialName) {
        this.MaterialName = MaterialName;
    }

    public String getMaterialNo() {
        return MaterialNo;
    }

    public void setMaterialNo(String MaterialNo) {
        this.MaterialNo = MaterialNo;
    }

    public String getMaterialSpec() {
        return MaterialSpec;
    }

    public void setMaterialSpec(String MaterialSpec) {
        this.MaterialSpec = MaterialSpec;
    }

    public String getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(String MaterialType) {
        this.MaterialType = MaterialType;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getRepairBarcode() {
        return RepairBarcode;
    }

    public void setRepairBarcode(String RepairBarcode) {
        this.RepairBarcode = RepairBarcode;
    }

    public int getNum() {
        return Num;
    }

    /**
     * Any int is stored as given, including 0 and negative numbers, with no range check.
     */
    public void setNum(int Num) {
        this.Num = Num;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    /**
     * Prints fields in declaration order, quoting String values with single quotes and leaving Num
     * bare. For example, a bean with only Num set to 3 prints OrderNo='null' and so on through
     * Num=3 and WorkName='null'.
     */
    @Override
    public String toString() {
        return "RepairBarcodeBean{" +
                "OrderNo='" + OrderNo + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", MaterialNo='" + MaterialNo + '\'' +
                ", MaterialSpec='" + MaterialSpec + '\'' +
                ", MaterialType='" + MaterialType + '\'' +
                ", Color='" + Color + '\'' +
                ", Size='" + Size + '\'' +
                ", RepairBarcode='" + RepairBarcode + '\'' +
                ", Num=" + Num +
                ", WorkName='" + WorkName + '\'' +
                '}';
    }
}
