/*
 * Login screen that fills in the saved username and password from UserInfo, checks that both
 * fields are filled, and posts them to the login action. A reply flag of 1 stores a new BeUser
 * through UserInfo.loginUser, opens the main screen and closes this one. Any other reply, or a
 * failed request, shows a toast. The rb_pwd box decides whether the password goes into the stored
 * user, and rb_yan switches the password field between masked and plain text.
 */
package com.bralarex.superdist.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.superdist.bean.BeUser;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

/**
 * 登录
 */
public class LoginActivity extends FxActivity {

    private EditText edUser;
    private EditText edPwd;

    /**
     * rbYan shows or hides the password, and rbpwd is the remember-password choice, which is read
     * only after a successful login.
     */
    private CheckBox rbYan;
    private CheckBox rbpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected boolean setOnBackAnim() {
        return false;
    }

    private void initView() {
        edUser = (EditText) getView(R.id.ed_user);
        edPwd = (EditText) getView(R.id.ed_pwd);
        rbYan = (CheckBox) getView(R.id.rb_yan);
        rbpwd = (CheckBox) getView(R.id.rb_pwd);

        getView(R.id.btn_login, true);

        // Fill both fields from the user that UserInfo last stored.
        edUser.setText(UserInfo.getInstance(context).getUser());
        edPwd.setText(UserInfo.getInstance(context).getBeUser().getPwd());

        // Put the cursor after the filled-in text instead of at the start.
        edUser.setSelection(edUser.getText().length());
        edPwd.setSelection(edPwd.getText().length());

        // The remember box starts checked only when a password was saved, so a saved password
        // keeps being saved unless the user unticks the box.
        if (edPwd.getText().length() > 0) {
            rbpwd.setChecked(true);
        } else {
            rbpwd.setChecked(false);
        }

        rbYan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text, and unchecked adds the password
                // variation so the characters are masked again.
                if (b) {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //总是在最后
                Selection.setSelection(edPwd.getText(), edPwd.getText().length());
            }
        });
    }


    @Override
    protected View initToolbar() {
        // The toolbar's home button is hidden, and its right-hand text becomes the recover action,
        // whose clicks reach onClick through this activity.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_login);
        mCustomView.findViewById(R.id.bar_home).setVisibility(View.GONE);
        TextView nextText = (TextView) mCustomView.findViewById(R.id.bar_next);
        nextText.setText("找回");
        nextText.setOnClickListener(this);

        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.bar_next:
                // Password recovery opens with whatever username is typed, which may be empty.
                jumpUtil.startEditPwdActivity(context, edUser.getText().toString());
                break;
            case R.id.btn_login:
                // Nothing is sent unless both fields are filled, and isEdit shows the toast
                // otherwise.
                if (isEdit()) {
                    httpLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * false 不成功
     *
     * @return 输入是否完整
     */
    private boolean isEdit() {
        // The checks run on the raw text and stop at the first empty field, checking the username
        // before the password; httpLogin trims both before sending.
        String phone = edUser.getText().toString();
        String pwd = edPwd.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(context, R.string.hint_login_user);
            return false;
        } else if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showToast(context, R.string.hint_login_pwd);
            return false;
        }

        return true;
    }


    /**
     * 登陆
     */
    private void httpLogin() {
        RequestParams params = new RequestParams();
        params.put("username", edUser.getText().toString().trim());
        params.put("password", edPwd.getText().toString().trim());
        // The progress dialog stays up until one of the two callbacks closes it.
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getLogin(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(final String t) {
                closeProgressDialog();

                HeadJson json = new HeadJson(t);
                // Only a flag of 1 counts as success, and otherwise the reply's message is shown.
                if (json.getFlag() == 1) {
                    UserInfo userInfo = UserInfo.getInstance(context);
                    BeUser be = new BeUser();
                    // The id and company id come from the reply, while the username is read from
                    // the field again and trimmed.
                    be.setId(json.parsingString("userId"));
                    be.setCompanyId(json.parsingString("companyId"));
                    be.setUser(edUser.getText().toString().trim());
                    // When remember is unticked, the password is not set on the new user.
                    if (rbpwd.isChecked()) {
                        be.setPwd(edPwd.getText().toString().trim());
                    }
                    userInfo.loginUser(be);

                    jumpUtil.startMain(context);
                    finishActivity();

                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }


}
