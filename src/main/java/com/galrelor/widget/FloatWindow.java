/*
 * Places a draggable floating logo in the app's window through WindowManager and runs it as a
 * small state machine driven by touch, click and a delayed Handler message. Dragging moves the
 * window by changing the LayoutParams x and y. On release the logo is pushed to the left or right
 * side, chosen by whether x lies in the right half of the screen. It becomes ACTIVE_LEFT or
 * ACTIVE_RIGHT, and a message queued then folds it, after DELAY_TIME, into a translucent BERTH
 * image on that side. A click hides the window and opens a web drawer, and the drawer's callback
 * shows the window again. The isShowing and isShowingWebDrawer flags guard addView and removeView.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrelor.config.AppConfig;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ScreenUtil;

/**
 * 浮动窗口，不是 {@link android.app.Dialog}但很像 dialog
 */
public class FloatWindow extends RelativeLayout {

    private static final int HANDLER_HIDE_LOGO = 1;
    /**
     * Milliseconds an unfolded logo stays untouched before the queued message folds it.
     */
    private static final int DELAY_TIME = 3000;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private ImageView mLogoLeftIv;
    private ImageView mLogoRightIv;
    private float mLastX;
    private float mLastY;
    private FloatWindowHandler mHandler;
    /**
     * INIT only until the first show, because every later transition replaces it.
     */
    private State mCurState = State.INIT;
    private boolean isShowing = false;
    /**
     * True while the web drawer is open; show() refuses to add the window during that time.
     */
    private boolean isShowingWebDrawer = false;

