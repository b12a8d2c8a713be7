package com.w806937180.jgy.bean;

/**
 * Payload of countMsg.api (unread message counts); no field of it is read.
 */
public class MessageCunt {
}
