/*
 * Shows a web page under a custom toolbar. onCreate reads the "_url" and "_title" extras, uses
 * HttpAction's URL when the url extra is empty, and loads the page with JavaScript on and caching
 * off. initToolbar creates the title view that onCreate fills in, and the toolbar's back icon
 * finishes the activity.
 */
package com.bralarex.superdist.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.zsdp.superdist.R;

public class WebActivity extends FxActivity {

    private WebView  webView;
    private TextView tvTitle;
    private String   url;
    private String   title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) getView(R.id.wb);
        webView.getSettings().setJavaScriptEnabled(true);  //如果不设置WebSettings，JS自定交互代码就不能交互
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);      //如果不设置此处，不管后台和前台的数据是否改变，都会显示缓存的数据。
        url = getIntent().getStringExtra("_url");
        title = getIntent().getStringExtra("_title");
        // An empty _url extra loads HttpAction's URL instead.
        if (StringUtil.isEmpty(url)) {
            url = HttpAction.getInstance().getUrl();
        }
        webView.loadUrl(url);
        // tvTitle is assigned only in initToolbar, so that method must have run before this line.
        tvTitle.setText(title);
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        tvTitle = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        ImageView img = (ImageView) mCustomView.findViewById(R.id.bar_home);
        img.setImageResource(R.drawable.ico_fanhui);
        img.setOnClickListener(this);
        return mCustomView;
    }

    @Override
    public void onClick(View view) {

        // Only the back icon is given this listener, so any click closes the page.
        finishActivity();
    }
}
