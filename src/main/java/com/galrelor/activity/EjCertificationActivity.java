/*
 * Dialog activity for real-name certification that hosts one certification fragment. When started
 * as mandatory, it asks for confirmation before closing. The isMust flag travels in the intent
 * extras and is read in initArgs, before initView runs. The callback is instead kept in a static
 * field set by startAction and handed to the fragment when initView adds it.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrelor.fragment.EjCertificationFragment;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * @description: 实名认证窗口
 */
public class EjCertificationActivity extends EjCommonDialogActivity {

    private static final String KEY_IS_MUST = "key_is_must";
    // 是否必认证
    private boolean isMust;
    /**
     * Static because it is not put in the intent. The two-argument startAction does not touch it,
     * so any callback stored by an earlier call is kept.
     */
    private static CertificationCallback sCallback;

    public static void startAction(Context context, boolean isMust) {
        Intent intent = new Intent(context, EjCertificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MUST, isMust);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startAction(Context context, boolean isMust, CertificationCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, EjCertificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MUST, isMust);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        addFragment(EjCertificationFragment.newInstance(sCallback));
    }

    @Override
    protected boolean isCloseActivity() {
        // Mandatory mode always returns false so the close waits on the dialog. Continuing does
        // nothing; cancelling runs the base check and finishes only if the top fragment agrees.
        if (isMust) {
            new CommonDialog.Builder(this)
                    .setMessage(WrapStringUtil.getString("ej_msg_must_certification"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_continue_certification"), null)
                    .setNegativeButton(WrapStringUtil.getString("ej_text_cancel_certification"), v -> {
                        if (super.isCloseActivity()) {
                            finish();
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return super.isCloseActivity();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_real_name");
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        isMust = bundle.getBoolean(KEY_IS_MUST);
        return true;
    }
}