    public FloatWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the window
        // must be built on a thread with a Looper. When the message fires, only ACTIVE_LEFT and
        // ACTIVE_RIGHT fold; a hidden window or any other state ignores it.
        mHandler = new FloatWindowHandler(() -> {
            if (!isShowing) {
                return;
            }
            switch (mCurState) {
            case ACTIVE_LEFT:
                updateView(State.BERTH_LEFT);
                break;
            case ACTIVE_RIGHT:
                updateView(State.BERTH_RIGHT);
                break;
            }
        });
        initView();
        initEvent();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(ResIdUtil.getLayoutId(getContext(), "ej_view_float_window"), this, false);
        mLogoLeftIv = view.findViewById(
                ResIdUtil.getViewId(getContext(), "ej_float_window_logo_left_iv"));
        mLogoRightIv = view.findViewById(
                ResIdUtil.getViewId(getContext(), "ej_float_window_logo_right_iv"));
        addView(view);
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        // FLAG_NOT_FOCUSABLE keeps key focus with the window behind and also lets touches outside
        // the logo pass through to it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.x = 0;
        // Top-left gravity makes x and y screen offsets. The window starts at the left edge with
        // its top at half the screen height, for example y = 960 on a 1920-pixel-high screen.
        mParams.y = ScreenUtil.getScreenHeight(getContext()) / 2;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.START | Gravity.TOP;
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (!isShowing && !isShowingWebDrawer) {
            // The view must be attached before updateView runs, because toLeft, toRight and
            // translucence call updateViewLayout, which needs an attached view.
            mWindowManager.addView(this, mParams);
            updateView(State.ACTIVE);
            isShowing = true;
        }
    }

    public void hide() {
        if (isShowing) {
            mWindowManager.removeView(this);
            // Drops any queued fold so that none is pending once the window is removed.
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
            isShowing = false;
        }
    }

    public void destroy() {
        if (mWindowManager != null && isShowing) {
            mWindowManager.removeView(this);
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels a queued fold, so the logo stays unfolded while the finger is on it.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            return true;
        case MotionEvent.ACTION_UP:
            switch (mCurState) {
            case MOVING:
                updateView(State.ACTIVE);
                return true;
            default:
                // A release without a drag counts as a click and reaches the listener set in
                // initEvent.
                performClick();
                break;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) (event.getRawX() - mLastX);
            int deltaY = (int) (event.getRawY() - mLastY);
            // mLastX and mLastY stay at the down point until a move exceeds 3 px, so small moves
            // add up. For example, moves of 2 px and then 5 px from the down point are first
            // ignored and then moved by 5.
            if (Math.abs(deltaX) > 3 || Math.abs(deltaY) > 3) {
                updateView(State.MOVING);
                mParams.x += deltaX;
                mParams.y += deltaY;
                mWindowManager.updateViewLayout(this, mParams);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only a window to the right of x = 0 is moved; one already at or left of the edge causes no
     * layout update.
     */
    private void toLeft() {
        if (mParams.x > 0) {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void toRight() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        if (mParams.x + mParams.width < screenWidth) {
            mParams.x = screenWidth - mParams.width;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * The state machine recurses: entering ACTIVE picks a side by screen half, and ACTIVE_LEFT or
     * ACTIVE_RIGHT schedules a collapse to BERTH after DELAY_TIME. mCurState is set before the
     * recursive call, which is what stops the recursion; MOVING and ACTIVE_SHOWING_WEB_DRAWER set
     * it after, so the nested ACTIVE still sees a folded state.
     */
    private void updateView(State state) {
        State preState = mCurState;
        switch (state) {
        case INIT:
            break;
        case ACTIVE:
            if (mCurState != State.ACTIVE) {
                mCurState = State.ACTIVE;
                switch (preState){
                case BERTH_LEFT:
                    expand(mLogoLeftIv);
                    break;
                case BERTH_RIGHT:
                    expand(mLogoRightIv);
                    break;
                case INIT:
                    updateView(State.ACTIVE_LEFT);
                    break;
                }
                // Example on a 1080-pixel-wide screen: x = 600 is at or past 540 and goes right,
                // while x = 539 goes left.
                if (mParams.x >= (ScreenUtil.getScreenWidth(getContext()) / 2)) {
                    toRight();
                    updateView(State.ACTIVE_RIGHT);
                } else {
                    toLeft();
                    updateView(State.ACTIVE_LEFT);
                }
            }
            break;
        case ACTIVE_RIGHT:
            if (mCurState != State.ACTIVE_RIGHT) {
                if (mLogoLeftIv.getVisibility() == View.VISIBLE) {
                    mLogoLeftIv.setVisibility(View.GONE);
                }
                if (mLogoRightIv.getVisibility() != View.VISIBLE) {
                    mLogoRightIv.setVisibility(View.VISIBLE);
                }
                mCurState = State.ACTIVE_RIGHT;
                // On the usual path from ACTIVE none of these cases match. From any listed state
                // it goes through ACTIVE, which picks the side again from x.
                switch (preState) {
                case ACTIVE_SHOWING_WEB_DRAWER:
                case BERTH_LEFT:
                case BERTH_RIGHT:
                case MOVING:
                    updateView(State.ACTIVE);
                    break;
                case ACTIVE_LEFT:
                    updateView(State.ACTIVE);
                    break;
                }
                notifyHideLogo();
            }
            break;
        case ACTIVE_LEFT:
            if (mCurState != State.ACTIVE_LEFT) {
                if (mLogoRightIv.getVisibility() == View.VISIBLE) {
                    mLogoRightIv.setVisibility(View.GONE);
                }
                if (mLogoLeftIv.getVisibility() != View.VISIBLE) {
                    mLogoLeftIv.setVisibility(View.VISIBLE);
                }
                mCurState = State.ACTIVE_LEFT;
                switch (preState) {
                case ACTIVE_SHOWING_WEB_DRAWER:
                case BERTH_LEFT:
                case BERTH_RIGHT:
                case MOVING:
                    updateView(State.ACTIVE);
                    break;
                case ACTIVE_RIGHT:
                    updateView(State.ACTIVE);
                    break;
                case INIT:
                    updateView(State.ACTIVE);
                    break;
                }
                notifyHideLogo();
            }
            break;
        case BERTH_LEFT:
            if (mCurState != State.BERTH_LEFT) {
                // Picks the image variant from the AppConfig flag, which is cleared when the
                // drawer opens, so from then on the plain image is used.
                berth(mLogoLeftIv, "ej_ic_float_logo_left_new", "ej_ic_float_logo_left");
                mCurState = State.BERTH_LEFT;
            }
            break;
        case BERTH_RIGHT:
            if (mCurState != State.BERTH_RIGHT) {
                berth(mLogoRightIv, "ej_ic_float_logo_right_new", "ej_ic_float_logo_right");
                mCurState = State.BERTH_RIGHT;
            }
            break;
        case MOVING:
            if (mCurState != State.MOVING) {
                // Set after the nested call, so ACTIVE still sees the folded state and
                // unfolds the logo.
                switch (preState){
                case BERTH_LEFT:
                case BERTH_RIGHT:
                case ACTIVE_SHOWING_WEB_DRAWER:
                    updateView(State.ACTIVE);
                    break;
                }
                mCurState = State.MOVING;
            }
            break;
        case ACTIVE_SHOWING_WEB_DRAWER:
            if (mCurState != State.ACTIVE_SHOWING_WEB_DRAWER) {
                switch (preState) {
                case BERTH_LEFT:
                case BERTH_RIGHT:
                    // ACTIVE still sees the folded state and unfolds the logo first.
                    updateView(State.ACTIVE);
                    updateView(State.ACTIVE_SHOWING_WEB_DRAWER);
                    break;
                case ACTIVE_LEFT:
                case ACTIVE_RIGHT:
                    // hide() also cancels the fold queued by the nested ACTIVE step just above,
                    // and it removes the window while the drawer is open.
                    hide();
                    isShowingWebDrawer = true;
                    // The callback clears the flag before calling show(), since show() does
                    // nothing while isShowingWebDrawer is true. show() then re-enters ACTIVE and
                    // queues a new fold.
                    WebDrawerDialogManager.show(getContext(), AppConfig.getFloatUrl(), dialogInterface -> {
                            isShowingWebDrawer = false;
                            show();
                        });
                    AppConfig.setShowFloatLogoNew(false);
                    break;
                }
                mCurState = State.ACTIVE_SHOWING_WEB_DRAWER;
            }
            break;
        }
    }

    /**
     * Folded look: the image width goes back to WRAP_CONTENT and the whole window drops to 0.7
     * alpha.
     */
    private void berth(ImageView logoIv, String newDrawableName, String drawableName) {
        if (AppConfig.isShowFloatLogoNew()) {
            logoIv.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    ResIdUtil.getDrawableId(getContext(), newDrawableName)));
        } else {
            logoIv.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    ResIdUtil.getDrawableId(getContext(), drawableName)));
        }
        ViewGroup.LayoutParams params = logoIv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        logoIv.setLayoutParams(params);
        translucence(true);
    }

    /**
     * Unfolded look: the full logo at the width given by the dp_45 dimension resource, with the
     * window at full alpha.
     */
    private void expand(ImageView logoIv) {
        logoIv.setImageDrawable(ContextCompat.getDrawable(getContext(),
                ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo")));
        ViewGroup.LayoutParams params = logoIv.getLayoutParams();
        params.width = getContext().getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
        logoIv.setLayoutParams(params);
        translucence(false);
    }

    /**
     * Alpha is a window attribute, so it changes the whole floating window and needs the view to
     * be attached.
     */
    private void translucence(boolean isItTranslucent) {
        if (isItTranslucent) {
            mParams.alpha = 0.7f;
        } else {
            mParams.alpha = 1f;
        }
        mWindowManager.updateViewLayout(this, mParams);
    }

    private void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(HANDLER_HIDE_LOGO);
                // A click in drawer state returns to ACTIVE. From a berthed or active side state
                // it opens the drawer, unfolding a berthed logo first.
                if (mCurState == State.ACTIVE_SHOWING_WEB_DRAWER) {
                    updateView(State.ACTIVE);
                } else {
                    updateView(State.ACTIVE_SHOWING_WEB_DRAWER);
                }
            }
        });
    }

    /**
     * Each call queues one more message. hide, any touch and any click remove all queued ones.
     */
    private void notifyHideLogo() {
        mHandler.sendEmptyMessageDelayed(HANDLER_HIDE_LOGO, DELAY_TIME);
    }

    private interface FloatWindowCallback{
        void hideLogo();
    }

    static class FloatWindowHandler extends Handler {
        private FloatWindowCallback mCallback;

        public FloatWindowHandler(FloatWindowCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_HIDE_LOGO:
                mCallback.hideLogo();
                break;
            }
        }
    }

    /**
     * ACTIVE never persists past its own updateView call, because it always ends by entering
     * ACTIVE_LEFT or ACTIVE_RIGHT, which MOVING or ACTIVE_SHOWING_WEB_DRAWER may then overwrite.
     */
    enum State {
        INIT, ACTIVE, ACTIVE_LEFT, ACTIVE_RIGHT, ACTIVE_SHOWING_WEB_DRAWER, BERTH_LEFT, BERTH_RIGHT, MOVING
    }
}
