package com.galrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.listener.AddUserListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

import java.util.List;

/**
 * Rows of the saved accounts in the account popup. In delete mode each row shows a delete icon
 * that removes the account from AccountManager.
 */
public class AccountList2Adapter extends BaseAdapter {

    /**
     * May be null; getCount then gives 0, so getItem and getView are never reached for it. A
     * delete replaces it with AccountManager's list.
     */
    private List<Account> mAccounts;
    private boolean isDeleteMode;
    private OnItemClickListener mOnItemClickListener;
    private AddUserListener mAddUserListener;

    public AccountList2Adapter(List<Account> accounts) {
        this.mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Account getItem(int position) {
        // Only called for positions below getCount.
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a delete the rows below shift and their ids change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get their holder stored in the tag; recycled rows reuse it.
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context)
                    .inflate(ResIdUtil.getLayoutId(context, "ej_item_account_list"), parent, false);
            holder = new ViewHolder();
            holder.nameTv = ResUtil.getView(convertView, "ej_item_account_name_tv");
            holder.deleteIv = ResUtil.getView(convertView, "ej_item_account_delete_iv");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getItem(position).getUserName());
        // Set on every bind, as a recycled row may have been drawn in the other mode.
        holder.deleteIv.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because a recycled row still holds the position it
        // had before.
        holder.deleteIv.setOnClickListener(v -> deleteAccount(v.getContext(), position));
        convertView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    private void deleteAccount(Context context, int position) {
        // position is this adapter's row index; it matches AccountManager's index only while
        // mAccounts is the list AccountManager gave.
        AccountManager.getDefault().removeAccount(context, position);
        // Rows are read again from AccountManager, so a position here is the same index the
        // popup uses when an account is picked.
        mAccounts = AccountManager.getDefault().getAccounts();
        notifyDataSetChanged();
        // With no account left there is nothing to pick, so the user goes on to add one.
        if (getCount() == 0 && mAddUserListener != null) {
            mAddUserListener.execute();
        }
    }

    /**
     * Switches delete mode on or off; the popup calls it both to start and to finish deleting.
     */
    public void deleteUser() {
        // A toggle: calling it twice leaves delete mode as it was. The notify redraws every
        // visible row with or without its icon.
        isDeleteMode = !isDeleteMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setAddUserListener(AddUserListener addUserListener) {
        this.mAddUserListener = addUserListener;
    }

    private static class ViewHolder {
        TextView nameTv;
        ImageView deleteIv;
    }
}
