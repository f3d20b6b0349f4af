/*
 * Shows the text of a ShareMessage that is passed in the fragment arguments.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galrelor.model.ShareMessage;
import com.galrelor.utils.ResIdUtil;

import java.util.Objects;

public class EjShareMsgFragment extends EjBaseFragment {
    private static final String KEY_SHARE_MESSAGE = "key_share_message";

    private TextView mContentTv;

    /**
     * Stores the message as a Parcelable argument under KEY_SHARE_MESSAGE, the key that initData
     * reads back.
     */
    public static Fragment newInstance(ShareMessage shareMessage) {
        EjShareMsgFragment fragment = new EjShareMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_MESSAGE, shareMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Arguments are required, and requireNonNull throws without them, while a bundle lacking
        // the message just leaves the text view unchanged; mContentTv comes from initView.
        Bundle arguments = Objects.requireNonNull(getArguments());
        ShareMessage shareMessage = arguments.getParcelable(KEY_SHARE_MESSAGE);
        if (shareMessage != null) {
            mContentTv.setText(shareMessage.message);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_share_msg");
    }

    @Override
    protected void initView(View view) {
        mContentTv = view.findViewById(ResIdUtil.getViewId(getContext(),"ej_share_content_tv"));
    }
}
