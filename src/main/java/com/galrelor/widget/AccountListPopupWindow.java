/*
 * Shows the account list in a popup with a footer row for adding and deleting users, and reports
 * the picked account or an add request back to the caller. The constructor sets the popup flags
 * and size, inflates the content, builds the adapter from AccountManager's accounts, adds the
 * footer, then wires the clicks, so the adapter exists before any listener setter runs. Row taps
 * and the add actions both dismiss the popup before calling the caller's listener. The footer
 * swaps between an add/delete row and a finish button as delete mode is entered and left.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.adapter.AccountList2Adapter;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;

public class AccountListPopupWindow extends PopupWindow implements View.OnClickListener, OnItemClickListener {
    private Context mContext;
    private ListView mListView;
    private ViewGroup mAddDeleteLayout;
    private TextView mAddUserTv;
    private TextView mDeleteUserTv;
    private TextView mDeleteFinishTv;

    private AccountList2Adapter mAdapter;

    private SelectAccountListener mSelectAccountListener;
    private AddUserListener mAddUserListener;


    public AccountListPopupWindow(Context context, int width, int height) {
        super(context);
        this.mContext = context;
        // Focusable and outside-touchable with a background set let a touch outside or the back
        // key close the popup.
        setBackgroundDrawable(ContextCompat.getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_shape_popup_window_background")));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setWidth(width);
        setHeight(height);

        View contentView = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_account_selector_popup"), null);
        setContentView(contentView);
        initView(contentView);
        initEvent();
        initData();
    }

    private void initView(View view) {
        mListView = view.findViewById(ResIdUtil.getViewId(mContext, "ej_account_selector_popup_lv"));
        // The adapter gets the account list once here, while onItemClick reads AccountManager's
        // list again at tap time and indexes it by the row position.
        mAdapter = new AccountList2Adapter(AccountManager.getDefault().getAccounts());
        mListView.setAdapter(mAdapter);
        initFloorView();
    }

    private void initFloorView() {
        // Inflated with the ListView as parent but not attached, so its layout params suit the
        // list; it is attached as a footer at the end of this method.
        View floor = LayoutInflater.from(mContext).inflate(ResIdUtil.getLayoutId(mContext, "ej_view_account_list_floor"), mListView, false);
        mAddDeleteLayout = floor.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_floor_add_delete_ll"));
        mAddUserTv = floor.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_floor_add_user_tv"));
        mDeleteUserTv = floor.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_floor_delete_user_tv"));
        mDeleteFinishTv = floor.findViewById(ResIdUtil.getViewId(mContext, "ej_account_list_floor_delete_finish_tv"));

        // Index 0 is the left compound drawable, and the layout must supply one or setBounds fails
        // on null. The bounds are forced to a dp_20 square and set back with setCompoundDrawables,
        // which uses those bounds rather than the drawable's own size.
        Drawable addDrawable = mAddUserTv.getCompoundDrawables()[0];
        addDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")), mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")));
        mAddUserTv.setCompoundDrawables(addDrawable, null, null, null);

        Drawable deleteDrawable = mDeleteUserTv.getCompoundDrawables()[0];
        deleteDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")), mContext.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_20")));
        mDeleteUserTv.setCompoundDrawables(deleteDrawable, null, null, null);

        mListView.addFooterView(floor);
    }



    private void initEvent() {
        mAddUserTv.setOnClickListener(this);
        mDeleteUserTv.setOnClickListener(this);
        mDeleteFinishTv.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (v.getId() == ResIdUtil.getViewId(mContext, "ej_account_list_floor_add_user_tv")) {
            addUser();
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_account_list_floor_delete_user_tv")) {
            // Entering delete mode: after the adapter call, the finish button is shown and the
            // add/delete row hidden; the visibility checks only skip sets that would change
            // nothing.
            mAdapter.deleteUser();
            if (mDeleteFinishTv.getVisibility() != View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.VISIBLE);
            }
            if (mAddDeleteLayout.getVisibility() == View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == ResIdUtil.getViewId(mContext, "ej_account_list_floor_delete_finish_tv")) {
            // Leaving delete mode makes the same adapter call, then restores the add/delete row
            // and hides finish, the reverse of the branch above.
            mAdapter.deleteUser();
            if (mDeleteFinishTv.getVisibility() == View.VISIBLE) {
                mDeleteFinishTv.setVisibility(View.GONE);
            }
            if (mAddDeleteLayout.getVisibility() != View.VISIBLE) {
                mAddDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The popup is dismissed before the callback runs, so it is already closing when the
        // listener acts.
        dismiss();
        if (mSelectAccountListener != null)
            mSelectAccountListener.select(AccountManager.getDefault().getAccounts().get(position));
    }

    /**
     * Empty; the list data is loaded in initView.
     */
    private void initData() {
    }

    public void setSelectAccountListener(SelectAccountListener selectAccountListener) {
        this.mSelectAccountListener = selectAccountListener;
    }

    /**
     * Stores the caller's listener and routes the adapter's own add-user callback through addUser,
     * so both that and the footer add button dismiss the popup first. Calling this again replaces
     * the stored listener.
     */
    public void setAddUserListener(AddUserListener addUserListener) {
        this.mAddUserListener = addUserListener;
        mAdapter.setAddUserListener(new AddUserListener() {
            @Override
            public void execute() {
                addUser();
            }
        });
    }

    /**
     * Shared by the footer add button and the adapter's callback; with no listener set it only
     * dismisses.
     */
    private void addUser() {
        dismiss();
        if (mAddUserListener != null)
            mAddUserListener.execute();
    }

    /**
     * Called with the Account found at the tapped row's position.
     */
    public interface SelectAccountListener {
        void select(Account account);
    }
}
