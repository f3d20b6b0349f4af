/*
 * Real-name certification screen that validates a name and an ID number and submits them with
 * CommonApiRequest. It reports the outcome to a CertificationCallback held in a static field.
 * CertificationRequestListener reads that field on success, and onActivityClose reports
 * cancellation through it, so newInstance must set it before the fragment is shown.
 */
package com.galrelor.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Objects;

public class EjCertificationFragment extends EjBaseFragment {

    private TextView mMsgTv;
    private EditText mNameEt;
    private EditText mIdNumberEt;
    private Button mSubmitBtn;

    /**
     * Static, so all instances share it; each newInstance call overwrites it, and it outlives the
     * fragment.
     */
    static CertificationCallback sCallback;

    public static Fragment newInstance(CertificationCallback callback) {
        sCallback = callback;
        return new EjCertificationFragment();
    }

    @Override
    protected void initView(View view) {
        mMsgTv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_cert_msg_tv"));
        mNameEt = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_cert_name_et"));
        mIdNumberEt = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_cert_id_number_et"));
        mSubmitBtn = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_cert_submit_btn"));
        // 段落缩进
        SpannableStringBuilder builder = new SpannableStringBuilder("缩进" + mMsgTv.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // The span covers indices 0 to 2, exactly the two prefixed characters.
        builder.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mMsgTv.setText(builder);

        mSubmitBtn.setOnClickListener(v -> {
            String name = mNameEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_real_name_nonnull"));
                return;
            }
            String idNumber = mIdNumberEt.getText().toString();
            // Only the length is checked: the ID must be exactly 18 characters, so 17 or 19 shows
            // the error toast.
            if (TextUtils.isEmpty(idNumber) || idNumber.length() != 18) {
                ToastUtil.showToast(getContext(), WrapStringUtil.getString("ej_msg_id_number_error"));
                return;
            }
            CommonApiRequest.getDefault().certification(
                    getContext(),
                    name,
                    idNumber,
                    true,
                    new CertificationRequestListener(this)
            );
        });
    }

    @Override
    public boolean onActivityClose() {
        // Closing the activity counts as a cancel whenever a callback is registered.
        if (sCallback != null) {
            sCallback.onCanceled();
        }
        return super.onActivityClose();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(Objects.requireNonNull(getContext()), "ej_view_cert");
    }
}
