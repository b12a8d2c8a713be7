/*
 * Event carrying a single message count; the no-argument constructor leaves the count at zero
 * until the setter runs.
 */
package com.w806937180.jgy.event;

public class MessageNumsEvent {
    private int messgaeNums;

    public MessageNumsEvent(){}
    public MessageNumsEvent(int nums){
        this.messgaeNums=nums;
    }
    public int getMessgaeNums() {
        return messgaeNums;
    }

    public void setMessgaeNums(int messgaeNums) {
        this.messgaeNums = messgaeNums;
    }
}
