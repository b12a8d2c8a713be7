/*
 * Callback for a tapped job row, given the row view and its position.
 */
package com.w806937180.jgy.adapter;

import android.view.View;

public interface OnHotJobClickListener {
    public void onItemClickListener(View view,int postion);
}
