/*
 * Lists the user's delivery addresses in a pull-to-refresh list and keeps the default address
 * stored in UserInfo in step with that list. The list comes from the server on start and on each
 * refresh. Adding and editing happen in a separate screen started for a result, and the address it
 * returns is inserted or replaced here. Deleting goes through a confirm dialog and then a server
 * call. The shared itemPosition field carries the tapped row from onClick to the edit result and
 * to the delete callback. Tapping a row returns it to the caller and makes it the default, unless
 * the _type extra is true.
 */
package com.bralarex.superdist.activity.adds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.adds.adapter.AddsSwipeAp;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class AddsActivity extends FxActivity implements XListView.IXListViewListener {
    private XListView list;
    private AddsSwipeAp adapter;
    private List<BeAdds> listAdds = new ArrayList<BeAdds>();
    private TextView tvnull;
    private FxDialog dialog;
    /**
     * Request codes that tell onActivityResult whether the returned address is a new one or an
     * edited one.
     */
    private final int REQUEST_ADD = 2001;
    private final int REQUEST_EDIT = 2002;
    /**
     * 为true时点击列表不返回地址
     */
    private boolean isType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adds);
        // 当为true的时候所有list点击无效
        isType = getIntent().getBooleanExtra("_type", false);
        initView();
        showProgressDialog();
        httpAddsList();
    }

    /**
     * Each time a progress dialog closes, the empty view gets the no-address hint, so that text
     * appears only after a request has ended.
     */
    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
        tvnull.setText(R.string.hint_adds_null);
    }

    // 请求地址列表
    private void httpAddsList() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfo.getInstance(context).getUserId());
        taboltRequst.post(context, actionUtil.getAddressList(), params, new TaboltCallBack<String>() {
            // Both outcomes close the progress dialog and stop the list's refresh state, so
            // pull-to-refresh does not keep spinning after an error.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
                closeProgressDialog();
                stopXListView(list);
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                stopXListView(list);
                HeadJson headJson = new HeadJson(t);
                if (headJson.getFlag() == 1) {
                    // On flag 1 the server's copy replaces the whole list, and only then is the
                    // stored default checked against it.
                    listAdds.clear();
                    listAdds.addAll(new GsonUtil().getJsonList(headJson.parsingListArray(), new TypeToken<List<BeAdds>>() {
                    }.getType()));
                    adapter.notifyDataSetChanged();
                    // 更新地址
                    setDefaultAdds();

                } else {
                    ToastUtil.showToast(context, headJson.getMsg());
                }
            }
        });
    }

    private void initView() {
        list = (XListView) getView(R.id.xlistview);
        adapter = new AddsSwipeAp(context, listAdds, this);
        adapter.setMode(Attributes.Mode.Single);
        // Paging is off because the whole list comes back in one request, so only onRefresh
        // reloads it and onLoadMore stays empty.
        list.setPullLoadEnable(false);
        list.setFooterView(false);
        list.setAdapter(adapter);
        list.setXListViewListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 为列表头
                if (!isType && position > 0) {
                    Intent intent = new Intent();
                    // Rows are one ahead of listAdds, so tapping position 1 returns
                    // listAdds.get(0) and makes it the default.
                    intent.putExtra("_object", listAdds.get(position - 1));
                    setResult(RESULT_OK, intent);
                    // 设为默认地址
                    setDefaultAdds(listAdds.get(position - 1), 2);
                    finishActivity();
                }
            }
        });
        tvnull = (TextView) getView(R.id.tv_null);
        list.setEmptyView(tvnull);

        getView(R.id.btn_adds, true);
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_adds);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    /**
     * Index in listAdds of the row last chosen for editing or deletion; onActivityResult and the
     * delete callback read it later.
     */
    private int itemPosition;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.btn_adds:
                // 新增地址
                itemPosition = 0;
                // A fresh BeAdds is passed, and the edit screen treats an address with an empty id
                // as a new one.
                jumpUtil.startSaveAdds(this, REQUEST_ADD, new BeAdds());
                break;
            case R.id.im_adds:
                // 修改地址
                itemPosition = (Integer) v.getTag();
                // The row index comes from the clicked view's tag and is kept for the REQUEST_EDIT
                // result.
                jumpUtil.startSaveAdds(this, REQUEST_EDIT, listAdds.get(itemPosition));
                break;
            case R.id.trash:
                // 删除地址
                itemPosition = (Integer) v.getTag();
                // The dialog is built once and then reused, with setFloag updating the row index
                // before each show.
                if (dialog == null) {
                    dialog = new FxDialog(context) {
                        @Override
                        public void onRightBtn(int floag) {
                            httpDeleteAdds(adapter.getItem(floag));
                            dismiss();
                        }

                        @Override
                        public void onLeftBtn(int floag) {
                            dismiss();
                        }
                    };
                    dialog.setTitle(R.string.delete);
                    dialog.setMessage(R.string.delete_adds);
                    dialog.setLeftBtnText(R.string.cancle);
                    dialog.setRightBtnText(R.string.delete);
                }
                dialog.setFloag(itemPosition);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    /**
     * Deletes the address on the server by its id. Only on flag 1 is the row removed locally and
     * its swipe state closed. The stored default is also cleared if it was this address or if the
     * list is now empty.
     */
    private void httpDeleteAdds(final BeAdds adds) {
        RequestParams params = new RequestParams();
        params.put("id", adds.getId());
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getDeleteAddress(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                if (json.getFlag() == 1) {
                    if (list != null) {
                        // Removes by the saved itemPosition, which assumes the list has not changed
                        // since the dialog opened.
                        listAdds.remove(itemPosition);
                        adapter.closeItem(itemPosition);
                        setDefaultAdds(adds, 0);
                    }
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as leaving the edit screen with its back button, changes nothing.
        if (resultCode == RESULT_OK) {
            BeAdds adds = (BeAdds) data.getSerializableExtra("_object");
            // When a default comes back, every existing flag is cleared first, so after the insert
            // or replace only the returned address is flagged; for example, if B was the default
            // and a new default C is added, B drops to 0.
            if (adds.getDefaultFlag() == 1) {
                closeDefault();
            }
            if (requestCode == REQUEST_ADD) {
                // New addresses go to the top of the list, and the list scrolls there.
                listAdds.add(0, adds);
                adapter.notifyDataSetChanged();
                list.setSelection(0);
            } else if (requestCode == REQUEST_EDIT) {
                // Replaces the row at the index saved when its edit icon was tapped.
                listAdds.set(itemPosition, adds);
                adapter.notifyDataSetChanged();
                // 判断是否是默认地址，之前的默认地址是否有修改
                setDefaultAdds(adds, 1);
            }
        }
    }

    /**
     * Sets defaultFlag to 0 on every address in listAdds; nothing is sent to the server.
     */
    private void closeDefault() {
        for (BeAdds adds : listAdds) {
            adds.setDefaultFlag(0);
        }
    }


    /**
     * 删除或者修改后都需要传递参数 作用没有更换默认地址的时候
     *
     * @param adds
     * @param type (0,删除)(1修改)(其他,设为默认)
     */
    private void setDefaultAdds(BeAdds adds, int type) {
        UserInfo info = UserInfo.getInstance(context);
        // In the delete case, the stored default is dropped when it has the deleted id, or when no
        // addresses remain at all.
        if (type == 0) {
            // 当为默认地址时的postion 是否为删除的地址
            if (info.getDefaultAdds() != null && StringUtil.sameStr(info.getDefaultAdds().getId(), adds.getId())) {
                info.deleteAdds();
            }
            // 集合个数为0
            if (listAdds.size() == 0) {
                info.deleteAdds();
            }
        } else if (type == 1) {
            // 假如没有更改地址则什么都不操作
            // 修改地址时候
            if (info.getDefaultAdds() != null && StringUtil.sameStr(info.getDefaultAdds().getId(), adds.getId())) {
                // Only an edit to the address already stored as the default updates the stored
                // copy.
                info.setDefaultAdds(adds);
            }
        } else {
            // Any other type, such as 2 from a row tap, makes this address the stored default
            // without any check.
            info.setDefaultAdds(adds);
        }
    }

    /**
     * 初始化时候第一次定义默认地址
     */
    private void setDefaultAdds() {
        // Nothing happens when no default is stored yet, because a freshly loaded list does not
        // pick one.
        UserInfo info = UserInfo.getInstance(context);
        // 默认地址不为NULL时
        if (info.getDefaultAdds() != null) {

            // When the old default id still exists, the stored default takes that entry's current
            // data; if it is missing the stored default is left as it is.
            if (listAdds.size() != 0) {
                // The loop returns at the first matching id, so any later entry with the same id
                // is ignored.
                for (BeAdds adds : listAdds) {
                    // 找到了之前的默认地址
                    if (StringUtil.sameStr(info.getDefaultAdds().getId(), adds.getId())) {
                        // 默认地址此时地址更新最新时间的地址
                        info.setDefaultAdds(adds);
                        return;
                    }
                }
            } else {
                // 集合个数为0的时候直接删除
                info.deleteAdds();
            }
        }
    }

    /**
     * Pull-to-refresh reloads the full list without showing the progress dialog.
     */
    @Override
    public void onRefresh() {
        httpAddsList();
    }

    @Override
    public void onLoadMore() {

    }
}
