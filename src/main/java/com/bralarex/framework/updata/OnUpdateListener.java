package com.bralarex.framework.updata;

/**
 * 版本更新结果
 */
public interface OnUpdateListener {

    /**
     * 已下载并打开安装界面
     */
    void onUpdateSuccess();

    /**
     * 检查或下载失败，error 为提示文字
     */
    void onUpdateError(String error);

    /**
     * 0 没有新版本，1 拒绝了强制更新，2 拒绝了可选更新
     */
    void onUpdateCancel(int type);
}
