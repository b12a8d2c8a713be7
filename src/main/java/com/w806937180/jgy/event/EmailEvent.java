package com.w806937180.jgy.event;

/**
 * Posted after a new e-mail address was bound.
 */
public class EmailEvent {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
