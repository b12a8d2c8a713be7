package com.w806937180.jgy.adapter;

import android.content.Context;

import com.w806937180.jgy.bean.ReceivMsgBean;

import java.util.List;

/**
 * Message list with month headers; the rows of PayStickyMessageAdapter.
 */
public class PayMessageAdapter extends PayStickyMessageAdapter {

    public PayMessageAdapter(Context context, List<ReceivMsgBean> receivMsgList) {
        super(context, receivMsgList);
    }
}
