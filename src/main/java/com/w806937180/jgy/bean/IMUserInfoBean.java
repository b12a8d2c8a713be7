package com.w806937180.jgy.bean;

/**
 * IM display info of a user: id is the IM user id, litpic the avatar path relative to RES_URL.
 */
public class IMUserInfoBean {
    private String id;
    private String name;
    private String litpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
}
