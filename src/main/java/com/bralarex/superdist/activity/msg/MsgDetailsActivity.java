/*
 * Shows one message's title, content and time, fetched using the id passed in the "_ids" intent
 * extra. The views are bound before the request starts because the callbacks write into them. A
 * network failure or a response flag other than 1 puts the error text in the title view, and the
 * content and time stay empty.
 */
package com.bralarex.superdist.activity.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.superdist.bean.BeMessage;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

/**
 * 消息中心详情
 */
public class MsgDetailsActivity extends FxActivity {

    private TextView tvTitle, tvMessage, tvTime;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detailts);
        // The id read from the extra is sent as the "id" request parameter; initView must run
        // before httpMessageDetails because both callbacks use the text views.
        messageId = getIntent().getStringExtra("_ids");
        initView();
        httpMessageDetails();
    }

    private void initView() {
        tvTitle = getView(R.id.message_title);
        tvMessage = getView(R.id.message_content);
        tvTime = getView(R.id.message_time);
    }

    private void httpMessageDetails() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("userId", UserInfo.getInstance(context).getUserId());
        params.put("id", messageId);
        taboltRequst.post(context, actionUtil.getUrl(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                tvTitle.setText(ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                if (json.getFlag() == 1) {
                    // The message is parsed from the "message" field of the response body, and its
                    // three fields fill the three text views.
                    BeMessage message = new GsonUtil<BeMessage>().getJsonObject(json.parsingListObject("message"), BeMessage.class);
                    tvTitle.setText(message.getTitle());
                    tvMessage.setText(message.getContent());
                    tvTime.setText(message.getTime());
                } else {
                    // A server-side refusal shows the server's message in the title slot.
                    tvTitle.setText(json.getMsg());
                }
            }
        });
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        titleView.setText("消息详情");
        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        finishActivity();
    }
}
