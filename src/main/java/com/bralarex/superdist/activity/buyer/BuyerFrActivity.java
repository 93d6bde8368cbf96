/*
 * Shows buyer orders in six tabs, one for all orders and one for each status 0 to 4, on top of
 * FrScrollTitleActivity. initCategory defines the titles and getStatus renders them in the title
 * bar, coloring the selected and previously selected tab. initFragment creates one BuyerFr per
 * title and passes its BeTitle under "_object". setNumberText fills count badges on three tabs.
 * onActivityResult jumps to the completed or cancelled tab after the detail screen changes an
 * order.
 */
package com.bralarex.superdist.activity.buyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.framework.widgets.scrolltitle.its.OnScrollTitleListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleView;
import com.bralarex.superdist.activity.FrScrollTitleActivity;
import com.bralarex.superdist.activity.buyer.fr.BuyerFr;
import com.bralarex.superdist.bean.BeStatus;
import com.bralarex.superdist.bean.BeTitle;
import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.List;

public class BuyerFrActivity extends FrScrollTitleActivity {
    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_buyer);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    @Override
    protected void getStatus() {
        mTitleBar.setTitleView(initCategory(), new OnScrollTitleListener() {
            @Override
            public void lastViewSelect(View view) {
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void currentViewSelect(View view) {
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.app_title));
            }
        }, new OnTitleView<BeTitle>() {
            @Override
            public View initTitleView(BeTitle o, int index) {
                View view = getLayoutInflater().inflate(R.layout.layout_title_number, null);
                // Each tab takes the title bar's item width and the full bar height.
                view.setLayoutParams(new LinearLayout.LayoutParams(mTitleBar.getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                // The index tag lets the title bar, registered as the click listener, know which
                // tab was tapped.
                view.setTag(index);
                view.setOnClickListener(mTitleBar);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                textView.setText(o.getTitle());
                // Badges start hidden; setNumberText shows them when a count is positive.
                tvNumber.setVisibility(View.GONE);
                return view;
            }
        });
    }

    @Override
    protected List initCategory() {
        List<BeTitle> categories = new ArrayList<>();
        // List order fixes tab indices 0 to 5. setNumberText uses indices 1 to 3, and
        // onActivityResult switches to pages 4 and 5.
        categories.add(new BeTitle("", "全部"));
        categories.add(new BeTitle("0", "待确认"));
        categories.add(new BeTitle("1", "已确认"));
        categories.add(new BeTitle("2", "配送中"));
        categories.add(new BeTitle("3", "已完成"));
        categories.add(new BeTitle("4", "已取消"));
        return categories;
    }

    public void setNumberText(BeStatus beStatus) {
        // A null argument is replaced by a fresh BeStatus so the getters below can still be
        // called.
        if (beStatus == null) beStatus = new BeStatus();
        // Tabs 1, 2 and 3 are the status 0, 1 and 2 tabs: unconfirmed, confirmed and delivering.
        setNumberText((TextView) mTitleBar.getTitleBar(1).findViewById(R.id.tv_number), beStatus.getBeConfirm());
        setNumberText((TextView) mTitleBar.getTitleBar(2).findViewById(R.id.tv_number), beStatus.getConfirm());
        setNumberText((TextView) mTitleBar.getTitleBar(3).findViewById(R.id.tv_number), beStatus.getBeSend());
    }

    private void setNumberText(TextView view, int numberText) {
        // A count of zero or below hides the badge, but the text is still set, so a later positive
        // count only needs to show it.
        if (numberText <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setText("" + numberText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 is handled, and only then is data read.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // A missing extra gives -1, which matches neither branch and leaves the page
            // unchanged.
            int state = data.getIntExtra("_type", -1);
            if (state == 3) { // 完成状态
                // Status 3 (completed) opens page 4 and status 4 (cancelled) opens page 5,
                // matching the tab order in initCategory.
                contentPager.setCurrentItem(4);
            } else if (state == 4) {
                contentPager.setCurrentItem(5);
            }
        }
    }

    @Override
    protected void initFragment() {
        // One fragment per title, added in the same order, so page i shows the orders for title i.
        int length = mTitleBar.getTitleCounts();
        for (int i = 0; i < length; i++) {
            BuyerFr statusFragment = new BuyerFr();
            Bundle bundle = new Bundle();
            bundle.putSerializable("_object", mTitleBar.getTitle(i));
            statusFragment.setArguments(bundle);
            fragmentList.add(statusFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // In this class only the toolbar's home icon registers this listener, so any click here
        // closes the screen.
        finishActivity();
    }
}
