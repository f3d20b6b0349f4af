/*
 * Backs the pay screen's list of pay modes, reusing one cell layout per row. At bind time it finds
 * the icon, the label and the cell's views by resource name. A click on a cell reports the row
 * position to the listener. setData replaces the list and redraws, and getCount treats a null list
 * as empty.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay mode cells of the pay screen: an icon "ej_ic_pay_" + tag and a label "ej_pay_mode_" + tag
 * for each mode, e.g. ej_ic_pay_wechat and ej_pay_mode_wechat.
 */
public class PayModeListAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so the list shows no rows before setData is called.
     */
    private List<SdkPayParams.PayMode> mPayModes = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setData(List<SdkPayParams.PayMode> payModes) {
        // The caller's list is kept as it is, not copied, so changes the caller makes later appear
        // on the next redraw.
        this.mPayModes = payModes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mPayModes == null ? 0 : mPayModes.size();
    }

    @Override
    public SdkPayParams.PayMode getItem(int position) {
        return mPayModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a mode across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The adapter is created before the fragment has a context, so the parent's is used.
        Context context = parent.getContext();
        ViewHolder holder;
        // Only a new cell inflates the layout and looks its views up by name; the holder kept in
        // the tag spares recycled cells those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(ResIdUtil.getLayoutId(context, "ej_item_pay_mode"), parent, false);
            holder = new ViewHolder();
            holder.iconIv = ResUtil.getView(convertView, "ej_item_pay_mode_iv");
            holder.labelTv = ResUtil.getView(convertView, "ej_item_pay_mode_tv");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String payTag = getItem(position).getPayTag();
        // Tag "alipay", for example, looks up the drawable "ej_ic_pay_alipay".
        holder.iconIv.setImageResource(ResIdUtil.getDrawableId(context, "ej_ic_pay_" + payTag));
        int labelId = ResIdUtil.getStringId(context, "ej_pay_mode_" + payTag);
        // A tag the SDK has no label for shows the tag itself.
        if (labelId != 0) {
            holder.labelTv.setText(labelId);
        } else {
            holder.labelTv.setText(payTag);
        }
        // Set again on every bind, so a recycled cell reports its current position; the listener
        // is read at click time, so one set later still works.
        convertView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView labelTv;
    }
}
