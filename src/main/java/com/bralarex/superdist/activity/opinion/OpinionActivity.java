/*
 * Shows a text box capped at 250 characters with a live "typed/max" counter, prefilled from the
 * "_message" intent extra. The "_type" extra, read in initToolbar, picks one of two modes. Type 1
 * checks that the trimmed text is not empty and posts it to the suggestion endpoint with the
 * current user id, closing the screen only when the server reports success. Any other type sends
 * the trimmed text back to the caller as the activity result.
 */
package com.bralarex.superdist.activity.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

public class OpinionActivity extends FxActivity {

    private TextView tvNum;
    private EditText text;
    /**
     * Counter format filled with the current length and the limit, e.g. 12 typed characters gives
     * "12/250".
     */
    private String str = "%s/%s";
    /**
     * Used both as the LengthFilter limit and as the denominator shown in the counter, so the two
     * always agree.
     */
    private int maxLenght = 250;
    /**
     * Read in initToolbar with a default of 1. The hint choice in initView depends on it already
     * being set there.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initView();
    }

    private void initView() {
        text = (EditText) getView(R.id.et_opinion);
        tvNum = (TextView) getView(R.id.tv_opinion_num);
        // 显示输入字符的数量
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLenght)};
        text.setFilters(filters);
        // Starts the counter at "0/250" before any text exists.
        tvNum.setText(String.format(str, 0, maxLenght));
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the length of the whole text, not just the changed range, so deletions
                // lower the count as well.
                if (s != null) {
                    tvNum.setText(String.format(str, s.length(), maxLenght));
                    // Puts the cursor after the changed text, so edits in the middle stay there.
                    text.setSelection(start + count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The text is set after the filter and watcher are attached. A prefilled text therefore
        // updates the counter, e.g. 30 characters shows "30/250", and a prefill longer than 250 is
        // cut by the filter.
        text.setText(getIntent().getStringExtra("_message"));
        // Moves the cursor to the end of the prefilled text so the user keeps typing after it.
        text.setSelection(text.getText().length());
        // Only types 1 and 2 get a hint. Any other value leaves the layout's default hint.
        if (type == 1) {
            text.setHint(R.string.hind_opinion);
        } else if (type == 2) {
            text.setHint(R.string.hind_opinion1);
        }
    }

    @Override
    protected View initToolbar() {
        // Type 1 is the default when the caller passes no "_type" extra.
        type = getIntent().getIntExtra("_type", 1);
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);

        TextView next = (TextView) mCustomView.findViewById(R.id.bar_next);
        next.setOnClickListener(this);
        next.setVisibility(View.VISIBLE);
        // Type 1 labels the action as submit. Every other type labels it as a confirmation that
        // returns the text.
        if (type == 1) {
            titleView.setText(R.string.setting_opinion);
            next.setText(R.string.btn_submit);
        } else {
            titleView.setText(R.string.title_opinion);
            next.setText(R.string.make_sure);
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
                // Only type 1 rejects blank input. Other types return the trimmed text even when
                // it is empty.
                if (type == 1) {
                    String content = text.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        ToastUtil.showToast(context, "请输入意见内容");
                        return;
                    }
                    httpOpinion(content);
                } else {
                    returnOpinion();
                }
                break;
        }
    }

    /**
     * 提交意见
     *
     * @param text 意见内容
     */
    private void httpOpinion(String text) {
        // The request carries the user id, the trimmed content and a fixed "ANDROID" source tag.
        RequestParams params = new RequestParams();
        params.put("addUserId", UserInfo.getInstance(context).getUserId());
        params.put("content", text);
        params.put("source", "ANDROID");
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getSuggestCreate(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The progress dialog is closed before the error toast so the screen is usable
                // again. ErrorCode.error maps the numeric failure code to a message.
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                // A flag of 1 means success: the screen confirms and closes. Any other flag shows
                // the server's message and keeps the text so the user can resend.
                if (json.getFlag() == 1) {
                    ToastUtil.showToast(context, "意见反馈成功");
                    finishActivity();
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }

    /**
     * 将输入内容返回给上一页
     */
    private void returnOpinion() {
        Intent intent = new Intent();
        // The result uses the same "_message" key that prefills the box, so a caller can reopen
        // this screen with the text it got back.
        intent.putExtra("_message", text.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finishActivity();
    }

}
