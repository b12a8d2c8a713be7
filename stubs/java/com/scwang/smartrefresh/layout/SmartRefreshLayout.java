// Stand-in for SmartRefreshLayout 1.0 (not served): hosts its content, refreshes on a pull down and loads more at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private RefreshHeader mHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (mHeader != null && !mRefreshing) {
                mHeader.getView().setVisibility(GONE);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                // A scroll that reaches the end of the list loads more.
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadmore();
                        }
                    }
                });
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        View view = header.getView();
        view.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** Starts a refresh as a completed pull would; returns false when none starts. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading || mRefreshListener == null) {
            return false;
        }
        mRefreshing = true;
        if (mHeader != null) {
            removeCallbacks(mHideHeader);
            mHeader.getView().setVisibility(VISIBLE);
            mHeader.onStartAnimator(this, mHeader.getView().getHeight(), mTriggerDistance);
        }
        mRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more as a scroll to the end would; returns false when none starts. */
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || mLoading || mRefreshing || mLoadmoreListener == null) {
            return false;
        }
        mLoading = true;
        mLoadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(mHideHeader, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mDragging = false;
            if (action != MotionEvent.ACTION_UP || ev.getY() - mDownY < mTriggerDistance || !autoRefresh()) {
                if (mHeader != null && !mRefreshing) {
                    mHeader.getView().setVisibility(GONE);
                }
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mEnableRefresh && !mRefreshing
                    && (content == null || !content.canScrollVertically(-1))) {
                // Pulling down at the top shows the header; releasing far enough refreshes.
                mDragging = true;
                if (mHeader != null) {
                    removeCallbacks(mHideHeader);
                    // The header just appears at full size; SmartRefreshLayout instead slides the
                    // header and content with the finger as the pull goes on.
                    mHeader.getView().setVisibility(VISIBLE);
                }
            } else if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                // Pulling up at the end of the content loads more.
                autoLoadmore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean bounded = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int used = 0;
        View header = mHeader == null ? null : mHeader.getView();
        if (header != null && header.getVisibility() != GONE) {
            // The visible header takes height away from the content below it, unlike the library,
            // which keeps the header above the content's top and reveals it by moving the content.
            header.measure(childWidth, MeasureSpec.makeMeasureSpec(height, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED));
            used = header.getMeasuredHeight();
        }
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidth, bounded
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, height - used), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, bounded ? height : used + contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        View header = mHeader == null ? null : mHeader.getView();
        if (header != null && header.getVisibility() != GONE) {
            header.layout(0, 0, r - l, header.getMeasuredHeight());
            top = header.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.getVisibility() != GONE) {
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}
