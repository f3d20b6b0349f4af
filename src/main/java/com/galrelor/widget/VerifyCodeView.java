/*
 * Shows a six-position verification code: the inflated layout holds one EditText plus six
 * underline views and six digit TextViews. Styling attributes are read first, then the layout is
 * inflated and styled with them, then a watcher is attached to the EditText, and init needs this
 * order because each step uses the previous one's fields. After each edit every position shows
 * either its character with the underline hidden, or nothing with the underline shown. Once the
 * text reaches six characters the InputListener receives it.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.WrapResIdUtil;

public class VerifyCodeView extends RelativeLayout {

    /**
     * Number of positions; the layout's line and digit view ids are numbered 1 to SIZE.
     */
    private static final int SIZE = 6;
    private VerifyCodeEditText mEditText;
    private View[] mLineViews;
    private TextView[] mNumTvs;
    private InputListener mInputListener;

    private int mLineColor;
    private int mLineWidth;
    private int mLineHeight;
    private int mTextColor;
    private int mTextSize;

    public VerifyCodeView(Context context) {
        super(context);
        // Allocated before init, because initView fills both arrays.
        mLineViews = new View[SIZE];
        mNumTvs = new TextView[SIZE];
        init(null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineViews = new View[SIZE];
        mNumTvs = new TextView[SIZE];
        init(attrs);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineViews = new View[SIZE];
        mNumTvs = new TextView[SIZE];
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initAttrs(attrs);
        initView();
        initEvent();
    }

    /**
     * Text size is read with getDimensionPixelSize, which rounds, while the line sizes use
     * getDimensionPixelOffset, which truncates.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, WrapResIdUtil.getStyleableArray(getContext(), "VerifyCodeView"));
            // -1 means "attribute not set", so only opaque white (also -1) is never applied.
            mLineColor = typedArray.getColor(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_color"), -1);
            mLineWidth = typedArray.getDimensionPixelOffset(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_width"), -1);
            mLineHeight = typedArray.getDimensionPixelOffset(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_line_height"), -1);
            mTextColor = typedArray.getColor(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_text_color"), -1);
            mTextSize = typedArray.getDimensionPixelSize(WrapResIdUtil.getStyleableInt(getContext(), "VerifyCodeView_text_size"), -1);
            typedArray.recycle();
        }
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(), "ej_view_verify_code"), this);

        for (int i = 0; i < SIZE; i++) {
            // Position i is looked up by a name with suffix i + 1.
            int lineResId = ResIdUtil.getViewId(getContext(), String.format("ej_verify_code_line_%d_view", i + 1));
            mLineViews[i] = view.findViewById(lineResId);

            int numResId = ResIdUtil.getViewId(getContext(), String.format("ej_verify_code_num_%d_tv", i + 1));
            mNumTvs[i] = view.findViewById(numResId);

            if (mLineColor != -1) {
                mLineViews[i].setBackgroundColor(mLineColor);
            }
            // Layout params are changed only when a size attribute was given, and each dimension
            // only when its own attribute was set; 0 counts as set.
            if (mLineWidth > -1 || mLineHeight > -1) {
                ViewGroup.LayoutParams layoutParams = mLineViews[i].getLayoutParams();
                if (mLineWidth > -1) {
                    layoutParams.width = mLineWidth;
                }
                if (mLineHeight > -1) {
                    layoutParams.height = mLineHeight;
                }
                mLineViews[i].setLayoutParams(layoutParams);
            }
            if (mTextColor != -1) {
                mNumTvs[i].setTextColor(mTextColor);
            }
            if (mTextSize > -1) {
                // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
                // again.
                mNumTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            // Bold is faked on the paint, so it applies to whatever typeface the layout sets.
            mNumTvs[i].getPaint().setFakeBoldText(true);
        }
        mEditText = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_verify_code_et"));
    }

    private void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All six positions are rebuilt from the full string on each edit, so deletes and
                // pastes need no special case. Example: "123" fills positions 1 to 3 and hides
                // their lines, then empties positions 4 to 6 and shows theirs.
                String numStr = s.toString();
                for (int i = 0; i < SIZE; i++) {
                    if (i < numStr.length()) {
                        if (mLineViews[i].getVisibility() == VISIBLE) {
                            mLineViews[i].setVisibility(INVISIBLE);
                        }
                        mNumTvs[i].setText(String.valueOf(numStr.charAt(i)));
                    } else {
                        if (mLineViews[i].getVisibility() != VISIBLE) {
                            mLineViews[i].setVisibility(VISIBLE);
                        }
                        mNumTvs[i].setText("");
                    }
                }
                // Fires on each change while the length is at least SIZE and passes the whole
                // string, which may be longer than six; characters past the sixth are not shown.
                if (numStr.length() >= SIZE && mInputListener != null) {
                    mInputListener.onInputFinish(numStr);
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.mInputListener = inputListener;
    }


    public interface InputListener {
        void onInputFinish(String verifyCode);
    }
}
