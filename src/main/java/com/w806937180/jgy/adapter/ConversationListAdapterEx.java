/*
 * Adds nothing to the imported conversation list adapter; the constructor only passes the context
 * on.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表适配器（消息页的融云会话列表）
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
