/*
 * Searches goods by name as the user types and shows them in one pull-to-refresh list, with a cart
 * bar kept in step with the shared cart through a broadcast. One list feeds two adapters:
 * SearchTvAp shows plain matches while typing, and SearchAp shows results with their cart
 * quantities. SearchAp is attached after tapping search or a match, and isSearchType says which
 * adapter is attached. Each edit and refresh restarts at page 1 and posts the query, and a reply's
 * data is used only if it belongs to the newest request. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.bralarex.superdist.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.text.TextFromUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.main.view.DaShopCart;
import com.bralarex.superdist.activity.search.adapter.SearchAp;
import com.bralarex.superdist.activity.search.adapter.SearchTvAp;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.Constants;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.bralarex.superdist.activity.search
 */
public class SearchActivity extends FxActivity implements XListView.IXListViewListener {

    /**
     * True while SearchAp shows results with cart quantities, false while SearchTvAp shows typed
     * matches; every switch also swaps the list's adapter.
     */
    private boolean isSearchType;
    private XListView listview;
    private SearchAp searchAp;
    private SearchTvAp searchTvAp;
    private EditText titleView;
    private TextFromUtil textfrom;
    /**
     * Summary pattern: result count first, then the query in orange. A count of 12 for milk reads
     * 找到12个和“milk”相关的商品 with milk colored.
     */
    private String str = "找到%s个和“<font color='#ff7404'>%s</font>”相关的商品";
    private TextView tvinfo, tvnull;
    /**
     * Shared by both adapters, so clearing or filling it changes whichever one is attached.
     */
    private List<BeGoods> list = new ArrayList<BeGoods>();
    private boolean refresh = true;
    /**
     * Page number (sent with the page size) advances after each successful search; page 1 replaces
     * the list, later pages append.
     */
    private int pageNum = 1, size = 20;
    /** Counts the searches sent; a reply to any but the last is dropped. */
    private int requestCount;
    private ShopCartInfo shopinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textfrom = new TextFromUtil();
        setContentView(R.layout.activity_search);
        // The cart singleton must exist before initView, which reads it through initCartView.
        shopinfo = ShopCartInfo.getInstance(context);
        initView();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter fIntent = new IntentFilter();
        fIntent.addAction(Constants.ACTION_BROAD_SHOPCART);
        registerReceiver(shopCartBroadcast, fIntent);
    }

    /**
     * A cart broadcast refreshes the bar and, in result mode, the quantity shown for each listed
     * item.
     */
    private BroadcastReceiver shopCartBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.sameStr(intent.getAction(), Constants.ACTION_BROAD_SHOPCART)) {
                setShopCartView();
            }
        }
    };

    /**
     * Updates the bar's total and count and refreshes an open cart popup. The continue button then
     * takes one of three states. While the cart reports a difference, it shows that amount and is
     * not clickable. An empty cart also makes it not clickable. Otherwise it is a clickable red
     * button that opens the cart.
     */
    private void setShopCartView() {
        tvShopSum.setText(shopinfo.getStrSumPrice());
        tvShopCount.setText(shopinfo.getStrSumCount());
        if (pCartPopWindow != null && pCartPopWindow.isShowing()) {
            pCartPopWindow.refreshCart();
        }

        if (shopinfo.isDifference()) {
            btnContinue.setBackgroundResource(R.drawable.btn_app);
            btnContinue.setText(getResources().getString(R.string.text_continue, shopinfo.getDifference()));
            btnContinue.setClickable(false);
        } else {
            if (shopinfo.getSumCount() == 0) {
                btnContinue.setClickable(false);
                btnContinue.setText(R.string.btn_shopcart);
                btnContinue.setBackgroundResource(R.drawable.btn_app);
            } else {
                btnContinue.setClickable(true);
                btnContinue.setText(R.string.btn_shopcart);
                btnContinue.setBackgroundResource(R.drawable.select_btn_red_bg);
            }
        }
        // Quantities are copied from the cart into each listed item so SearchAp shows current
        // counts; in suggestion mode the list is left alone.
        if (isSearchType) {
            for (BeGoods s : list) {
                s.setGoodsNumber(shopinfo.getGoodsNumber(s));
            }
            searchAp.notifyDataSetChanged();
        }
    }


    private void initView() {
        searchAp = new SearchAp(context, list);
        // Both adapters wrap the same list; the suggestion adapter is attached first.
        searchTvAp = new SearchTvAp(context, list);
        tvinfo = (TextView) getView(R.id.tv_info);
        listview = (XListView) getView(R.id.listview);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setFooterView(false);
        listview.setAdapter(searchTvAp);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a match acts only in suggestion mode. It switches to result mode with
                // that single item as the whole list and hides the count line.
                if (!isSearchType) {
                    isSearchType = true;
                    // A pending reply would replace the picked item.
                    requestCount++;
                    // Rows are offset by one in the list view, so the item is read at position
                    // minus one.
                    BeGoods goods = searchTvAp.getItem(position - 1);
                    goods.setGoodsNumber(shopinfo.getGoodsNumber(goods));
                    list.clear();
                    list.add(goods);
                    listview.setAdapter(searchAp);
                    // With pageNum back at 1, the next refresh or load-more replaces the picked
                    // item with page 1 of the query.
                    pageNum = 1;
                    tvinfo.setVisibility(View.GONE);
                }

            }
        });
        // Ids fetched with the extra true argument are the ones handled in onClick.
        imDelete = (ImageView) getView(R.id.im_delete, true);
        initCartView();
        tvnull = (TextView) getView(R.id.tv_null);
        tvnull.setText(R.string.hint_goods);
        listview.setEmptyView(tvnull);
    }

    private DaShopCart pCartPopWindow;
    private TextView btnContinue, tvShopCount, tvShopSum;

    /**
     * 初始化购物车
     */
    private void initCartView() {
        getView(R.id.shopCartImg, true);
        btnContinue = (TextView) getView(R.id.shopCartContinue, true);
        tvShopCount = (TextView) getView(R.id.shopCartCount);
        tvShopSum = (TextView) getView(R.id.shopCartSumMoney);
        tvShopSum.setText(ShopCartInfo.getInstance(context).getStrSumPrice());
        tvShopCount.setText(ShopCartInfo.getInstance(context).getStrSumCount());
        // Called only after the three cart views are found, since setShopCartView writes to all of
        // them.
        setShopCartView();
    }

    private ImageView imDelete;

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_search, null);
        titleView = (EditText) mCustomView.findViewById(R.id.actionbar_title);
        titleView.setHint("请输入您想要的商品");
        titleView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isSearchType) {
                    isSearchType = false;
                    listview.setAdapter(searchTvAp);
                }
                // Blank or space-only text clears the list and bumps requestCount so an in-flight
                // reply is dropped. Other text restarts the search at page 1.
                if (StringUtil.sameStr(s.toString().trim(), "")) {
                    imDelete.setVisibility(View.GONE);
                    requestCount++;
                    list.clear();
                    tvinfo.setVisibility(View.GONE);
                    if (isSearchType) {
                        searchAp.notifyDataSetChanged();
                    } else {
                        searchTvAp.notifyDataSetChanged();
                    }
                } else {
                    imDelete.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    httpSearchList();
                }
            }
        });

        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        mCustomView.findViewById(R.id.bar_next)
                .setOnClickListener(this);
        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.bar_next:
                // The search button switches to result mode and fetches page 1 of the typed query
                // with a dialog showing.
                isSearchType = true;
                listview.setAdapter(searchAp);
                pageNum = 1;
                showProgressDialog();
                httpSearchList();
                break;
            case R.id.im_delete:
                titleView.setText("");
                break;
            case R.id.shopCartImg:
                // Only one cart popup exists at a time, and none is made for an empty cart. The
                // dismiss listener clears the field so the next tap builds a fresh popup.
                if (pCartPopWindow == null) {

                    final ShopCartInfo instance = ShopCartInfo.getInstance(context);

                    if (instance.getShopCart().size() > 0) {
                        pCartPopWindow = new DaShopCart(this, getWindow().getDecorView(), instance.getShopCart());

                        pCartPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                pCartPopWindow = null;
                            }
                        });

                        pCartPopWindow.show();

                    }
                }
                break;
            case R.id.shopCartContinue:
                jumpUtil.startShopCart(context);
                break;
        }
    }

    /**
     * Posts the trimmed query with the current page and size. The request number is taken before
     * the call so the reply can tell whether a newer search has been sent since.
     */
    private void httpSearchList() {
        RequestParams params = new RequestParams();
        params.put("goodsName", titleView.getText().toString().trim());
        params.put("pageNum", pageNum);
        params.put("pageSize", size);
        final int request = ++requestCount;
        taboltRequst.post(context, actionUtil.getGoodsList(), params,
                new TaboltCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        closeProgressDialog();
                        // Failure keeps the list and page, so pulling again retries the same page.
                        stopXListView(listview);
                        ToastUtil.showToast(context, ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The dialog is closed even for a stale reply, before the check drops it.
                        closeProgressDialog();
                        if (request != requestCount) {
                            return;
                        }
                        stopXListView(listview);
                        HeadJson headJson = new HeadJson(t);
                        if (headJson.getFlag() == 1) {

                            // Page 1 replaces the list; later pages append.
                            if (pageNum == 1) {
                                list.clear();
                            }
                            list.addAll(new GsonUtil<BeGoods>().getJsonList(headJson.parsingListArray(),
                                    new TypeToken<List<BeGoods>>() {
                                    }.getType()));
                            tvinfo.setVisibility(View.VISIBLE);
                            // The summary uses the count string from the reply and the untrimmed
                            // query text.
                            tvinfo.setText(textfrom.getHtmlText(str, headJson.parsingString("count"), titleView.getText().toString()));
                            // pageNum advances only on a good, current reply; after the first such
                            // reply it is 2, so load-more asks for items 21 to 40 at a size of 20.
                            pageNum++;
                            if (isSearchType) {
                                for (BeGoods s : list) {
                                    s.setGoodsNumber(shopinfo.getGoodsNumber(s));
                                }
                                searchAp.notifyDataSetChanged();

                            } else {
                                searchTvAp.notifyDataSetChanged();
                            }

                            // Load-more is turned off on the last page, and on again for a search
                            // with more pages.
                            if (headJson.getIsLastPage() == 1) {
                                listview.setLoadFinish();
                                listview.setPullLoadEnable(false);
                            } else {
                                listview.setLoadReset();
                                listview.setPullLoadEnable(true);
                            }
                        }
                    }

                });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 and re-enables load-more until a reply flags the last
        // page.
        refresh = true;
        pageNum = 1;
        listview.setPullLoadEnable(true);
        listview.setLoadReset();
        listview.setFooterView(false);
        httpSearchList();
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while matches are shown, so only result mode pages through a query.
        if (isSearchType) {
            listview.setFooterView(true);
            httpSearchList();
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initReceiver, so the receiver does not outlive the
        // activity.
        unregisterReceiver(shopCartBroadcast);
        super.onDestroy();
    }
}
