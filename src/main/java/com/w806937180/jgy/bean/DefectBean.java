package com.w806937180.jgy.bean;

/**
 * Defect scanned from a QR code such as {"name":"断纱","code":"D01"}.
 */
public class DefectBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
