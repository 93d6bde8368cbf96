/*
 * Form screen that creates a new delivery address or edits an existing one passed in the _object
 * extra. initToolbar reads that extra and picks the mode from whether its id is empty, and
 * initView then fills the fields in edit mode. Saving checks the inputs, copies them into the
 * address and posts it as JSON to the add or edit endpoint. On success it returns the server's
 * copy as _object with RESULT_OK. The location icon starts a location lookup, and the address
 * string found fills the address field.
 */
package com.bralarex.superdist.activity.adds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;

/**
 * 新增或编辑地址
 */
public class EditAddsActivity extends LocationActivity {
    private EditText edUser;
    private EditText edPhone;
    private EditText edAdds;
    private CheckBox cbDefault;
    private BeAdds adds;
    /**
     * True when the passed address has an id; it decides the endpoint and whether the form is
     * prefilled.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adds_edit);
        initView();
    }

    private void initView() {
        edUser = (EditText) getView(R.id.ed_user);
        edPhone = (EditText) getView(R.id.ed_phone);
        edAdds = (EditText) getView(R.id.ed_adds);
        cbDefault = (CheckBox) getView(R.id.cb_default);
        getView(R.id.im_location, true);
        // The checkbox writes straight into adds, so the default flag sent on save matches the
        // box. The listener is set before the prefill, so setChecked below also runs it.
        cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    adds.setDefaultFlag(1);
                } else {
                    adds.setDefaultFlag(0);
                }
            }
        });
        // adds and isEdit are set only in initToolbar, so it must run before initView for the
        // prefill and the checkbox listener to work.
        if (isEdit) {
            edUser.setText(adds.getConsignee());
            edPhone.setText(adds.getMobile());
            edAdds.setText(adds.getAddress());
            // Puts each cursor at the end of its prefilled text.
            edUser.setSelection(edUser.getText().length());
            edPhone.setSelection(edPhone.getText().length());
            edAdds.setSelection(edAdds.getText().length());
            // 是否为选中状态
            if (adds.getDefaultFlag() == 1) {
                cbDefault.setChecked(true);
            } else {
                cbDefault.setChecked(false);
            }
        }
    }

    @Override
    protected View initToolbar() {
        adds = (BeAdds) getIntent().getSerializableExtra("_object");
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        TextView next = (TextView) mCustomView.findViewById(R.id.bar_next);
        next.setText(R.string.btn_save);
        next.setOnClickListener(this);
        next.setVisibility(View.VISIBLE);
        // An address without an id means add mode, and it is swapped for a fresh BeAdds, so
        // nothing from the passed object carries over.
        if (StringUtil.isEmpty(adds.getId())) {
            titleView.setText(R.string.title_saveadds);
            adds = new BeAdds();
            isEdit = false;
        } else {
            isEdit = true;
            titleView.setText(R.string.title_editadds);
        }
        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.bar_next:
                String user = edUser.getText().toString().trim();
                String phone = edPhone.getText().toString().trim();
                String addstr = edAdds.getText().toString().trim();
                // The checks stop at the first failure, each with its own toast, in this order:
                // empty name, empty phone, empty address, then phone format, so an empty phone
                // never reaches the format check.
                if (StringUtil.isEmpty(user)) {
                    ToastUtil.showToast(context, R.string.hint_user);
                    return;
                }
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showToast(context, R.string.hind_phone);
                    return;
                }
                if (StringUtil.isEmpty(addstr)) {
                    ToastUtil.showToast(context, R.string.hind_adds_ed);
                    return;
                }
                if (!StringUtil.mobilePhone(phone, true)) {
                    ToastUtil.showToast(context, R.string.text_phone_er);
                    return;
                }
                String url = null;
                if (isEdit) {
                    url = actionUtil.getEditAdress();
                } else {
                    url = actionUtil.getAddAddres();
                }
                // The text values are written into adds only after every check passes, so a
                // rejected save leaves them untouched.
                adds.setAddress(addstr);
                adds.setConsignee(user);
                adds.setUserId(UserInfo.getInstance(context).getUserId());
                adds.setMobile(phone);
                showProgressDialog();
                // This request sends the whole address as a JSON string rather than as
                // RequestParams.
                taboltRequst.post(context, url, new GsonUtil().getJsonElement(adds).toString(), new TaboltCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        closeProgressDialog();
                        ToastUtil.showToast(context, ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        closeProgressDialog();
                        HeadJson headJson = new HeadJson(t);
                        if (headJson.getFlag() == 1) {
                            ToastUtil.showToast(context, R.string.operate);
                            Intent intent = new Intent();
                            // The saved address is read from the response's userAddress object, so
                            // the caller gets the server's version rather than the local form.
                            adds = new GsonUtil<BeAdds>().getJsonObject(headJson.parsingListObject("userAddress"),BeAdds.class);
                            intent.putExtra("_object", adds);
                            setResult(RESULT_OK, intent);
                            finishActivity();
                        } else {
                            ToastUtil.showToast(context, headJson.getMsg());
                        }
                    }
                });
                break;
            case R.id.im_location:
                startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        super.onReceiveLocation(bdLocation);
        // The inherited isLocation flag must be true for the located address to replace the
        // field's text.
        if (isLocation) {
            edAdds.setText(bdLocation.getAddrStr());
            edAdds.setSelection(edAdds.getText().length());
        }
    }
}
