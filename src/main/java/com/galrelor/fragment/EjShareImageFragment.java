/*
 * Shows the bitmap of a ShareImage that is passed in the fragment arguments.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.galrelor.model.ShareImage;
import com.galrelor.utils.ResIdUtil;

public class EjShareImageFragment extends EjBaseFragment {
    private static final String KEY_SHARE_IMAGE = "key_share_image";

    private ImageView mContentIv;

    /**
     * The image travels as a Parcelable argument under KEY_SHARE_IMAGE, so initData can still read
     * it after the fragment is recreated.
     */
    public static Fragment newInstance(ShareImage shareImage) {
        EjShareImageFragment fragment = new EjShareImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_IMAGE, shareImage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // mContentIv must already be set by initView; a missing ShareImage leaves the image view
        // as laid out.
        ShareImage shareImage = arguments.getParcelable(KEY_SHARE_IMAGE);
        if (shareImage != null) {
            mContentIv.setImageBitmap(shareImage.image);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_share_image");
    }

    @Override
    protected void initView(View view) {
        mContentIv = view.findViewById(ResIdUtil.getViewId(getContext(),"ej_share_content_iv"));
    }
}
