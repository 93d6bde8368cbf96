package com.bralarex.framework.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.http.TaboltRequst;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.ParseUtil;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;

/**
 * 版本更新：问服务器有没有新版本，有则提示，下载后打开安装界面。Every check ends in exactly one
 * listener call.
 */
public class UpdateManager implements View.OnClickListener {

    private Activity activity;
    private OnUpdateListener listener;
    private Dialog dialog;
    private String downloadUrl;
    private boolean isForce;

    public UpdateManager(Activity activity, OnUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 启动时检查，已是最新时不提示
     */
    public void checkUpdateOrNotAuto() {
        check(false);
    }

    /**
     * 手动检查，已是最新时提示
     */
    public void checkUpdateOrNot() {
        check(true);
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void check(final boolean manual) {
        RequestParams params = new RequestParams();
        params.put("versionCode", String.valueOf(getVersionCode()));
        TaboltRequst.getInsatance().post(activity, HttpAction.getInstance().getUpdateAction(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                listener.onUpdateError(ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String response) {
                HeadJson json = new HeadJson(response);
                if (json.getFlag() != 1) {
                    listener.onUpdateError(json.getMsg());
                } else if (new ParseUtil().parseInt(json.parsingString("versionCode")) <= getVersionCode()) {
                    if (manual) {
                        ToastUtil.showToast(activity, "已是最新版本");
                    }
                    listener.onUpdateCancel(0);
                } else {
                    downloadUrl = json.parsingString("downloadUrl");
                    isForce = new ParseUtil().parseInt(json.parsingString("isForce")) == 1;
                    showDialog(json.parsingString("versionName"), json.parsingString("content"));
                }
            }
        });
    }

    private void showDialog(String versionName, String content) {
        dialog = new Dialog(activity, R.style.transparentDialog);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.title)).setText("发现新版本 " + versionName);
        ((TextView) dialog.findViewById(R.id.message)).setText(content);
        dialog.findViewById(R.id.dialog_one).setOnClickListener(this);
        dialog.findViewById(R.id.dialog_two).setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_one) {
            dialog.dismiss();
            listener.onUpdateCancel(isForce ? 1 : 2);
        } else {
            dialog.findViewById(R.id.dialog_one).setEnabled(false);
            v.setEnabled(false);
            ((TextView) v).setText("正在下载");
            download();
        }
    }

    /**
     * Downloads into the cache directory with progress, then opens the install prompt.
     */
    private void download() {
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        new AsyncHttpClient().get(downloadUrl, new FileAsyncHttpResponseHandler(new File(activity.getCacheDir(), "update.apk")) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    progressBar.setProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, File file) {
                dialog.dismiss();
                listener.onUpdateError("下载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                listener.onUpdateSuccess();
            }
        });
    }
}
