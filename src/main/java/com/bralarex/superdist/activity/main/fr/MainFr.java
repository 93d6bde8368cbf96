/*
 * Shows the subcategory menu of one parent category beside a grid of its goods, refreshed from the
 * server through a local database. A load posts the parent id, DbSaveTask replaces the cached
 * goods for that id on a background thread, and LoadGoodsTask then reads back the goods of the
 * selected menu entry and copies them into goodsList on the UI thread. refreshGoods writes each
 * item's cart quantity from ShopCartInfo into the list before redrawing, so the grid reflects the
 * cart. The isGoodslist flag makes the first load wait until the view exists and the page is
 * visible.
 */
package com.bralarex.superdist.activity.main.fr;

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
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.activity.main.adapter.GoodsAp;
import com.bralarex.superdist.activity.main.adapter.MenuAp;
import com.bralarex.superdist.bean.BeCategorParent;
import com.bralarex.superdist.bean.BeCategory;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MainFr extends FxFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView mPullToRefreshView;
    private ListView listview_menu;
    private GridView gridview_goods;
    private MenuAp menuAdapter;
    private GoodsAp goodsAdapter;
    private TextView tvNull;
    /**
     * Backs the menu adapter. Index 0 is a synthetic entry whose id is the parent's own id, and
     * the remaining entries are the parent's subcategories.
     */
    private List<BeCategory> menuList = new ArrayList<BeCategory>();
    /**
     * Shared with the goods adapter and changed only in place with clear and addAll, so the
     * adapter keeps seeing the same list.
     */
    private List<BeGoods> goodsList = new ArrayList<BeGoods>();

    /**
     * Set while a server load is still owed. onVisible consumes it so that the request is sent
     * once for each need.
     */
    private boolean isGoodslist;

    private DbUtils db;
    private BeCategorParent categprParent;
    private ShopCartInfo shopcartinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires the host to be MainActivity, because this cast fails with any other activity.
        db = ((MainActivity) getActivity()).dbutil;
        shopcartinfo = ShopCartInfo.getInstance(getActivity());

        mContextView = inflater.inflate(R.layout.fr_main, null);
        mPullToRefreshView = (PullToRefreshView) getView(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Only pull-down refresh is used, and onFooterRefresh is empty.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        listview_menu = (ListView) getView(R.id.listview_menu);
        // An empty footer makes the list report one more row than menuList holds, and the click
        // handler skips that extra row.
        View footView = new View(container.getContext());
        listview_menu.addFooterView(footView);
        gridview_goods = (GridView) getView(R.id.gridview_goods);
        tvNull = (TextView) getView(R.id.tv_null, true);
        gridview_goods.setEmptyView(tvNull);
        gridview_goods.setNumColumns(AppInfo.getGoodsNumColumns(getActivity()));
        // initData must run before initAdapter, because the menu adapter wraps menuList.
        initData();
        initAdapter();
        return mContextView;
    }

    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
        tvNull.setText(R.string.hint_goods);
    }

    private void initData() {
        // Expects the fragment arguments to hold the parent category under the _object key.
        // Without it, categprParent stays null and the next lines throw.
        categprParent = (BeCategorParent) bundle.getSerializable("_object");
        menuList.clear();
        menuList.add(new BeCategory("全部", categprParent.getId(), categprParent.getParentId()));
        menuList.addAll(categprParent.getCategoryList());
    }

    private void initAdapter() {
        if (menuAdapter == null) {
            menuAdapter = new MenuAp(getFrActivity(), menuList);
        }
        listview_menu.setAdapter(menuAdapter);
        listview_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to menuList.size() is the empty footer.
                if (position < menuList.size()) {
                    menuAdapter.setSelectid(position);
                    // Reads straight from the database without a network call. It passes true so
                    // that the grid scrolls to the top after the swap.
                    new LoadGoodsTask(true).execute(menuAdapter.getItem(position).getId());
                }
            }
        });
        // On a first creation a server load is scheduled. A recreated view keeps the cached
        // adapter and goods and only re-syncs cart quantities.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAp(getFrActivity(), goodsList);
            goodsAdapter.setItemSelect(AppInfo.getGoodsNumColumns(getActivity()) - 1);
            isGoodslist = true;
        } else {
            isGoodslist = false;
            refreshGoods(false);
        }
        // An empty cached list forces a load even when the view is recreated.
        if (goodsList.size() == 0) {
            isGoodslist = true;
        }
        gridview_goods.setAdapter(goodsAdapter);
        // Loads now if the page is already visible; otherwise setUserVisibleHint triggers the load
        // later.
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, cart quantities and the column setting may have
        // changed elsewhere, so both are applied again.
        if (isVisibleToUser) {
            onVisible();
            refreshGoods(false);
            updateLayout();
        }
    }

    private void onVisible() {
        if (getUserVisibleHint() && isGoodslist) {
            showProgressDialog();
            httpGoods();
            isGoodslist = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads without the progress dialog when the page is shown again with nothing loaded.
        if (!hidden && goodsList.size() == 0) {
            httpGoods();
        }
    }

    private void httpGoods() {
        RequestParams params = new RequestParams();
        // The whole parent category is fetched whatever the menu selection is. Narrowing to a
        // subcategory happens later in the database query.
        params.put("catId", categprParent.getId());
        taboltRequst.post(getActivity(), actionUtil.getGoodsList(), params,
                new TaboltCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        closeProgressDialog();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        ToastUtil.showToast(getActivity(), ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        HeadJson json = new HeadJson(t);
                        // A flag of 1 hands the list payload to the background save. The dialog
                        // and the header refresh stay active until LoadGoodsTask finishes.
                        if (json.getFlag() == 1) {
                            new DbSaveTask().execute(json.parsingListArray());
                        } else {
                            closeProgressDialog();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            ToastUtil.showToast(getActivity(), json.getMsg());
                        }
                    }
                });
    }

    class DbSaveTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Matches catId as a substring, so parent id 12 also removes rows whose catId
                // contains 312 or 120. The fresh rows are written afterwards, so items the server
                // dropped disappear from the cache.
                db.delete(BeGoods.class, WhereBuilder.b("catId", "like", "%" + categprParent.getId() + "%"));
                List<BeGoods> list = new GsonUtil<BeGoods>().getJsonList(params[0], new TypeToken<List<BeGoods>>() {
                }.getType());
                db.saveOrUpdateAll(list);
                return true;
            } catch (DbException e) {
                // A database failure yields false, which only ends the refresh indicators and
                // leaves the grid showing its old contents.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // Loads for whichever menu entry is selected at this moment, which is not
                // necessarily the parent entry, and does not scroll.
                new LoadGoodsTask().execute(menuAdapter.getItem(menuAdapter.getSelectid()).getId());
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
                closeProgressDialog();
            }
        }
    }

    class LoadGoodsTask extends AsyncTask<String, String, List<BeGoods>> {
        /**
         * True only for menu clicks; the no-argument constructor leaves it false.
         */
        private boolean isSmoot;

        public LoadGoodsTask() {
        }

        public LoadGoodsTask(boolean isSmoot) {
            this.isSmoot = isSmoot;
        }

        @Override
        protected List<BeGoods> doInBackground(String... params) {
            try {
                // Uses the same substring match on catId as the delete in DbSaveTask.
                return db.findAll(Selector.from(BeGoods.class).where("catId", "like", "%" + params[0] + "%"));
            } catch (DbException e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(List<BeGoods> beGoodses) {
            // Always stops the dialog and the header refresh, also when the query failed and
            // returned null. The shared list is replaced here on the UI thread.
            closeProgressDialog();
            if (beGoodses != null && goodsAdapter != null) {
                goodsList.clear();
                goodsList.addAll(beGoodses);
                refreshGoods(isSmoot);
            }
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    public void refreshGoods(boolean isSmoot) {
        // Quantities are read from ShopCartInfo on every refresh, so cart changes made elsewhere
        // appear when the page returns.
        for (BeGoods goods : goodsList) {
            goods.setGoodsNumber(shopcartinfo.getGoodsNumber(goods));
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
            if (isSmoot) {
                gridview_goods.smoothScrollToPositionFromTop(0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click id falls through to default, which reloads from the server with the progress
        // dialog.
        switch (v.getId()) {
            default:
                showProgressDialog();
                httpGoods();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Queues the request on the view's message queue instead of sending it inside the refresh
        // callback.
        mPullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
                httpGoods();
            }
        });
    }

    @Override
    public void currentFragmentFocus(int selectPosition, int lastPosition) {
    }

    public void updateLayout() {
        // Acts only when the configured column count differs from the grid's current one. For
        // example, switching to 3 columns calls setItemSelect(2), the zero-based index of the last
        // column.
        if (gridview_goods != null && gridview_goods.getNumColumns() != AppInfo.getGoodsNumColumns(getActivity())) {
            gridview_goods.setNumColumns(AppInfo.getGoodsNumColumns(getActivity()));
            goodsAdapter.setItemSelect(AppInfo.getGoodsNumColumns(getActivity()) - 1);
        }
    }
}
