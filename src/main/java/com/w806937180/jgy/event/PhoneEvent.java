package com.w806937180.jgy.event;

/**
 * Posted after a new phone number was bound.
 */
public class PhoneEvent {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
