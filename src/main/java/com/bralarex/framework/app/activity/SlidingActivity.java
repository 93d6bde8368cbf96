/*
 * Makes a SlidingMenu the whole window content in onCreate and reroutes every setContentView and
 * setBehindContentView overload into it, as content or as menu. Subclasses must call these only
 * after super.onCreate, since mSlidingMenu is created there; toggle, showContent and showMenu pass
 * straight through to the menu.
 */
package com.bralarex.framework.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.framework.widgets.sliding.SlidingActivityBase;
import com.bralarex.framework.widgets.sliding.SlidingMenu;

/**
 * 带左侧滑菜单的 FxFrActivity: SlidingMenu 是窗口的内容, setContentView 填内容,
 * setBehindContentView 填菜单 (都在窗口里, findViewById 都能找到)。
 */
public abstract class SlidingActivity extends FxFrActivity implements SlidingActivityBase {
    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        // Calls the inherited setContentView, since the override here would try to put the menu
        // inside itself.
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the content container without attaching, so the root gets layout params
        // that container understands, then handed to setContent.
        setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu.getContent(), false));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params are set on the view first because the one-argument overload takes none.
        view.setLayoutParams(params);
        setContentView(view);
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, mSlidingMenu, false));
    }

    @Override
    public void setBehindContentView(View v) {
        mSlidingMenu.setMenu(v);
    }

    @Override
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        setBehindContentView(view);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * 只有左侧菜单, 没有第二个菜单
     */
    @Override
    public void showSecondaryMenu() {
    }

    /**
     * ActionBar 不随内容滑动
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
    }
}
