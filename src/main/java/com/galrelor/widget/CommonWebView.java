package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.utils.JsInterface;

/**
 * WebView used by the SDK's own pages (web dialog activity, web drawer, web pay). Script and DOM
 * storage are on, links open inside the view, and the pages reach the SDK through JsInterface
 * under the name "ejyx".
 */
public class CommonWebView extends WebView {

    /**
     * Name the pages call JsInterface by, e.g. ejyx.JavaScriptToJumpLogin().
     */
    private static final String JS_INTERFACE_NAME = "ejyx";

    /**
     * Null until set, and read again on every finished page.
     */
    private OnPageChangedListener mPageChangedListener;

    public CommonWebView(Context context) {
        super(context);
        // Both constructors run init, so a view inflated from a layout gets the same settings and
        // script interface as one built in code.
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Without DOM storage, calls to localStorage or sessionStorage on the pages fail.
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false keeps every link in this view instead of handing it to a browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the field at call time, so a listener set later, or cleared to null,
                // applies from the next page on.
                if (mPageChangedListener != null) {
                    mPageChangedListener.onPageChanged(view, url);
                }
            }
        });
        // Pages call the SDK by this name, so changing it breaks every page that calls "ejyx".
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    /**
     * Called after each page has finished loading, including going back and reloading.
     */
    public void setPageChangedListener(OnPageChangedListener listener) {
        this.mPageChangedListener = listener;
    }

    public interface OnPageChangedListener {
        void onPageChanged(WebView view, String url);
    }
}
