/*
 * Shows a payment screen that lists the pay modes carried in the host activity's intent and routes
 * a tapped mode to one of three flows. initView binds the views and makes this fragment the
 * adapter's click listener. initData then reads the pay params, fills in the account, amount and
 * customer-service text, and sizes the grid. A "platform" tag swaps in a confirm fragment,
 * "smspay" sends the SMS request, and any other tag places an order whose pay URL opens in a web
 * fragment. Failures report payFailure to the SDK callbacks and close the activity, while closing
 * the activity reports payCancel.
 */
package com.galrelor.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.adapter.PayModeListAdapter;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.List;
import java.util.Objects;

public class EjPayFragment extends EjBaseFragment implements OnItemClickListener {

	private TextView mAccountTv;
	private TextView mOrderAmountTv;
	private GridView mPayModeGv;
	private TextView mCustomerServiceQq;
	private TextView mCustomerServicePhone;
	private SdkPayParams mPayParams;
	/**
	 * Created with the fragment, so initEvent can attach the click listener before initData gives
	 * the adapter its data and hands it to the grid.
	 */
	private PayModeListAdapter mAdapter = new PayModeListAdapter();

	@Override
	protected int getLayoutId() {
		// requireNonNull throws if the fragment is not attached to an activity when the layout id
		// is resolved.
		return ResIdUtil.getLayoutId(Objects.requireNonNull(getActivity()), "ej_view_pay");
	}

	@Override
	protected void initView(View containView) {

		this.mAccountTv = containView
				.findViewById(ResIdUtil.getViewId(Objects.requireNonNull(getActivity()), "ej_pay_account_tv"));
		this.mOrderAmountTv = containView
				.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_order_amount_tv"));
		this.mPayModeGv = containView
				.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_mode_gv"));
		this.mCustomerServiceQq = containView
				.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_qq_tv"));
		this.mCustomerServicePhone = containView
				.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_phone_tv"));

		// Runs after the views are bound, so the listener is in place before initData calls
		// setAdapter.
		initEvent();
	}

