/*
 * Base fragment that fixes the setup order for subclasses. onCreateView checks initArgs, inflates
 * the layout from getLayoutId, then calls initView and initData, so a subclass may build state in
 * initArgs that getLayoutId needs. Screen changes go through the host activity when it is an
 * EjBaseActivity, and sendMessage posts results to a handler.
 */
package com.galrelor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.activity.EjBaseActivity;
import com.galrelor.widget.WebDrawerDialogManager;

/**
 * 公共的 Fragment 基类
 */
public abstract class
EjBaseFragment extends Fragment {
    /**
     * 得到要渲染的根视图
     */
    protected abstract int getLayoutId();




    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A false result from initArgs aborts view creation with an IllegalArgumentException
        // naming the runtime class.
        if (!initArgs(getArguments())) {
            // 参数初始化失败时抛出异常
            throw new IllegalArgumentException(
                    String.format("Parameter initialization failed of %s", this.getClass().getName()));

        }

        //1.得到根布局
        View  root = inflater.inflate(getLayoutId(), container, false);
        //2.初始化控件
        initView(root);
        //3.初始化数据
        initData();
        return root;
    }






    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化参数，返回 false 时抛出异常
     */
    protected boolean initArgs(Bundle bundle) {

        return true;

    }
    /**
     * 初始化控件
     */
    protected void initView(View view) {

    }

    /**
     * Activity 关闭时调用
     */
    public boolean onActivityClose() {
        return true;
    }
    /**
     * 拿Activity就该返回EjBaseActivity
     *
     * @return EjBaseActivity
     */
    protected EjBaseActivity getBaseActivity() {
        // Returns null when the fragment is detached or hosted by another activity type, so
        // callers must check.
        if (getActivity() instanceof EjBaseActivity) {
            return (EjBaseActivity) getActivity();

        }
        return null;
    }

    /**
     * 替换 Fragment
     */
    protected void replaceFragment(Fragment fragment) {
        // Both replaceFragment and addFragment do nothing when getBaseActivity returns null.
        EjBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null){
            baseActivity.replaceFragment(fragment); } }
    protected void addFragment(Fragment fragment) {
        EjBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null){
            baseActivity.addFragment(fragment); } }
    public void finishActivity(){
        // Does nothing once the fragment is detached, since getActivity is then null.
        Activity activity = getActivity();
        if (activity != null){
            activity.finish(); } }

    public void startDrawerWebView(String url) {
        WebDrawerDialogManager.show(getContext(), url);
    }

    /**
     * Posts what and obj to the given handler, for the request listeners of the subclasses.
     */
    protected void sendMessage(int what, Object obj, Handler handler) {
        // The handler must be non-null. obtainMessage sets what and obj, and the message is
        // handled later on the handler's looper thread.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
    }
