/*
 * Builds a tabbed order list from six titles, each pairing a status filter code with a label. Each
 * tab gets its own OrderFr, which receives its BeTitle in a bundle. getStatus creates the title
 * views with hidden count badges. setNumberText later fills the badges for the pending, confirmed
 * and shipping tabs. When request 100 returns a new status, the pager switches to that status's
 * tab.
 */
package com.bralarex.superdist.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.framework.widgets.scrolltitle.its.OnScrollTitleListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleView;
import com.bralarex.superdist.activity.FrScrollTitleActivity;
import com.bralarex.superdist.activity.order.fr.OrderFr;
import com.bralarex.superdist.bean.BeStatus;
import com.bralarex.superdist.bean.BeTitle;
import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFrActivity extends FrScrollTitleActivity {

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_order);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    @Override
    protected List<BeTitle> initCategory() {
        // Tab index follows list order: 0 all (empty code), 1 pending, 2 confirmed, 3 shipping, 4
        // completed, 5 cancelled. The completed tab's code "3,5" covers both completed statuses.
        List<BeTitle> categories = new ArrayList<BeTitle>();
        categories.add(new BeTitle("", "全部"));
        categories.add(new BeTitle("0", "待确认"));
        categories.add(new BeTitle("1", "已确认"));
        categories.add(new BeTitle("2", "配送中"));
        categories.add(new BeTitle("3,5", "已完成"));
        categories.add(new BeTitle("4", "已取消"));
        return categories;
    }

    /**
     * A null status object is replaced by a new BeStatus, which resets the badges to its defaults.
     * Tabs 1, 2 and 3 get the pending, confirmed and shipping counts.
     */
    public void setNumberText(BeStatus beStatus) {
        if (beStatus == null) {
            beStatus = new BeStatus();
        }
        setNumberText((TextView) mTitleBar.getTitleBar(1).findViewById(R.id.tv_number), beStatus
                .getBeConfirm());
        setNumberText((TextView) mTitleBar.getTitleBar(2).findViewById(R.id.tv_number), beStatus
                .getConfirm());
        setNumberText((TextView) mTitleBar.getTitleBar(3).findViewById(R.id.tv_number), beStatus
                .getBeSend());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // A missing extra gives -1, which matches no branch and leaves the current tab
            // unchanged.
            int state = data.getIntExtra("_type", -1);
            if (state == 1) {//已确认
                // State 1 maps to tab 2, state 2 to tab 3 and state 3 to tab 4, the indexes in
                // initCategory.
                contentPager.setCurrentItem(2);
            } else if (state == 2) {//配送中
                contentPager.setCurrentItem(3);
            } else if (state == 3) {//已完成
                contentPager.setCurrentItem(4);
            }
        }

    }

    @Override
    protected void getStatus() {
        // The selected title is shown in the app title color and the previously selected one in
        // gray.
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
                View view = getLayoutInflater().inflate(
                        R.layout.layout_title_number, null);
                // Each title view gets the bar's item width and its index as tag. The title bar
                // itself handles its clicks.
                view.setLayoutParams(new LinearLayout.LayoutParams(mTitleBar.getItemWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                view.setTag(index);
                view.setOnClickListener(mTitleBar);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                textView.setText(o.getTitle());
                // Badges start hidden. setNumberText shows them once counts are known.
                tvNumber.setVisibility(View.GONE);
                return view;
            }
        });
    }

    private void setNumberText(TextView view, int numberText) {
        // A count of zero or less hides the badge. A count such as 3 shows it with "3". The text
        // is set either way.
        if (numberText <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(numberText + "");
    }

    @Override
    protected void initFragment() {
        // Creates one fragment per title in the same order, so page i shows the orders for title
        // i.
        int length = mTitleBar.getTitleCounts();
        for (int i = 0; i < length; i++) {
            OrderFr statusFragment = new OrderFr();
            Bundle bundle = new Bundle();
            bundle.putSerializable("_object", mTitleBar.getTitle(i));
            statusFragment.setArguments(bundle);
            fragmentList.add(statusFragment);
        }
    }

    @Override
    public void onClick(View view) {
        // Finishes on any click. The only view this file registers with it is the home icon.
        finishActivity();
    }
}
