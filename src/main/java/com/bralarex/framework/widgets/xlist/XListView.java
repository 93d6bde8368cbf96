package com.bralarex.framework.widgets.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.zsdp.superdist.R;

/**
 * ListView with a pull-down refresh header (always row 0, so callers subtract 1) and a load-more
 * footer used by pulling up past the end or tapping it.
 */
public class XListView extends ListView {
    private IXListViewListener mListener;
    private View mHeaderContent;
    private TextView mHeaderHint, mFooterHint;
    /**
     * mFinish holds until setLoadReset; mRefreshing and mLoading hold until stopRefresh and
     * stopLoadMore.
     */
    private boolean mEnablePullRefresh = true, mEnablePullLoad, mRefreshing, mLoading, mFinish;
    /** Header hint height in px: pulling further than this and releasing refreshes (also the pull-up distance for loading). */
    private int mHeaderHeight;
    private float mLastY = -1;
    /** How far the list has been pulled up past its end in this touch. */
    private float mPullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp, which is 180 px at density 3.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        // Not selectable, so a tap on row 0 never reaches the item click listeners.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Also not selectable. It stays the last row, and the pull-up test relies on that to find
        // the end of the list.
        addFooterView(footer, null, false);
        // Hidden until the first load starts.
        setFooterView(false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    /** Only shows or hides the footer row. */
    public void setFooterView(boolean show) {
        mFooterHint.setVisibility(show ? VISIBLE : GONE);
    }

    /** The footer says everything is loaded; no more loading until setLoadReset. */
    public void setLoadFinish() {
        mFinish = true;
        // Clearing mLoading here means a later stopLoadMore leaves the finish text alone.
        mLoading = false;
        mFooterHint.setText(R.string.xlistview_footer_hint_finish);
    }

    public void setLoadReset() {
        mFinish = false;
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText(mFinish ? R.string.xlistview_footer_hint_finish : R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A clickable row may have taken the DOWN, so the first event seen here can be a MOVE.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderContent.getLayoutParams().height;
                // Pulling down opens the header only while row 0 is showing. Once it is open,
                // moves in either direction resize it one pixel per pixel of finger travel.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight((int) (height + dy));
                    // Keeps the growing header in view so the list does not scroll under it.
                    setSelection(0);
                } else if (getLastVisiblePosition() == getCount() - 1 && (mPullUp > 0 || dy < 0)) {
                    // Adds up upward travel past the end, never going below 0; moving back down
                    // takes it off again.
                    mPullUp = Math.max(0, mPullUp - dy);
                    if (canLoad()) {
                        mFooterHint.setText(mPullUp > mHeaderHeight ? R.string.xlistview_footer_hint_ready
                                : R.string.xlistview_footer_hint_normal);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next touch starts fresh even if its DOWN never arrives here.
                mLastY = -1;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // During a refresh the header stays at its full height, whatever the touch did.
                if (!mRefreshing && mHeaderContent.getLayoutParams().height > 0) {
                    if (up && mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
                        // Set before setHeaderHeight so the hint shows the loading text. The
                        // header then stays open until stopRefresh.
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // A cancelled gesture never loads. Pulling up uses the same distance as the
                // header.
                if (up && mPullUp > mHeaderHeight) {
                    startLoadMore();
                } else if (canLoad()) {
                    mFooterHint.setText(R.string.xlistview_footer_hint_normal);
                }
                mPullUp = 0;
                break;
        }
        // The list still scrolls and takes clicks as usual; the pull only adds to that.
        return super.onTouchEvent(ev);
    }

    private boolean canLoad() {
        return mEnablePullLoad && !mLoading && !mFinish;
    }

    private void startLoadMore() {
        if (canLoad()) {
            mLoading = true;
            setFooterView(true);
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    /** Sets the visible header height and its hint: normal, ready (past the full height) or loading. */
    private void setHeaderHeight(int height) {
        // Negative heights from pushing back up are stored as 0, while the hint still uses the
        // unclamped value.
        mHeaderContent.getLayoutParams().height = Math.max(0, height);
        mHeaderContent.requestLayout();
        mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
                : height > mHeaderHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    /**
     * 下拉刷新和上拉加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
