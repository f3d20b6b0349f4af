/*
 * Generic message dialog with either two buttons, negative and positive, or a single button. The
 * Builder collects text, listeners, width and cancel flags, and build() turns them into a dialog,
 * picking a width from the screen when none is given and creating it early on Lollipop and up.
 * onCreate lays out the views from the stored text, so the text must be set before creation. Each
 * button dismisses the dialog before calling its listener.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ScreenUtil;

/**
 * <pre>
 * 该类用途：
 *        通用的对话框
 * </pre>
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Null or empty button text means that button is absent; initView picks the layout from which
     * texts are set.
     */
    private String mNegative;
    private String mPositive;
    private String mMessage;

    private TextView mNegativeTv, mPositiveTv, mSingleTv;

    private View.OnClickListener mNegativeListener, mPositiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must precede setContentView; super.onCreate comes after the content so
        // BaseDialog's window setup runs with it in place.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_dialog"));
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        TextView messageTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_msg_tv"));
        ViewGroup multiLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_multi_ll"));
        ViewGroup singleLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_single_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv"));
        mSingleTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv"));

        // The Builder sets the message only when it is non-empty; otherwise this sets null and the
        // TextView shows nothing.
        messageTv.setText(mMessage);

        // Both texts show the two-button row. With one text the single button is used: only
        // negative "Cancel" makes it read Cancel, only positive "OK" makes it read OK. With
        // neither, no button row is made visible here.
        if (!TextUtils.isEmpty(mNegative) && !TextUtils.isEmpty(mPositive)) { // 多按钮
            multiLayout.setVisibility(View.VISIBLE);
            mNegativeTv.setText(mNegative);
            mPositiveTv.setText(mPositive);
        } else if (!TextUtils.isEmpty(mNegative)) { // 单按钮
            singleLayout.setVisibility(View.VISIBLE);
            mSingleTv.setText(mNegative);
        } else if (!TextUtils.isEmpty(mPositive)) { // 单按钮
            singleLayout.setVisibility(View.VISIBLE);
            mSingleTv.setText(mPositive);
        }
    }

    private void initEvent() {
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
        mSingleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The single button shows the negative text whenever there is one, so it runs that action.
        boolean singleNegative = v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")
                && !TextUtils.isEmpty(mNegative);
        // The single button takes this branch when negative text exists and the next branch
        // otherwise; for example after only setPositiveButton("OK", l), singleNegative is false
        // and l runs.
        if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv") || singleNegative) {
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        } else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv")
                || v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")) {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        }
    }

    /**
     * Text and listener are stored together; a null listener makes the button only dismiss.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.mNegative = text;
        this.mNegativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.mPositive = text;
        this.mPositiveListener = listener;
    }

    public void setMessage(String msg) {
        mMessage = msg;
    }

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds settings until build(), which makes a new dialog each time it runs; show() builds only
     * when no dialog exists yet, so changes made after the first build reach no dialog until build
     * is called again.
     */
    public static class Builder {
        private Context context;
        private String message, negativeText, positiveText;
        private View.OnClickListener negativeListener, positiveListener;
        private int width;
        /**
         * Cancelable defaults to true and cancel on outside touch to false.
         */
        private boolean cancelable = true, canceledOnTouchOutside;
        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialog build() {
            dialog = new CommonDialog(context, ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
            // Empty text is skipped, so a button with empty text gets no listener either.
            if (!TextUtils.isEmpty(message))
                dialog.setMessage(message);
            if (!TextUtils.isEmpty(negativeText))
                dialog.setNegativeButton(negativeText, negativeListener);
            if (!TextUtils.isEmpty(positiveText))
                dialog.setPositiveButton(positiveText, positiveListener);
            // With no width given, portrait uses 80% of the screen width and landscape 40%; a 1080
            // px width gives 864 in portrait and 432 in landscape. Any other orientation leaves
            // width at zero or less, and BaseDialog keeps the theme's width. The result is written
            // to the builder field, so a later build reuses it.
            if (width <= 0) {
                Configuration configuration = context.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    width = (int) (ScreenUtil.getScreenWidth(context) * 0.4f);
                }
            }
            dialog.setWidth(width);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // On Lollipop and up create() runs onCreate now, which builds the views from the text
            // set above; below that it happens on show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }
            return dialog;
        }

        /**
         * Builds only when no dialog exists; after an explicit build() this shows that same
         * dialog.
         */
        public CommonDialog show() {
            if (dialog == null)
                build();

            dialog.show();
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
