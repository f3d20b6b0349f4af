/*
 * Extends an EditText with a right compound icon and a second icon drawn just to its left, and
 * gives them behaviour chosen by a PreType mode. TYPE_CLEAR shows a delete icon as the right
 * drawable while the text is non-empty, removes it when the text empties or focus is lost, and
 * clears the text when it is tapped. TYPE_PASSWORD_AND_CLEAR makes the right icon an eye that
 * toggles password visibility and the second icon a delete button. The second icon is not a
 * compound drawable: getCompoundPaddingRight reserves room for it, onDraw paints it and
 * onTouchEvent hit-tests it, all with the same right-to-left offset sums.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelor.utils.ResIdUtil;

public class MultiDrawableEditText extends EditText {

    /**
     * Selects which built-in actions the two right icons perform; with TYPE_NORMAL taps only reach
     * the click listeners.
     */
    public enum PreType {
        TYPE_NORMAL,
        /**
         * 点击清楚输入
         */
        TYPE_CLEAR,
        /**
         * 点击切换密码显示，点击清楚输入
         */
        TYPE_PASSWORD_AND_CLEAR
    }

    /**
     * Gap in pixels between the right compound drawable and the second icon, used when drawing and
     * when hit-testing; getCompoundPaddingRight does not add it.
     */
    private int mRight2Offset = 10;
    private PreType mPreType = PreType.TYPE_NORMAL;
    /**
     * Painted in onDraw rather than set through setCompoundDrawables, so its bounds must already
     * be set, because their width and height drive padding, placement and hit-testing.
     */
    private Drawable mDrawableRight2;
    private OnDrawableClickListener mDrawableRightListener;
    private OnDrawableClickListener mDrawableRight2Listener;
    /**
     * Whether the password shows as plain text; it starts false, so TYPE_PASSWORD_AND_CLEAR begins
     * masked.
     */
    private boolean isOpenPassword;


    public MultiDrawableEditText(Context context) {
        this(context, null);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only TYPE_PASSWORD_AND_CLEAR does work here: it installs the eye for the current visibility
     * state, which also sets the input type, and sets a dp_30-square delete icon as the second
     * icon. A later switch to another mode does not remove a second icon set earlier.
     */
    public void preType(PreType preType) {
        mPreType = preType;

        switch (mPreType) {
            case TYPE_PASSWORD_AND_CLEAR:
                changePasswordState(isOpenPassword);
                Drawable clear = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_img_src_icon_float_editor_delete"));
                clear.setBounds(0, 0, getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")), getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")));
                setDrawableRight2(clear);
                break;
            case TYPE_CLEAR:
            case TYPE_NORMAL:
                break;
            default:
                break;
        }
    }


    /**
     * Picks the open or closed eye selector for the state, applies the matching input type through
     * openPassword, and makes the eye the right compound drawable at dp_30 square.
     */
    private void changePasswordState(boolean passwordState) {
        Drawable password;
        if (passwordState) {
            password = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_selector_edit_passwd_eye_open"));
            openPassword(true);
        } else {
            password = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_selector_edit_passwd_eye_close"));
            openPassword(false);
        }
        password.setBounds(0, 0, getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")), getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")));
        setDrawableRight(password);
    }

    /**
     * Replaces the right drawable and sets the left, top and bottom ones to null.
     * setCompoundDrawables draws at the drawable's bounds, so a drawable with zero width or height
     * gets its intrinsic size; null removes the icon.
     */
    public void setDrawableRight(Drawable drawable) {
        if (drawable != null && (drawable.getBounds().width() == 0 || drawable.getBounds().height() == 0)) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The caret position is read before the input type changes and restored afterwards, so
     * toggling visibility keeps the caret where it was.
     */
    public void openPassword(boolean isOpenPassword) {
        this.isOpenPassword = isOpenPassword;
        int selectionStart = getSelectionStart();
        if (isOpenPassword) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setSelection(selectionStart);
    }

    @Override
    public int getCompoundPaddingRight() {
        int paddingRight = super.getCompoundPaddingRight();
        return mDrawableRight2 != null ? paddingRight + mDrawableRight2.getBounds().width() : paddingRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The second icon is painted only while the field is focused and has text.
        if (isFocused() && mDrawableRight2 != null && getText().length() > 0) {
            canvas.save();

            // Index 2 is the right drawable; in TYPE_PASSWORD_AND_CLEAR this is the eye set by
            // changePasswordState.
            final Drawable drawable = getCompoundDrawables()[2];

            // x steps left from the right edge past the padding, the right icon, the gap and the
            // second icon's own width, and adds the scroll offset so the icon stays put while text
            // scrolls; y centres it between the compound top and bottom padding. Example: width
            // 400, padding 10, eye 30, gap 10 and icon 30 give x = 320.
            canvas.translate(getScrollX() + getWidth() - getPaddingRight() - drawable.getBounds().width() - mRight2Offset -
                    mDrawableRight2.getBounds().width(), getScrollY() + getCompoundPaddingTop() +
                    (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - mDrawableRight2.getBounds().height()) / 2);

            mDrawableRight2.draw(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        switch (mPreType) {
            case TYPE_CLEAR:
                showDrawableRight(focused);
                break;
            case TYPE_PASSWORD_AND_CLEAR:
            case TYPE_NORMAL:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged can run inside the EditText constructor, before this class's field
        // initializers run, so mPreType can still be null here, and a switch on null would throw.
        if (mPreType == null) {
            mPreType = PreType.TYPE_NORMAL;
        }
        switch (mPreType) {
            case TYPE_CLEAR:
                showDrawableRight(text.length() > 0);
                break;
            case TYPE_PASSWORD_AND_CLEAR:
            case TYPE_NORMAL:
                break;
            default:
                break;
        }
    }

    private void showDrawableRight(boolean show) {
        if (show && getText().length() > 0) {
            Drawable clear = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_img_src_icon_float_editor_delete"));
            clear.setBounds(0, 0, getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")), getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_30")));
            setDrawableRight(clear);
        } else {
            setDrawableRight(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The tapped icon is chosen on finger lift from x alone. Example: width 400, padding 10,
        // eye 30, gap 10 and second icon 30: x above 360 hits the right icon, and x from 321 to
        // 360 hits the second icon, gap included. The event always goes on to super, so normal
        // editing still happens.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null && event.getX() > getWidth() - getPaddingRight() - drawableRight.getBounds().width()) {
                onClickDrawableRight();
            } else if (mDrawableRight2 != null) {
                int rightWidth = drawableRight != null ? drawableRight.getBounds().width() : 0;
                if (event.getX() > getWidth() - getPaddingRight() - rightWidth - mRight2Offset -
                        mDrawableRight2.getBounds().width()) {
                    onClickDrawableRight2();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Runs the mode's action for the right icon: clear in TYPE_CLEAR, toggle visibility in
     * TYPE_PASSWORD_AND_CLEAR. The listener is called after that.
     */
    private void onClickDrawableRight() {
        switch (mPreType) {
            case TYPE_NORMAL:
                break;
            case TYPE_CLEAR:
                clearText();
                break;
            case TYPE_PASSWORD_AND_CLEAR:
                changePasswordState(!isOpenPassword);
                break;
            default:
                break;
        }
        if (mDrawableRightListener != null) {
            mDrawableRightListener.onClick();
        }
    }

    /**
     * The built-in action for the second icon is clearing the text, and only in
     * TYPE_PASSWORD_AND_CLEAR; the listener runs in every mode.
     */
    private void onClickDrawableRight2() {

        switch (mPreType) {
            case TYPE_CLEAR:
            case TYPE_NORMAL:
                break;
            case TYPE_PASSWORD_AND_CLEAR:
                clearText();
                break;
            default:
                break;
        }
        if (mDrawableRight2Listener != null) {
            mDrawableRight2Listener.onClick();
        }
    }

    /**
     * Setting empty text goes through onTextChanged, which in TYPE_CLEAR removes the delete icon.
     */
    public void clearText() {
        setText("");
    }

    public boolean isOpenPassword() {
        return isOpenPassword;
    }

    /**
     * No bounds are set and no redraw is requested here; the new width is used from the next
     * layout, draw and touch.
     */
    public void setDrawableRight2(Drawable drawableRight2) {
        mDrawableRight2 = drawableRight2;
    }

    public interface OnDrawableClickListener {
        void onClick();
    }

    public void setOnDrawableRight2ClickListener(OnDrawableClickListener drawableRight2Listener) {
        mDrawableRight2Listener = drawableRight2Listener;
    }

    public void setOnDrawableRightClickListener(OnDrawableClickListener drawableRightListener) {
        mDrawableRightListener = drawableRightListener;
    }

    public void setRight2Offset(int right2Offset) {
        mRight2Offset = right2Offset;
    }
}
