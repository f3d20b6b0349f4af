/*
 * Shows a web page in a dialog that is pinned to the start edge at full height, 80% of the screen
 * width in portrait and 50% in landscape. From Android P a placeholder view is sized to the
 * display cutout's safe inset. After each page change a script reads the page body's background
 * colour and returns it through a JavaScript interface to paint the placeholder, so that strip
 * matches the page. Back walks the web history before closing. The Builder creates the dialog with
 * a fixed theme and the URL, and from Lollipop calls create() at once, so the page starts loading
 * before show.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ScreenUtil;
import com.galrelor.utils.WindowUtil;

public class WebDrawerDialog extends Dialog {

    private CommonWebView mWebView;
    /**
     * Has to be set before onCreate, because initData loads it there; the Builder sets it before
     * calling create().
     */
    private String mUrl;
    private View mPlaceholderView;

    public WebDrawerDialog(@NonNull Context context) {
        super(context);
    }

    public WebDrawerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WebDrawerDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowUtil.immersionNavigationAndStatus(getWindow());
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_dialog_web_drawer"));
        super.onCreate(savedInstanceState);
        // initView has to run first, because initEvent and initData both use mWebView.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mPlaceholderView = ResUtil.getView(this, "ej_placeholder_view");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View rootView = mPlaceholderView.getRootView();
            // Posted so the view is attached by the time it runs, since getRootWindowInsets
            // returns null before attachment.
            rootView.post(() -> {
                DisplayCutout cutout = rootView.getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    // The top safe inset is applied as the placeholder's height in portrait, and
                    // the left inset as its width in landscape.
                    float height = cutout.getSafeInsetTop();
                    float width = cutout.getSafeInsetLeft();
                    ViewGroup.LayoutParams layoutParams = mPlaceholderView.getLayoutParams();
                    Configuration configuration = getContext().getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.width = (int) width;
                    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutParams.height = (int) height;
                    }
                    mPlaceholderView.setLayoutParams(layoutParams);
                }
            });
        }
        mWebView = ResUtil.getView(this, "ej_web_view");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initEvent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Called from page script on a background thread; the placeholder view is changed on
            // the UI thread.
            mWebView.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void setBackgroundColor(String color){
                    // Parsed before posting, so a string that does not parse throws on the
                    // JavaScript bridge thread, not the UI thread.
                    int parsed = Color.parseColor(color);
                    mPlaceholderView.post(() -> mPlaceholderView.setBackgroundColor(parsed));
                }
            }, "AndroidMethod");
            // Each page change loads a javascript: URL that defines and calls getBackgroundColor.
            // The script turns the body's computed rgb(r, g, b) into #rrggbb, or rgba(r, g, b, a)
            // into #aarrggbb with alpha scaled by 255, the forms Color.parseColor accepts.
            // Example: rgba(255, 0, 0, 0.5) gives alpha 127.5, cut to 127, so #7fff0000.
            mWebView.setPageChangedListener((web,url) -> mWebView.loadUrl("javascript:" +
                "function getBackgroundColor() {" +
                "    var color = getComputedStyle(document.body).backgroundColor;" +
                "    var colorStrings = color.split('(');" +
                "    var colorType = colorStrings[0];" +
                "    var colorValues = colorStrings[1].split(',');" +
                "    var tempStrings = [];" +
                "    var colorString;" +
                "    for (var i = 0; i < 3; i++) {" +
                "        tempStrings[i] = parseInt(colorValues[i]).toString(16);" +
                "    }" +
                "    if (colorType === 'rgba') {" +
                "        colorString = '#' + parseInt(parseFloat(colorValues[3]) * 255 + '').toString(16).padStart(2, \"0\") + tempStrings[0].padStart(2, \"0\") + tempStrings[1].padStart(2, \"0\") + tempStrings[2].padStart(2, \"0\");" +
                "    } else {" +
                "        colorString = '#' + tempStrings[0].padStart(2, '0') + tempStrings[1].padStart(2, \"0\") + tempStrings[2].padStart(2, \"0\");" +
                "    }" +
                "    AndroidMethod.setBackgroundColor(colorString);" +
                "}" +
                "getBackgroundColor();"));
        }
    }



    @Override
    public void show() {
        // The size is set again after each super.show(), so a rotation between shows picks up the
        // new fraction. Example: a portrait screen width of 1080 gives 864 px.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attributes.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.5f);
            } else {
                attributes.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8f);
            }
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.START;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onBackPressed() {
        // Falls through to the default dialog handling only when there is no page history to go
        // back to.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Does nothing until onCreate has found the web view.
     */
    public void refresh() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.reload();
        }
    }

    private void initData() {
        mWebView.loadUrl(mUrl);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }


    /**
     * build creates a new dialog on every call; show builds only if no dialog exists yet, then
     * shows it.
     */
    public static class Builder {
        private WebDrawerDialog dialog;
        private Context context;
        private OnCancelListener listener;
        private String url;


        public Builder(Context context) {
            this.context = context;
        }

        public WebDrawerDialog build() {
            dialog = new WebDrawerDialog(context, ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
            dialog.setUrl(url);
            dialog.setOnCancelListener(listener);
            // From Lollipop, create() runs onCreate now, so the URL loads at build time; on older
            // versions that happens on the first show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }
            return dialog;
        }


        public WebDrawerDialog show() {
            if (dialog == null) {
                build();
            }
            dialog.show();
            return dialog;
        }

        /**
         * The listener is set as the dialog's OnCancelListener.
         */
        public Builder setOnCloseListener(OnCancelListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
