/*
 * Shows the company's goods categories in three linked views: a scrolling title bar, a ViewPager
 * with one ControlFr per title, and a drop-down grid of the same categories. onCreate opens the
 * temp database helper and builds the views, then httpCategories fetches the categories. On
 * success it rebuilds the title bar, refreshes the grid from the shared categories list, and
 * initFragment creates one fragment per title. The three views stay in step: clicking a title or a
 * grid cell moves the pager, and each page change notifies the focused fragment and updates the
 * grid selection. The toolbar's third button toggles between one and two goods columns, stores the
 * choice in AppInfo and tells the current fragment to re-lay out.
 */
package com.bralarex.superdist.activity.control;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.framework.adapter.FgPagerAdapter;
import com.bralarex.framework.anim.AnimUtil;
import com.bralarex.framework.app.activity.FxFrActivity;
import com.bralarex.framework.db.DbUtils;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.framework.widgets.scrolltitle.its.OnScrollTitleListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleClickListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnViewPagerChangeListener;
import com.bralarex.superdist.activity.control.fr.ControlFr;
import com.bralarex.superdist.activity.main.adapter.GridviewAp;
import com.bralarex.superdist.bean.BeControlParent;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ControlActivity extends FxFrActivity {
	private ScrollTitleBar titleBar;
	private ViewPager viewpager;
	private TextView tv_null;
	private ImageView im_under;
	/**
	 * The pager adapter is built over this list. Later loads refill it in place, so an index from
	 * the pager always matches a fragment here.
	 */
	private ArrayList<ControlFr> fragmentList = new ArrayList<>();
	private FgPagerAdapter adapter;
	/**
	 * This is the same list the grid adapter holds, so refilling it and calling
	 * notifyDataSetChanged changes the grid.
	 */
	private List<BeControlParent> categories = new ArrayList<>();
	public DbUtils dbutil;
	/**
	 * When true the grid is hidden and the next setUnder call shows it. When false the grid is
	 * open.
	 */
	private boolean isUndler = true;
	private RelativeLayout rlGrid;
	private GridView gridView;
	private GridviewAp gridAdapter;
	private ImageView imType;
	/**
	 * This is the key of the category array in the response.
	 */
	private String categoryList = "categoryList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbutil = FxDbUtil.getDbUtilsTemp(this);
		setContentView(R.layout.activity_control);
		initView();
		httpCategories();
	}

	private void httpCategories() {
		// The dialog opened here is closed in both callbacks.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("companyId", UserInfo.getInstance(context).getCompanyId());
		taboltRequst.post(context, actionUtil.getMyCategory(), params, new TaboltCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				closeProgressDialog();
				ToastUtil.showToast(context, ErrorCode.error(errorNo));
				tv_null.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String t) {
				closeProgressDialog();
				HeadJson head = new HeadJson(t);
				if (head.getFlag() == 1) {
					// Clearing before adding makes a retry replace the categories instead of
					// appending duplicates.
					categories.clear();
					categories.addAll(new GsonUtil().getJsonList(head.parsingListArray(categoryList),
							new TypeToken<List<BeControlParent>>() {
							}.getType()));

					// An empty result shows the empty view but still runs the rebuild below, which
					// then creates no titles and no fragments.
					if (categories.size() < 1) {
						tv_null.setVisibility(View.VISIBLE);
					}

					// Old title views are removed first, so a reload does not stack new titles
					// after the previous ones.
					titleBar.removeAllItemView();
					gridAdapter.notifyDataSetChanged();

					titleBar.setTitleView(categories, new OnScrollTitleListener() {

						@Override
						public void lastViewSelect(View view) {
							// When a different title is chosen while the grid is open, the grid
							// closes and the previously selected title turns gray.
							if (!isUndler) {
								setUnder();
							}
							TextView titleView = ((TextView) view);
							titleView.setTextColor(getResources().getColor(R.color.gray));
						}

						@Override
						public void currentViewSelect(View view) {
							TextView titleView = ((TextView) view);
							titleView.setTextColor(getResources().getColor(R.color.app_title));
						}
					});
					// This runs after setTitleView because initFragment reads the title count and
					// each title from the bar.
					initFragment();
				} else {
					ToastUtil.showToast(context, head.getMsg());
					tv_null.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	protected View initToolbar() {
		View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img1, null);
		TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
		titleView.setText("我的商品");
		ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
		home.setOnClickListener(this);
		ImageView next = (ImageView) mCustomView.findViewById(R.id.bar_next);
		next.setImageResource(R.drawable.ico_search);
		next.setOnClickListener(this);
		titleView.setText(R.string.app_name);

		imType = (ImageView) mCustomView.findViewById(R.id.bar_next1);
		imType.setOnClickListener(this);
		// The icon follows the stored column count: one column shows ico_grid and any other value
		// shows ico_list. onClick switches the count and the icon together.
		if (AppInfo.getGoodsNumColumns(this) == 1) {
			imType.setImageResource(R.drawable.ico_grid);
		} else {
			imType.setImageResource(R.drawable.ico_list);
		}
		return mCustomView;
	}

	private void initView() {
		titleBar = (ScrollTitleBar) getView(R.id.main_stb);
		viewpager = (ViewPager) getView(R.id.main_pager);
		im_under = (ImageView) getView(R.id.im_under, true);
		tv_null = (TextView) getView(R.id.tv_null, true);
		// The empty view stays hidden until a load fails or returns no categories.
		tv_null.setVisibility(View.GONE);
		tv_null.setText(R.string.hint_notgoods);
		titleBar.setTitleClickListener(new OnTitleClickListener() {

			@Override
			public void titleOnClickListener(int position) {
				viewpager.setCurrentItem(position);// 切换页卡,设置currentItem
				// Keeps the grid's highlighted cell matching the title that was clicked.
				gridAdapter.setSelectId(position);
			}
		});
		rlGrid = (RelativeLayout) getView(R.id.view_grid);
		rlGrid.setVisibility(View.GONE);
		rlGrid.setOnClickListener(this);
		gridView = (GridView) getView(R.id.gv_main);
		gridAdapter = new GridviewAp<BeControlParent>(context, categories);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the pager is moved here. The page-change callback then updates the grid
				// selection.
				viewpager.setCurrentItem(position);

			}
		});
	}

	private void initFragment() {
		int length = titleBar.getTitleCounts();
		// With no titles, the bar and its underline toggle are hidden, and the loop below builds
		// no fragments.
		if (length < 1) {
			titleBar.setVisibility(View.GONE);
			im_under.setVisibility(View.GONE);

		} else {
			titleBar.setVisibility(View.VISIBLE);
			im_under.setVisibility(View.VISIBLE);
		}
		List<ControlFr> lists = new ArrayList<ControlFr>();
		Bundle bundle;
		for (int i = 0; i < length; i++) {
			ControlFr fr = new ControlFr();
			bundle = new Bundle();
			// Each fragment receives its category title under "_object" in its arguments.
			bundle.putSerializable("_object", titleBar.getTitle(i));
			fr.setArguments(bundle);
			lists.add(fr);
		}
		initContentPager(lists);
	}

	private void initContentPager(List<ControlFr> lists) {

		// The first load creates the adapter and the page listener. Later loads hand the new
		// fragments to the existing adapter and refill fragmentList to match.
		if (adapter == null) {
			fragmentList.addAll(lists);
			adapter = new FgPagerAdapter<ControlFr>(getSupportFragmentManager(), fragmentList);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(new OnViewPagerChangeListener(viewpager, titleBar.getItemWidth(), titleBar,
					titleBar.getTitleBar()) {

				@Override
				public void focusedFragment(int selectPosition, int lastPosition) {
					// Bounds-checks the page index before looking up the fragment to notify.
					if (selectPosition >= 0 && selectPosition < fragmentList.size()) {
						fragmentList.get(selectPosition).currentFragmentFocus(selectPosition, lastPosition);
					}
					gridAdapter.setSelectId(selectPosition);
				}
			});
		} else {
			adapter.setFragments(lists);
			fragmentList.clear();
			fragmentList.addAll(lists);

		}
		// After each rebuild the pager returns to the first category.
		viewpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_null:
			httpCategories();
			// Starts the retry and then hides the empty view. The callbacks show it again if the
			// retry fails or returns nothing.
			tv_null.setVisibility(View.GONE);
			break;
		case R.id.bar_home:
			finishActivity();
			break;
		case R.id.bar_next:
			jumpUtil.startSearch(context);
			break;

		case R.id.bar_next1:
			if (AppInfo.getGoodsNumColumns(this) == 1) {
				AppInfo.setGoodsNumColumns(this, 2);
				imType.setImageResource(R.drawable.ico_list);
			} else {
				imType.setImageResource(R.drawable.ico_grid);
				AppInfo.setGoodsNumColumns(this, 1);
			}
			// The current pager index selects the fragment to re-lay out. The size check avoids an
			// index lookup when no categories were loaded.
			if (fragmentList.size() > 0) {
				fragmentList.get(viewpager.getCurrentItem()).updateLayout();
			}
			break;
		case R.id.im_under:
			setUnder();
			break;
		case R.id.view_grid:
			setUnder();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call flips the grid. Starting with isUndler true, it refreshes and shows the grid,
	 * animates the underline and sets the flag to false, and the next call hides the grid again.
	 */
	private void setUnder() {
		if (isUndler) {
			gridAdapter.notifyDataSetChanged();
			rlGrid.setVisibility(View.VISIBLE);
		} else {
			rlGrid.setVisibility(View.GONE);
		}
		im_under.startAnimation(AnimUtil.startAnimation(isUndler));
		isUndler = isUndler ? false : true;
	}
}