	protected void initEvent() {
		this.mAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Throws NullPointerException when the intent has no extras at all; the rest of
			// initData dereferences mPayParams without a null check.
			this.mPayParams = Objects.requireNonNull(intent.getExtras())
					.getParcelable(EjPayActivity.EXTRA_PAY_PARAMS);
			String userName = AppConfig.getUserName();
			// isEmpty covers both null and "", so an account without a user name shows its uid
			// instead.
			if (TextUtils.isEmpty(userName)) {
				userName = AppConfig.getUid();
			}
			this.mAccountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_account"), userName));
			// The formatted amount text is colored by getAmountSpannableString from the money sign
			// onward.
			this.mOrderAmountTv.setText(getAmountSpannableString(getString(
					ResIdUtil.getStringId(getActivity(), "ej_pay_order_amount"),
					mPayParams.getAmount())));
			this.mCustomerServiceQq.setText(getString(
					ResIdUtil.getStringId(getActivity(), "ej_pay_cs_qq"),
					AppConfig.getCustomerServiceQq()));
			this.mCustomerServicePhone.setText(getString(
					ResIdUtil.getStringId(getActivity(), "ej_pay_cs_phone"),
					AppConfig.getCustomerServicePhone()));
			List<SdkPayParams.PayMode> allPayModes = mPayParams.getOfficialParams().getPayModes();
			this.mAdapter.setData(allPayModes);
			// With fewer than three modes there is one column per mode, so 2 modes give 2 columns.
			// With three or more, landscape forces 3 columns and portrait keeps the layout's own
			// column count.
			if (allPayModes.size() < 3) {
				this.mPayModeGv.setNumColumns(allPayModes.size());
			} else {
				if (this.getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_LANDSCAPE) {
					this.mPayModeGv.setNumColumns(3);
				}
			}
			this.mPayModeGv.setAdapter(this.mAdapter);
		}
	}

	/**
	 * Colors red everything from the first occurrence of the money-sign string to the end. For
	 * example, a sign at index 7 in a 12-character text makes characters 7 to 11 red. If the sign
	 * is absent (indexOf returns -1), the text stays plain.
	 */
	private SpannableString getAmountSpannableString(String totalAmountText) {
		SpannableString spannableString = new SpannableString(totalAmountText);
		int start = totalAmountText.indexOf(WrapStringUtil.getString("ej_char_money"));
		if (start > -1) {
			spannableString.setSpan(new ForegroundColorSpan(Color.RED),
					start, totalAmountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	@Override
	public void onItemClick(View itemView, int itemPosition) {
		// The position indexes the same list passed to the adapter in initData, so item and mode
		// line up while that list is unchanged.
		SdkPayParams.PayMode payMode = mPayParams.getOfficialParams().getPayModes().get(itemPosition);
		// Putting the constant first means a null tag falls through to the web-pay branch instead
		// of throwing.
		if ("platform".equals(payMode.getPayTag())) {
			platformPay();
		} else if ("smspay".equals(payMode.getPayTag())) {
			//短信支付
			smsPay();
		} else {
			//默认网页支付
			pay(payMode.getPayTag());
		}
	}


	@Override
	public boolean onActivityClose() {
		// The cancel is reported before the base class handles the close, and the base result is
		// returned unchanged.
		OfficialSdk.getInstance().getSdkCallbacks().payCancel();
		return super.onActivityClose();
	}

	public static Fragment newInstance() {
		return new EjPayFragment();
	}

	private void pay(final String payTag) {
		// Both onError and onFailure go to payFailure. On success the data must be an OrderInfo,
		// or the cast throws.
		CommonApiRequest.getDefault().commonPay(getActivity(), mPayParams, payTag, new HttpRequestListenerHelper() {
			@Override
			public <T> void onSuccess(RequestResult<T> result) {
				OrderInfo orderInfo = (OrderInfo)result.getData();
				toWebPay(orderInfo.getPayUrl());
			}

			@Override
			public void onError(String errorMessage) {
				payFailure(errorMessage);
			}

			@Override
			public void onFailure(String failureMessage) {
				payFailure(failureMessage);
			}
		});
	}

	private void platformPay() {
		replaceFragment(EjPlatformConfirmFragment.newInstance());
	}

	private void smsPay() {
		// The response handler takes no action; only onError reports a failure, which also closes
		// the activity.
		CommonApiRequest.getDefault().smsPay(getActivity(), mPayParams, new HttpRequestListener() {
			@Override
			public <T> void onResponse(RequestResult<T> result) {

			}

			@Override
			public void onError(String errorMessage) {
				payFailure(errorMessage);
			}
		});
	}

	private void toWebPay(String payUrl) {
		replaceFragment(EjPayWebFragment.newInstance(payUrl));
	}

	private void payFailure(String message) {
		// The SDK is notified before the activity is finished, so the callback runs while the
		// fragment is still attached.
		OfficialSdk.getInstance().getSdkCallbacks().payFailure(message);
		finishActivity();
	}


	/**
	 * Maps message codes onto PayCallback: 0 and 2 must carry an OrderInfo, 1 and 3 a String,
	 * otherwise the cast throws ClassCastException. Any other code is ignored.
	 */
	static class PayHandler extends Handler {

		private PayCallback mCallback;

		public PayHandler(@NonNull PayCallback callback) {
			mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mCallback.onPlaceOrderSuccess((OrderInfo)msg.obj);
					break;
				case 1:
					mCallback.onPlaceOrderFailure((String)msg.obj);
					break;
				case 2:
					mCallback.onPlatformPaySuccess((OrderInfo)msg.obj);
					break;
				case 3:
					mCallback.onPlatformPayFailure((String)msg.obj);
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Builds a new handler on each call, bound to a fresh PayHandlerImpl of the given fragment.
	 * The no-argument Handler constructor uses the calling thread's Looper, so messages are
	 * handled on that thread.
	 */
	static PayHandler getHandler(EjPayFragment fragment) {
		return new PayHandler(fragment.new PayHandlerImpl());
	}

	/**
	 * An inner class so its callbacks can reach the enclosing fragment's toWebPay and payFailure.
	 */
	private class PayHandlerImpl implements PayCallback {

		@Override
		public void onPlaceOrderSuccess(OrderInfo orderInfo) {
			//呼起网页支付
			toWebPay(orderInfo.getPayUrl());
		}

		@Override
		public void onPlaceOrderFailure(String message) {
			//下单或呼起网页支付失败
			payFailure(message);
		}

		@Override
		public void onPlatformPaySuccess(OrderInfo orderInfo) {

		}

		@Override
		public void onPlatformPayFailure(String message) {
			//下单或平台币支付失败
			payFailure(message);
		}
	}

	private interface PayCallback {
		/**
		 * 下单成功
		 *
		 * @param orderInfo 订单信息
		 */
		void onPlaceOrderSuccess(OrderInfo orderInfo);

		/**
		 * 下单失败
		 *
		 * @param msg 失败信息
		 */
		void onPlaceOrderFailure(String msg);

		/**
		 * 底层调用平台币支付成功
		 *
		 * @param orderInfo 订单信息
		 */
		void onPlatformPaySuccess(OrderInfo orderInfo);

		/**
		 * 底层调用平台币支付失败
		 *
		 * @param msg 失败信息
		 */
		void onPlatformPayFailure(String msg);
	}
}
