/*
 * Shows and edits a store's business settings: the open or closed flag, round-the-clock or fixed
 * hours with start and end times, the minimum order amount, the delivery fee and the delivery
 * range. onCreate binds the views, then httpSupermarketInfo loads the settings for the user's
 * company and initData copies them into the views. Text watchers and checkbox listeners write each
 * edit straight into the shared beSuper object, and the toolbar save button posts that whole
 * object as JSON. The two time-picker dialogs are built on first use, and the end picker is
 * limited by the chosen or loaded start time.
 */
package com.bralarex.superdist.activity.main;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.anim.AnimUtil;
import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.ParseUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.watcher.MoneyText;
import com.bralarex.superdist.activity.main.view.DaTime;
import com.bralarex.superdist.bean.BeSuper;
import com.bralarex.superdist.bean.BeTime;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

/**
 * 超市
 */
public class SupermarketActivity extends FxActivity {

    private TextView tvType;

    /**
     * Divider views that setTimeView hides and shows together with the time rows.
     */
    private View line1, line2;

    private CheckBox swTime;

    private CheckBox swType;

    private TextView tvSuperName;

    private TextView tvName;

    private TextView tvTime;

    private TextView tvStartTime;

    private TextView tvEndTime;

    private View startTime, endTime;

    /**
     * Starts as an empty object and is replaced as a whole when the load succeeds. The watchers
     * and listeners read this field on every event, so after the replacement they update the
     * loaded object.
     */
    private BeSuper beSuper = new BeSuper();

    private DaTime daStarttime, daEndTime;

    /**
     * Last start time picked on this screen, used to limit the end picker. It stays null until a
     * start is picked or the end picker is first opened.
     */
    private BeTime beStartTime;

