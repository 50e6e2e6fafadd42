/*
 * Bottom sheet offering customer consultation by QQ and by phone. A newInstance overload stores in
 * the arguments which rows to show and whether to force the default contacts. onViewCreated reads
 * those flags, hides rows, and takes the QQ and phone values from the user info, with
 * string-resource fallbacks. Clicking a row hands the stored value to the QQ or dialer helper,
 * closes the sheet when that helper succeeds, and notifies the optional ConsultListener.
 * Dismissals are forwarded to the optional dismiss listener.
 */
package com.tellenix.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.social.qq.QqUtils;
import com.tellenix.util.AppInfoUtils;
import com.tellenix.util.StringUtils2;
import com.sytatia.escode.R;

public class ChatWithServiceDialog extends BottomSheetDialogFragment {

	public static final String TAG = "ChatWithServiceDialog";

	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
	 */
	Unbinder unbinder;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_qq_num)
	TextView mTvQqNum;
	@BindView(R.id.ll_qq_consult)
	RelativeLayout mLlQqConsult;
	@BindView(R.id.tv_phone_num)
	TextView mTvPhoneNum;
	@BindView(R.id.ll_tel_consult)
	RelativeLayout mLlTelConsult;

	private DialogInterface.OnDismissListener dismissListener;
	private ConsultListener consultListener;
	/**
	 * Contact values chosen in onViewCreated and reused by the click handler, so clicks rely on
	 * onViewCreated having run.
	 */
	private String qqNum;
	private String phoneNum;

	/**
	 * 显示QQ咨询和电话咨询
	 */
	public static ChatWithServiceDialog newInstance() {
		return newInstance(true, true);
	}

	/**
	 * @param showQQ  是否显示QQ咨询
	 * @param showTel 是否显示电话咨询
	 */
	public static ChatWithServiceDialog newInstance(boolean showQQ, boolean showTel) {
		Bundle args = new Bundle();
		// The two-flag overload leaves DATA3 unset, so getBoolean later reads false and the user
		// info values are preferred.
		args.putBoolean("DATA1", showQQ);
		args.putBoolean("DATA2", showTel);
		ChatWithServiceDialog fragment = new ChatWithServiceDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * @param showQQ     是否显示QQ咨询
	 * @param showTel    是否显示电话咨询
	 * @param useDefault 是否使用默认配置
	 */
	public static ChatWithServiceDialog newInstance(boolean showQQ, boolean showTel, boolean useDefault) {
		Bundle args = new Bundle();
		args.putBoolean("DATA1", showQQ);
		args.putBoolean("DATA2", showTel);
		args.putBoolean("DATA3", useDefault);
		ChatWithServiceDialog fragment = new ChatWithServiceDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Both setters return this, so they can be chained before showDialog.
	 */
	public ChatWithServiceDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	public ChatWithServiceDialog setConsultListener(ConsultListener consultListener) {
		this.consultListener = consultListener;
		return this;
	}

	public void showDialog(FragmentManager fragmentManager) {
		// Shows the sheet under the fixed TAG, so the FragmentManager can find it by that name.
		super.show(fragmentManager, TAG);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_chat_with_service, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views after the base teardown; the next onCreateView binds again.
		unbinder.unbind();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@OnClick({R.id.ll_qq_consult, R.id.ll_tel_consult})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_qq_consult:
				// The sheet closes only when the helper returns true, but the listener is told of
				// the consult attempt either way.
				if (QqUtils.startChat(getContext(), qqNum)) {
					dismiss();
				}
				if (consultListener != null) {
					consultListener.onQqConsult();
				}
				break;
			case R.id.ll_tel_consult:
				if (AppInfoUtils.dialPhone(getContext(), phoneNum)) {
					dismiss();
				}
				if (consultListener != null) {
					consultListener.onTelConsult();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments must come from a newInstance overload; a fragment built without arguments
		// fails here.
		final boolean showQQ = getArguments().getBoolean("DATA1");
		final boolean showTel = getArguments().getBoolean("DATA2");
		final boolean showDefault = getArguments().getBoolean("DATA3");
		mLlQqConsult.setVisibility(showQQ ? View.VISIBLE : View.GONE);
		mLlTelConsult.setVisibility(showTel ? View.VISIBLE : View.GONE);
		qqNum = UserInfo.getInstance().getCs();
		// Falls back to a string resource when the user info value is empty or defaults were
		// requested. E.g. with DATA3 true, the resource values are shown even if the user info
		// holds a number.
		if (StringUtils2.isEmpty(qqNum) || showDefault) {
			qqNum = getString(R.string.about_tip_mailbox);
		}
		mTvQqNum.setText(qqNum);
		phoneNum = EverStarApplication.getUserInfo().getPhoneService();
		if (StringUtils2.isEmpty(phoneNum) || showDefault) {
			phoneNum = getString(R.string.everstar_400);
		}
		mTvPhoneNum.setText(phoneNum);
	}

	/**
	 * Told which consult row was tapped, after the contact helper has been tried.
	 */
	public interface ConsultListener {
		void onQqConsult();

		void onTelConsult();
	}
}
