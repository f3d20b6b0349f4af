/*
 * Dialog base with a title bar whose back and close icons are looked up by name, and either may be
 * absent. Back-icon visibility tracks fragment depth. Adding a fragment shows the icon once more
 * than one is stacked, and going back hides it once only one remains.
 */
package com.galrelor.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.galrelor.utils.ResIdUtil;

/**
 * @description: 所有对话框类继承该界面(带标题栏, eg. used for login activity)
 */
public abstract class EjCommonDialogActivity extends EjBaseDialogActivity {

    /**
     * 返回
     */
    protected ImageView mBackIv;
    /**
     * 关闭
     */
    protected ImageView mCloseIv;

    @Override
    protected void initView() {
        super.initView();
        initTitleView();
        initTitleEvent();
    }

    /**
     * 初始化标题视图
     */
    private void initTitleView() {
        mBackIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_back_iv"));
        mCloseIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_close_iv"));
    }

    /**
     * 初始化标题视图事件
     */
    private void initTitleEvent() {
        if (mBackIv != null) {
            // The back icon pops a fragment through onBack; the close icon goes through onClose,
            // which may finish the activity.
            mBackIv.setOnClickListener(v -> onBack());
        }
        if (mCloseIv != null) {
            mCloseIv.setOnClickListener(v -> onClose());
        }
    }

    protected void showBack() {
        // Both checks also skip redundant setVisibility calls when the icon is already in the
        // wanted state.
        if (mBackIv != null && canShowBack()
                && mBackIv.getVisibility() != View.VISIBLE) {
            mBackIv.setVisibility(View.VISIBLE);
        }
    }

    protected void hideBack() {
        if (mBackIv != null && !canShowBack()
                && mBackIv.getVisibility() == View.VISIBLE) {
            mBackIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBack() {
        // Hiding runs after the pop so canShowBack sees the new depth; going from 2 fragments to 1
        // hides the icon.
        super.onBack();
        hideBack();
    }

    @Override
    public void addFragment(Fragment fragment) {
        super.addFragment(fragment);
        showBack();
    }

    /**
     * 是否显示返回按钮
     * @return true-显示返回按钮
     */
    protected boolean canShowBack() {
        // Counted from mFragmentStack, so the icon shows only with at least two fragments stacked.
        return mFragmentStack.size() > 1;
    }

}
