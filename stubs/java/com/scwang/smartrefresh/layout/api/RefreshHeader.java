// Stand-in for SmartRefreshLayout 1.0 (not served): a header view shown while the layout refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** Returns how many milliseconds the header stays visible after the refresh ends. */
    int onFinish(RefreshLayout layout, boolean success);
}