    private EditText edSendPrice, edFee, edScope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket);
        initView();

        // The load runs after initView because initData writes into the views and fires the
        // listeners registered there.
        httpSupermarketInfo();
    }

    private void initView() {
        tvType = (TextView) getView(R.id.tv_type);
        swTime = (CheckBox) getView(R.id.time_switch1);
        swType = (CheckBox) getView(R.id.type_switch1);
        tvSuperName = (TextView) getView(R.id.tv_superName);
        tvName = (TextView) getView(R.id.tv_Name);
        tvTime = (TextView) getView(R.id.tv_time);
        tvStartTime = (TextView) getView(R.id.tvStartTime);
        tvEndTime = (TextView) getView(R.id.tvendTime);
        startTime = getView(R.id.ll_starttime, true);
        endTime = getView(R.id.ll_endtime, true);
        edSendPrice = (EditText) getView(R.id.edSendPrice);
        edFee = (EditText) getView(R.id.edFee);
        edScope = (EditText) getView(R.id.edScope);

        // Each watcher runs after every text change, including the setText calls in initData, so
        // loaded values also pass through MoneyText and are parsed back into beSuper.
        edSendPrice.addTextChangedListener(new MoneyText(edSendPrice, "0") {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                beSuper.setSendPrice(new ParseUtil().parseDouble(edSendPrice.getText().toString()));
            }
        });

        edFee.addTextChangedListener(new MoneyText(edFee, "0") {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                beSuper.setDispatchedMoney(new ParseUtil().parseDouble(edFee.getText().toString()));
            }
        });
        edScope.addTextChangedListener(new MoneyText(edScope, "0") {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The range is stored as raw text, while the two amounts above are parsed to
                // doubles.
                beSuper.setDispatchedRange(edScope.getText().toString());
            }
        });

        // Checked means flag 1 and unchecked means flag 0. setBusinessType applies the same
        // mapping when data is loaded.
        swType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    beSuper.setBusinessFlag(1);
                    tvType.setText("正在营业");
                } else {
                    beSuper.setBusinessFlag(0);
                    tvType.setText("停止营业");
                }
            }
        });

        // Checked means time type 1 (round-the-clock), which hides the start and end rows.
        // Unchecked is type 0 (fixed hours), which shows them and makes both times required on
        // save.
        swTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    beSuper.setBusinessTimeType(1);
                    tvTime.setText("24小时营业");
                    setTimeView(View.GONE);
                } else {
                    beSuper.setBusinessTimeType(0);
                    tvTime.setText("固定时间营业");
                    setTimeView(View.VISIBLE);
                }
            }
        });

        line1 = getView(R.id.line1);
        line2 = getView(R.id.line2);

    }

    /**
     * Sets the visibility of both dividers and animates the start and end rows. Any value other
     * than View.GONE expands them.
     */
    private void setTimeView(int visi) {
        line1.setVisibility(visi);
        line2.setVisibility(visi);
        if (visi == View.GONE) {
            AnimUtil.animateCollapsing(startTime, null);
            AnimUtil.animateCollapsing(endTime, null);
        } else {
            AnimUtil.animateExpanding(startTime);
            AnimUtil.animateExpanding(endTime);
        }
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // This check is needed because a successful load replaces beSuper with whatever the JSON
        // parse returns.
        if (beSuper != null) {
            setBusinessType();
            tvSuperName.setText(beSuper.getCompanyName());
            tvName.setText(beSuper.getCompanyUserName());
            // Setting the text fires the watcher, which parses the value back into beSuper. The
            // selection call then moves the cursor to the end of the new text.
            edSendPrice.setText("" + beSuper.getSendPrice());
            edSendPrice.setSelection(edSendPrice.getText().length());
            edFee.setText("" + beSuper.getDispatchedMoney());
            edFee.setSelection(edFee.getText().length());
            edScope.setText("" + beSuper.getDispatchedRange());
            edScope.setSelection(edScope.getText().length());
            // setChecked fires the checkbox listener only when the checked state actually changes.
            // The explicit label and visibility updates in setBusinessTime cover the case where
            // the state stays the same.
            setBusinessTime();
            // The stored start and end values are parsed as longs and replaced by the output of
            // TimeUtil.getTimeDay. Both the labels and any later save therefore use the converted
            // text.
            beSuper.setBusinessStartTime(TimeUtil.getTimeDay(new ParseUtil().parseLong(beSuper.getBusinessStartTime())));
            beSuper.setBusinessEndTime(TimeUtil.getTimeDay(new ParseUtil().parseLong(beSuper.getBusinessEndTime())));
            tvStartTime.setText(beSuper.getBusinessStartTime());
            tvEndTime.setText(beSuper.getBusinessEndTime());
        }
    }

    /**
     * Mirrors the swType listener for loaded data: flag 1 checks the box and shows the open label,
     * and any other value unchecks it.
     */
    private void setBusinessType() {
        if (beSuper.getBusinessFlag() == 1) {
            swType.setChecked(true);
            tvType.setText("正在营业");
        } else {
            swType.setChecked(false);
            tvType.setText("停止营业");
        }
    }

    /**
     * Uses the same mapping as the swTime listener: type 1 collapses the time rows, and any other
     * value expands them.
     */
    private void setBusinessTime() {
        if (beSuper.getBusinessTimeType() == 1) {
            swTime.setChecked(true);
            tvTime.setText("24小时营业");
            setTimeView(View.GONE);
        } else {
            swTime.setChecked(false);
            tvTime.setText("固定时间营业");
            setTimeView(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.bar_next:
                // Only fixed-hours mode (type 0) requires both times. The start is checked first,
                // so a missing start is reported even when the end is also empty. In other modes,
                // the stored times are sent unchanged.
                if (beSuper.getBusinessTimeType() == 0) {
                    if (StringUtil.isEmpty(beSuper.getBusinessStartTime())) {
                        ToastUtil.showToast(context, "请确定营业开始时间");
                    } else if (StringUtil.isEmpty(beSuper.getBusinessEndTime())) {
                        ToastUtil.showToast(context, "请确定营业结束时间");
                    } else {
                        httpSupermarket();
                    }
                } else {
                    httpSupermarket();
                }
                break;
            case R.id.ll_starttime:
                // The dialog is created once and reused, and its setOnItem callback stores each
                // pick.
                if (daStarttime == null) {
                    daStarttime = new DaTime(context) {
                        @Override
                        public void setOnItem(BeTime beTime) {
                            beStartTime = beTime;
                            tvStartTime.setText(beTime.getName());
                            // Choosing a new start clears the end in both the model and the label.
                            // In fixed-hours mode, saving is then blocked until an end time is
                            // picked again.
                            beSuper.setBusinessStartTime(beTime.getName());
                            beSuper.setBusinessEndTime("");
                            tvEndTime.setText("");
                        }
                    };
                }
                daStarttime.show();
                break;
            case R.id.ll_endtime:
                if (daEndTime == null) {
                    daEndTime = new DaTime(context) {
                        @Override
                        public void setOnItem(BeTime beTime) {
                            tvEndTime.setText(beTime.getName());
                            beSuper.setBusinessEndTime(beTime.getName());
                        }
                    };
                }
                // No start picked in this session: builds one from the loaded start text so the
                // end dialog can still limit its range; its index is that text's place in the list.
                if (beStartTime == null) {
                    beStartTime = new BeTime(Arrays.asList(getResources().getStringArray(R.array.time)).indexOf(beSuper.getBusinessStartTime()), beSuper.getBusinessStartTime());
                }
                // The range is reapplied on every open because the start may have changed since
                // the dialog was built.
                daEndTime.setTimesRange(beStartTime);
                daEndTime.show();
                break;
        }
    }

    @Override
    protected View initToolbar() {
        // Custom toolbar where the back icon and the save text both route to onClick. There,
        // bar_home finishes the screen and bar_next validates and saves.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_mysup);
        ImageView home = ((ImageView) mCustomView.findViewById(R.id.bar_home));
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        TextView next = (TextView) mCustomView.findViewById(R.id.bar_next);
        next.setText(R.string.btn_save);
        next.setOnClickListener(this);
        return mCustomView;
    }

    /**
     * 调用保存营业设置
     */
    private void httpSupermarket() {
        // The progress dialog opened here is closed first in both callbacks, before any toast is
        // shown.
        showProgressDialog();
        // The body is the entire beSuper object serialized by GsonUtil. A response flag of 1
        // counts as success; any other flag shows the server's message.
        taboltRequst.post(context, actionUtil.getSaveBusiness(), new GsonUtil().getJsonElement(beSuper).toString(), new TaboltCallBack() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson headJson = new HeadJson(t);
                if (headJson.getFlag() == 1) {
                    ToastUtil.showToast(context, R.string.operate);
                } else {
                    ToastUtil.showToast(context, headJson.getMsg());
                }
            }
        });
    }

    private void httpSupermarketInfo() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        // The company id from UserInfo selects whose settings are loaded.
        params.put("companyId", UserInfo.getInstance(context).getCompanyId());
        taboltRequst.post(context, actionUtil.getBusiness(), params, new TaboltCallBack() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson headJson = new HeadJson(t);
                if (headJson.getFlag() == 1) {
                    // The result field is parsed into a new BeSuper that replaces the old one, and
                    // initData then pushes it into the views.
                    beSuper = new GsonUtil<BeSuper>().getJsonObject(headJson.parsingListObject("result"), BeSuper.class);
                    initData();
                } else {
                    ToastUtil.showToast(context, headJson.getMsg());
                }
            }

        });
    }
}
