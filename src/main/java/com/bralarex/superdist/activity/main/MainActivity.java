/*
 * Main shopping screen: it loads goods categories from the server and shows one MainFr page per
 * category in a ViewPager, kept in step with a scrolling title bar and a category grid overlay,
 * under a shop-cart summary bar and beside a sliding side menu. onCreate restores the cart, binds
 * views, registers the cart broadcast receiver and then requests categories. A successful response
 * fills the shared categories list, rebuilds the title bar, then builds one fragment per title and
 * a new pager adapter. Cart broadcasts redraw the summary bar and refresh the visible page. The
 * receiver is unregistered in onDestroy.
 */
package com.bralarex.superdist.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.FgPagerAdapter;
import com.bralarex.framework.anim.AnimUtil;
import com.bralarex.framework.app.activity.SlidingActivity;
import com.bralarex.framework.db.DbUtils;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.framework.widgets.scrolltitle.its.OnScrollTitleListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleClickListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnViewPagerChangeListener;
import com.bralarex.framework.widgets.sliding.SlidingMenu;
import com.bralarex.superdist.activity.main.adapter.GridviewAp;
import com.bralarex.superdist.activity.main.fr.MainFr;
import com.bralarex.superdist.activity.main.view.DaShopCart;
import com.bralarex.superdist.bean.BeCategorParent;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.constant.Constants;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SlidingActivity {
    private SlidingMenu mSlidingMenu;
    private UserInfo userifo;
    private ShopCartInfo shopinfo;
    private ScrollTitleBar titleBar;
    private View menuUser;
    private ViewPager viewpager;
    private FgPagerAdapter adapter;
    /**
     * Holds one MainFr per title bar entry, so a page index, a title position and a grid position
     * all point at the same category. It stays empty until the first successful category load,
     * which is why callers check size before indexing with the current pager item.
     */
    private ArrayList<MainFr> fragmentList = new ArrayList<MainFr>();// fragment列表
    private ImageView imType;
    private TextView menuUserTv, tvShopCount;
    private ImageView im_under;
    private View rlView;
    private GridView gridView;
    /**
     * This same list instance is handed to GridviewAp in initView, so reloads clear and refill it
     * in place and then notify the adapter; assigning a new list would leave the grid showing
     * stale data.
     */
    private List<BeCategorParent> categories = new ArrayList<BeCategorParent>();
    private GridviewAp gridAdapter;
    /**
     * True while the category grid overlay is hidden; setUnder shows the overlay when it is true
     * and then flips it.
     */
    private boolean isUndler = true;
    private Button btnContinue;
    private TextView tvShopSum, tv_null;
    public DbUtils dbutil;
    /**
     * Non-null only while a cart popup exists: it is set when the popup opens and cleared by its
     * dismiss listener, so setShopCartView can refresh an open popup.
     */
    private DaShopCart cartDialog;

    /***
     * 广播 接收器
     */
    private BroadcastReceiver shopCartBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the shop-cart action is handled; other actions reaching this receiver are
            // ignored.
            if (StringUtil.sameStr(intent.getAction(), Constants.ACTION_BROAD_SHOPCART)) {
                setShopCartView();
                // Guards the index below: before categories load there are no pages, and
                // getCurrentItem would point past the empty list.
                if(fragmentList.size()>0){
                fragmentList.get(viewpager.getCurrentItem()).refreshGoods(false);
                }
            }
        }
    };

    /**
     * Order matters: initView must find the cart and title views before setShopCartView and
     * httpCategories write to them, and the cart must be restored before its totals are drawn.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbutil = FxDbUtil.getDbUtils(this);
        setContentView(R.layout.activity_main);
        setBehindContentView(R.layout.activity_main_sliding);
        userifo = UserInfo.getInstance(context);
        shopinfo = ShopCartInfo.getInstance(context);
        // Seeds the in-memory cart with the goods returned by getDbGoods, so totals shown on start
        // reflect what was stored earlier.
        shopinfo.setShops(shopinfo.getDbGoods());
        initView();
        initSlidingMenu();
        initReceiver();
        setShopCartView();
        httpCategories();
    }

    private void initReceiver() {
        IntentFilter fIntent = new IntentFilter();
        fIntent.addAction(Constants.ACTION_BROAD_SHOPCART);
        // Paired with unregisterReceiver in onDestroy; registering twice without it would leak the
        // receiver.
        registerReceiver(shopCartBroadcast, fIntent);
    }

    /***
     * /设置购物车相关数据
     */

    private void setShopCartView() {
        // Redraws the bottom bar from the cart totals; the continue button ends in one of three
        // states chosen below.
        tvShopSum.setText(shopinfo.getStrSumPrice());
        tvShopCount.setText(shopinfo.getStrSumCount());
        if (cartDialog != null && cartDialog.isShowing()) {
            cartDialog.refreshCart();
        }
        // Below the minimum order value: the button stays disabled and its text is built from the
        // text_continue format with getDifference filled in, so a difference of 5 puts 5 into that
        // string.
        if (shopinfo.isDifference()) {
            // 还没有达到起送价格
            btnContinue.setBackgroundResource(R.drawable.btn_app);
            String text = context.getResources().getString(R.string.text_continue, shopinfo.getDifference());
            btnContinue.setText(text);
            btnContinue.setClickable(false);
        } else {
            // Minimum reached but the cart is empty, for example when no minimum applies: button
            // disabled with the plain cart label.
            if (shopinfo.getSumCount() == 0) {
                // 未添加任何商品
                btnContinue.setClickable(false);
                btnContinue.setText(R.string.btn_shopcart);
                btnContinue.setBackgroundResource(R.drawable.btn_app);

            } else {
                // 可以去购物车
                btnContinue.setClickable(true);
                btnContinue.setText(R.string.btn_shopcart);
                btnContinue.setBackgroundResource(R.drawable.select_btn_red_bg);
            }
        }
    }

    private void httpCategories() {
        // Both callbacks close this progress dialog, so it never stays open after a reply or a
        // failure.
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getCategory(), new RequestParams(), new TaboltCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
                // tv_null doubles as a retry control: clicking it calls httpCategories again and
                // hides it.
                tv_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson head = new HeadJson(t);
                // Only flag 1 counts as success; any other flag shows the server message and the
                // retry view.
                if (head.getFlag() == 1) {
                    // Cleared first so a retry or reload replaces the categories instead of
                    // appending duplicates.
                    categories.clear();

                    categories.addAll((new GsonUtil()).<List<BeCategorParent>>getJsonList(head.parsingListArray("category"), new TypeToken<List<BeCategorParent>>() {
                    }.getType()));
                    // An empty list shows the retry view but still runs on, leaving zero titles
                    // and zero pages.
                    if (categories.size() < 1) {
                        tv_null.setVisibility(View.VISIBLE);
                    }
                    // Old title views are removed before the new titles are set, so a reload does
                    // not stack two sets of tabs.
                    titleBar.removeAllItemView();
                    gridAdapter.notifyDataSetChanged();
                    titleBar.setTitleView(categories, new OnScrollTitleListener() {

                        @Override
                        public void lastViewSelect(View v) {
                            // When the selected title changes while the grid overlay is open
                            // (isUndler false), the overlay is closed first.
                            if (!isUndler) {
                                setUnder();
                            }
                            TextView tView = (TextView) v;
                            tView.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void currentViewSelect(View v) {

                            TextView tView = (TextView) v;
                            tView.setTextColor(getResources().getColor(R.color.app_title));
                        }
                    });
                    // Must run after setTitleView, because initFragment reads the count and title
                    // objects back from the title bar.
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
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_main);
        home.setOnClickListener(this);
        ImageView next = (ImageView) mCustomView.findViewById(R.id.bar_next);
        next.setImageResource(R.drawable.ico_search);
        next.setOnClickListener(this);
        titleView.setText(R.string.app_name);
        imType = (ImageView) mCustomView.findViewById(R.id.bar_next1);
        imType.setOnClickListener(this);
        // The icon shows the mode the next click will switch to: with 1 column it offers the grid
        // icon, otherwise the list icon.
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
        // Hidden until a load fails or returns no categories.
        tv_null.setVisibility(View.GONE);
        tv_null.setText(R.string.hint_notgoods);
        titleBar.setTitleClickListener(new OnTitleClickListener() {

            @Override
            public void titleOnClickListener(int position) {
                // A title click moves the pager and marks the same position in the grid adapter.
                viewpager.setCurrentItem(position);
                gridAdapter.setSelectId(position);
            }
        });

        rlView = getView(R.id.view_grid);
        rlView.setOnClickListener(this);
        // Starts hidden, matching isUndler's starting value of true.
        rlView.setVisibility(View.GONE);
        gridView = (GridView) getView(R.id.gv_main);
        gridAdapter = new GridviewAp(context, categories);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the page is changed here; the grid's selected mark follows through
                // focusedFragment in the page change listener.
                viewpager.setCurrentItem(position);
            }
        });
        getView(R.id.shopCartImg, true);
        btnContinue = (Button) getView(R.id.shopCartContinue, true);
        tvShopCount = (TextView) getView(R.id.shopCartCount);
        tvShopSum = (TextView) getView(R.id.shopCartSumMoney);
        tvShopSum.setText(ShopCartInfo.getInstance(context).getStrSumPrice());
        tvShopCount.setText(ShopCartInfo.getInstance(context).getStrSumCount());
        menuUser = getView(R.id.menu_ll_user, true);
        menuUserTv = (TextView) getView(R.id.tv_phone);
        // The side menu shows the user string when the UserInfo instance exists; slidingtoggle
        // refreshes it again.
        if (userifo != null) {
            menuUserTv.setText(userifo.getUser());
        }
        getView(R.id.menu_sup, true);
        getView(R.id.menu_setting, true);
        getView(R.id.menu_proucre, true);
        getView(R.id.menu_order, true);
        getView(R.id.menu_adress, true);
        View menuControl = getView(R.id.menu_control, true);
        menuControl.setVisibility(View.GONE);
    }

    /***
     * 初始化fragment
     */
    private void initFragment() {
        // Rebuilt from scratch on every successful load, one fragment per title in title order.
        fragmentList.clear();
        int length = titleBar.getTitleCounts();
        for (int i = 0; i < length; i++) {
            MainFr fr = new MainFr();
            Bundle bundle = new Bundle();
            // Each fragment gets its category title object under the key "_object" in its
            // arguments.
            bundle.putSerializable("_object", titleBar.getTitle(i));
            fr.setArguments(bundle);
            fragmentList.add(fr);
        }
        initContentPager();
    }

    private void initContentPager() {
        adapter = new FgPagerAdapter<MainFr>(getSupportFragmentManager(), fragmentList);
        // Old page views are removed before the new adapter is set, so pages from an earlier load
        // do not linger.
        viewpager.removeAllViews();
        viewpager.setAdapter(adapter);
        // The listener is given the title item width and the title bar so page swipes can keep the
        // title strip in position.
        viewpager.setOnPageChangeListener(new OnViewPagerChangeListener(viewpager, titleBar.getItemWidth(), titleBar, titleBar.getTitleBar()) {

            @Override
            public void focusedFragment(int selectPosition, int lastPosition) {
                // Bounds check, since the reported position might not match a built fragment.
                if (selectPosition >= 0 && selectPosition < fragmentList.size()) {
                    fragmentList.get(selectPosition).currentFragmentFocus(selectPosition, lastPosition);
                }
                // Keeps the grid overlay's selected item on the current page, whether the page
                // changed by swipe, title click or grid click.
                gridAdapter.setSelectId(selectPosition);
            }
        });

        viewpager.setCurrentItem(0); // 显示默认页面

    }

    @Override
    protected boolean setOnBackAnim() {
        return false;
    }

    /**
     * 初始化左滑菜单
     */
    private void initSlidingMenu() {
        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setMode(0);
        mSlidingMenu.setTouchModeAbove(0);
        mSlidingMenu.setSlidingEnabled(true);
        // 设置滑动菜单视图的宽度
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        mSlidingMenu.setFadeDegree(0.35f);
        // 设置下滑DecorView的缩放
        mSlidingMenu.setBehindScrollScale(0.0f);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.ico_shadow_left);

        mSlidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Scales the menu behind the content from 75% to full size as it opens:
                // percentOpen 0 gives 0.75, 0.5 gives 0.875 and 1 gives 1.0, each scaled about the
                // canvas centre.
                float scale = (float) (percentOpen * .25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });
    }

    /**
     * Opens or closes the side menu and refreshes the shown user string on each toggle.
     */
    public void slidingtoggle() {
        if (mSlidingMenu != null) {
            mSlidingMenu.toggle();
        }
        if (userifo != null) {
            menuUserTv.setText(userifo.getUser());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failed or empty category load.
            case R.id.tv_null: {
                httpCategories();
                tv_null.setVisibility(View.GONE);
            }
            break;
            case R.id.bar_home:
                slidingtoggle();
                break;
            case R.id.bar_next:
                jumpUtil.startSearch(context);
                break;
            case R.id.bar_next1:
                // Flips the stored goods column count between 1 and 2, with the icon showing the
                // other mode; only the visible page's layout is updated here.
                if (AppInfo.getGoodsNumColumns(this) == 1) {
                    AppInfo.setGoodsNumColumns(this, 2);
                    imType.setImageResource(R.drawable.ico_list);
                } else {
                    imType.setImageResource(R.drawable.ico_grid);
                    AppInfo.setGoodsNumColumns(this, 1);
                }
                if (fragmentList.size() > 0) {
                    fragmentList.get(viewpager.getCurrentItem()).updateLayout();
                }
                break;
            case R.id.im_under:
                setUnder();
                break;
            // A tap on the overlay area outside the grid closes it, as does the im_under arrow.
            case R.id.view_grid:

                setUnder();
                break;
            case R.id.menu_ll_user:
                jumpUtil.startSupermarket(context);
                break;
            case R.id.menu_order:
                jumpUtil.startMyOrder(context);
                break;
            case R.id.menu_sup:
                slidingtoggle();
                break;
            case R.id.menu_proucre:
                jumpUtil.startBuyer(context);
                break;
            case R.id.menu_adress:
                jumpUtil.startAdds(this, true);
                break;
            case R.id.menu_setting:
                jumpUtil.startSetting(context);
                break;
            case R.id.menu_control:
                jumpUtil.startControlActivity(context);
                break;
            case R.id.shopCartImg: {
                ShopCartInfo instance = ShopCartInfo.getInstance(context);
                // The popup opens only when the cart has at least one item; clicks on an empty
                // cart do nothing.
                if (instance.getShopCart().size() > 0) {
                    cartDialog = new DaShopCart(MainActivity.this, getWindow().getDecorView(), instance.getShopCart());
                    cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            cartDialog = null;
                        }
                    });
                    cartDialog.show();
                }
            }
            break;
            case R.id.shopCartContinue: {

                jumpUtil.startShopCart(context);
            }
            break;
        }

    }

    private void setUnder() {
        // When the overlay is hidden, the adapter is refreshed before it is shown so the grid
        // matches the current categories.
        if (isUndler) {
            gridAdapter.notifyDataSetChanged();
            rlView.setVisibility(View.VISIBLE);
        } else {
            rlView.setVisibility(View.GONE);
        }
        // The arrow animation is chosen from the value before the flip below.
        im_under.startAnimation(AnimUtil.startAnimation(isUndler));
        isUndler = isUndler ? false : true;

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initReceiver.
        unregisterReceiver(shopCartBroadcast);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The back key never closes the screen directly; it asks for confirmation first.
        FxDialog dialog = new FxDialog(context) {

            @Override
            public void onRightBtn(int floag) {
                // On confirm, the cart is saved and closeAppDate runs before the dialog is
                // dismissed and the activity finishes; the left button only dismisses.
                shopinfo.saveShopGart();
                userifo.closeAppDate();
                dismiss();
                finishActivity();
            }

            @Override
            public void onLeftBtn(int floag) {
                dismiss();
            }
        };
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.exit_app);
        dialog.show();

    }
}
