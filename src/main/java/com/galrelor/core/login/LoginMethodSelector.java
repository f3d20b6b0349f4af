/*
 * Builds the login-method screen on BaseLogin, with a quick-game button that runs the inherited
 * visitor() flow and an account-login button that reports through Callback. The callback goes both
 * to the base class and to a local field typed as Callback, so this class can reach
 * onToAccountLogin. initView does all the setup in order: it finds the buttons, adds any
 * other-login fragment from the OfficialSdk extra view, sizes the icons, and finally attaches the
 * click listeners.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

import java.util.Objects;

public class LoginMethodSelector extends BaseLogin<LoginMethodSelector.Callback> {

    private TextView mQuickGameBtn;
    private TextView mAccountLoginBtn;

    private FragmentManager mFragmentManager;

    /**
     * The same object given to super, kept here with the narrower Callback type so that
     * onToAccountLogin can be called.
     */
    private Callback mCallback;

    public LoginMethodSelector(Context context, FragmentManager fragmentManager, Callback callback) {
        super(context, callback);
        mFragmentManager = fragmentManager;
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        // requireNonNull throws a NullPointerException at this point if the context is null,
        // before the resource lookup runs.
        return ResIdUtil.getLayoutId(Objects.requireNonNull(mContext), "ej_view_login_method_selector");
    }

    @Override
    public void initView(View view) {
        mQuickGameBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_btn"));
        mAccountLoginBtn = view.findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_btn"));
        setExtraView();
        initIconsView();
        // Listeners are attached last, after both button fields are set, because initEvent
        // dereferences them.
        initEvent();
    }

    private void setExtraView(){
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (extraView!=null){
            EjBaseFragment otherLoginFragment = extraView.getOtherLoginFragment();
            // Adds the fragment only when the container is empty, so building the view again does
            // not add a second one on top.
            if (otherLoginFragment!=null&&mFragmentManager.findFragmentById(ResIdUtil.getViewId(mContext,"ej_container_other_login"))==null){
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.add(ResIdUtil.getViewId(mContext,"ej_container_other_login"),otherLoginFragment);
                transaction.commit();
            }
        }
    }

    private void initIconsView() {
        int iconWidth = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable speedinessGameLeft = ContextCompat.getDrawable(Objects.requireNonNull(mContext), ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        // setCompoundDrawables uses the bounds already on the drawable, so they must be set first;
        // the first slot places the icon left of the label.
        speedinessGameLeft.setBounds(0, 0, iconWidth, iconHeight);
        mQuickGameBtn.setCompoundDrawables(speedinessGameLeft, null, null, null);
        Drawable accountLoginLeft = ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        accountLoginLeft.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginBtn.setCompoundDrawables(accountLoginLeft, null, null, null);
    }

    public void initEvent() {
        mQuickGameBtn.setOnClickListener(view -> visitor());
        mAccountLoginBtn.setOnClickListener(view -> mCallback.onToAccountLogin());
    }

    /**
     * Adds the account-login jump to what BaseLogin.Callback declares.
     */
    public interface Callback extends BaseLogin.Callback {

        void onToAccountLogin();

    }

}
