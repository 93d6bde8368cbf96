/*
 * Shows one parent goods category as a menu of its subcategories beside a goods grid. On a fetch
 * it downloads every goods item of the parent category from the server. It replaces the matching
 * rows in the local database on a background task, then reads back the rows whose catId contains
 * the selected menu entry's id into goodsList and refreshes the grid. Picking a menu entry only
 * re-reads the database. The isGoodslist flag makes the first fetch wait until the fragment is
 * visible. A header pull, a click, or being shown again with an empty list also starts a fetch.
 */
package com.bralarex.superdist.activity.control.fr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.app.fr.FxFragment;
import com.bralarex.framework.db.DbException;
import com.bralarex.framework.db.DbUtils;
import com.bralarex.framework.db.sqlite.Selector;
import com.bralarex.framework.db.sqlite.WhereBuilder;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.widgets.PullToRefreshView;
import com.bralarex.superdist.activity.control.ControlActivity;
import com.bralarex.superdist.activity.control.adapter.GoodsGridAp;
import com.bralarex.superdist.activity.main.adapter.MenuAp;
import com.bralarex.superdist.bean.BeCategory;
import com.bralarex.superdist.bean.BeControlParent;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 控货
 */
public class ControlFr extends FxFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * The host activity's database handle, so the fragment must be attached to a ControlActivity;
     * the cast in onCreateView fails otherwise.
     */
    private DbUtils db;
    private ListView listview_menu;
    private GridView gridview_goods;

    /**
     * Index 0 is the synthetic "全部" entry built in initData, and the parent's subcategories follow
     * it, so list positions match menu adapter positions.
     */
    private List<BeCategory> menuList = new ArrayList<BeCategory>();
    /**
     * The same list object backs goodsAdapter, so it is changed in place and then notified, never
     * reassigned.
     */
    private List<BeGoods> goodsList = new ArrayList<BeGoods>();

    private MenuAp menuAdapter;
    private GoodsGridAp goodsAdapter;
    private BeControlParent categprParent;

    /**
     * A pending-fetch flag. It is set when the adapter is first created or the list is empty, and
     * onVisible consumes it once the fragment is visible.
     */
    private boolean isGoodslist;
    private UserInfo userInfo;
    private TextView tvNull;
    private PullToRefreshView mPullToRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        db = ((ControlActivity) getActivity()).dbutil;
        userInfo = UserInfo.getInstance(getActivity());

        mContextView = inflater.inflate(R.layout.fr_main, null);

        mPullToRefreshView = getView(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Load-more is switched off, which is why onFooterRefresh does nothing.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        listview_menu = getView(R.id.listview_menu);
        // The empty footer view takes adapter position menuList.size(), which is why the menu
        // click handler ignores positions at or past that size.
        listview_menu.addFooterView(new View(container.getContext()));

        gridview_goods = getView(R.id.gridview_goods);
        tvNull = getView(R.id.tv_null, true);
        // The grid has no header, so grid positions index goodsList directly in the item click
        // handler.
        gridview_goods.setEmptyView(tvNull);
        gridview_goods.setNumColumns(AppInfo.getGoodsNumColumns(getActivity()));

        // 点击事件
        gridview_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                JumpUtil.getInstance().startCotDetailsActivity(getActivity(), goodsList.get(position).getId());
            }
        });
        // initData must run first: initAdapter builds the menu from menuList and may reach
        // httpGoods, which reads categprParent.
        initData();
        initAdapter();
        return mContextView;
    }

    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
        // The empty-view text changes to the goods hint only once loading has ended, so an empty
        // grid does not show that hint while the first request is still running.
        tvNull.setText(R.string.hint_goods);
    }

    private void initData() {
        // The fragment arguments must hold a BeControlParent under "_object"; without it the getId
        // call below throws NullPointerException.
        categprParent = (BeControlParent) bundle.getSerializable("_object");
        menuList.clear();
        // "全部" carries the parent's own id, so selecting it matches every cached goods item whose
        // catId contains the parent id.
        menuList.add(new BeCategory("全部", categprParent.getId(), categprParent.getParentId()));
        menuList.addAll(categprParent.getCategoryList());
    }

    private void initAdapter() {
        // The adapters live in fields that outlast the view, so a recreated view reuses them with
        // their current rows.
        if (menuAdapter == null) {
            menuAdapter = new MenuAp(getFrActivity(), menuList);
        }
        listview_menu.setAdapter(menuAdapter);

        listview_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position < menuList.size()) {
                    menuAdapter.setSelectid(position);
                    // A menu tap queries only the local cache; passing true scrolls the grid back
                    // to the top after the rows change.
                    new LoadGoodsTask(true).execute(menuAdapter.getItem(position).getId());
                }
            }
        });

        // A first-time adapter marks a fetch as pending. On view recreation the existing rows are
        // redrawn instead, and a fetch is pending again only if the list is still empty.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsGridAp(getFrActivity(), goodsList);
            goodsAdapter.setItemSelect(AppInfo.getGoodsNumColumns(getActivity()) - 1);
            isGoodslist = true;
        } else {
            isGoodslist = false;
            refreshGoods(false);
        }

        if (goodsList.size() == 0) {
            isGoodslist = true;
        }

        gridview_goods.setAdapter(goodsAdapter);
        // Fetches now only if the fragment is already visible; otherwise setUserVisibleHint
        // triggers it later.
        onVisible();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
            refreshGoods(false);
            // Also catches a column-count change that happened while the fragment was not visible.
            updateLayout();
        }
    }

    private void onVisible() {
        if (!(this.getUserVisibleHint() && isGoodslist)) {
            return;
        }
        showProgressDialog();
        // 请求
        httpGoods();
        // Cleared after the request starts, so later visibility changes do not fetch again.
        isGoodslist = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches silently, without a progress dialog, when the fragment is shown again with
        // nothing loaded.
        if (!hidden && goodsList.size() == 0) {
            // 请求
            httpGoods();
        }
    }

    private void httpGoods() {
        RequestParams params = new RequestParams();
        // The request always uses the parent category id, not the selected menu entry, so one
        // response covers every subcategory.
        params.put("catId", categprParent.getId());
        params.put("companyId", userInfo.getCompanyId());
        // On success the response goes through DbSaveTask and then LoadGoodsTask; the progress
        // dialog is closed at the end of that chain or on any failure path.
        taboltRequst.post(getActivity(), actionUtil.getMyGoodsList(), params, new TaboltCallBack<String>() {

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                closeProgressDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                ToastUtil.showToast(getActivity(), ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String response) {
                HeadJson json = new HeadJson(response);
                if (json.getFlag() == 1) {
                    new DbSaveTask().execute(json.parsingListArray("goodsList"));
                } else {
                    closeProgressDialog();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    ToastUtil.showToast(getActivity(), json.getMsg());
                }
            }
        });
    }

    public void refreshGoods(boolean isSmoot) {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
            if (isSmoot) {
                gridview_goods.smoothScrollToPositionFromTop(0, 0);
            }
        }
    }

    class DbSaveTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success = false;
            try {
                // Deletes every cached row whose catId contains the parent id before saving, so
                // goods no longer returned by the server drop out of the cache.
                db.delete(BeGoods.class, WhereBuilder.b("catId", "like", "%" + categprParent.getId() + "%"));
                List<BeGoods> list = new GsonUtil<BeGoods>().getJsonList(params[0], new TypeToken<List<BeGoods>>() {
                }.getType());
                db.saveOrUpdateAll(list);
                success = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Reloads for whichever menu entry is currently selected, so a refresh keeps the
                // user's filter.
                new LoadGoodsTask().execute(menuAdapter.getItem(menuAdapter.getSelectid()).getId());
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
                closeProgressDialog();
            }
        }
    }

    class LoadGoodsTask extends AsyncTask<String, String, List<BeGoods>> {
        /**
         * Stays false with the no-argument constructor, used after a server refresh, so that path
         * does not scroll.
         */
        private boolean isSmoot;

        public LoadGoodsTask() {

        }

        public LoadGoodsTask(boolean isSmoot) {
            this.isSmoot = isSmoot;
        }

        @Override
        protected List<BeGoods> doInBackground(String... params) {
            List<BeGoods> list = null;
            try {
                // catId is matched by substring, the same rule the delete in DbSaveTask uses; a
                // DbException leaves list null.
                list = db.findAll(Selector.from(BeGoods.class).where("catId", "like", "%" + params[0] + "%"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<BeGoods> result) {
            closeProgressDialog();
            // The shared list is replaced here on the UI thread; on a database error result is
            // null and the grid keeps its rows.
            if (result != null && goodsAdapter != null) {
                goodsList.clear();
                goodsList.addAll(result);
                refreshGoods(isSmoot);
            }
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void currentFragmentFocus(int selectPosition, int lastPosition) {
    }

    @Override
    public void onClick(View v) {
        showProgressDialog();
        // 请求
        httpGoods();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Posting defers the request to a later pass of the UI message loop; the header spinner is
        // stopped in the request and task callbacks.
        mPullToRefreshView.post(new Runnable() {

            @Override
            public void run() {
                httpGoods();
            }
        });
    }

    public void updateLayout() {
        // Acts only when the configured column count differs from the grid's, then passes the last
        // column index to the adapter, e.g. 3 columns gives 2.
        if (gridview_goods != null && gridview_goods.getNumColumns() != AppInfo.getGoodsNumColumns(getActivity())) {
            gridview_goods.setNumColumns(AppInfo.getGoodsNumColumns(getActivity()));
            goodsAdapter.setItemSelect(AppInfo.getGoodsNumColumns(getActivity()) - 1);
        }

    }
}
