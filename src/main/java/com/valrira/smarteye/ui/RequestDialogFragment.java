package com.valrira.smarteye.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;

/**
 * Yes/no dialog. Confirm only runs the callback, cancel calls dismiss(), and the type must be set before
 * the view is created.
 */
public class RequestDialogFragment extends DialogFragment implements View.OnClickListener {

	private LinearLayout dialogLayout = null;
	private TextView messageView = null;
	private Button cancelButton = null, confirmButton = null;
	private int requestType = -1;
	private ConfirmListener callback = null;//确认按钮事件回调
	public static final int TYPE_CALIBRATE = 1;
	public static final int TYPE_RESET = 2;
	public static final int TYPE_REBOOT = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.request_dialog, container, false);
		bindViews(view);

		updateMessage(requestType);
		return view;
	}

	/**
	 * 设置操作类型
	 * 
	 * @param type
	 *            操作类型
	 */
	public void setRequestType(int type) {
		// Must be set before the view is created, because onCreateView reads it to choose the message.
		this.requestType = type;
		setCancelable(false);
	}

	/**
	 * 设置监听器 并显示对话框
	 * 
	 * @param callback
	 *            监听器
	 */
	public void setCallback(ConfirmListener callback) {
		// onClick calls this without a null check, so it must be set before the confirm button can
		// be pressed.
		this.callback = callback;
		setStyle(0, R.style.dialog);
	}

	/**
	 * 根据类型显示信息
	 * 
	 * @param type
	 */
	private void updateMessage(int type) {
		// Unknown types, including the initial -1, leave the layout's own visibility and text
		// unchanged.
		switch (type) {
		case TYPE_CALIBRATE:
			dialogLayout.setVisibility(View.VISIBLE);
			messageView.setText("校准数据将全部恢复默认设置\n" + "是否确认?");
			break;
		case TYPE_RESET:
			dialogLayout.setVisibility(View.VISIBLE);
			messageView.setText("设置数据将全部恢复默认设置\n" + "是否确认?");
			break;
		case TYPE_REBOOT:
			dialogLayout.setVisibility(View.VISIBLE);
			messageView.setText("此操作会重启锐眼智能盒\n" + "是否确认?");
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化UI
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		dialogLayout = (LinearLayout) view.findViewById(R.id.request_dialog);
		messageView = (TextView) view.findViewById(R.id.request_dialog_msg);
		cancelButton = (Button) view.findViewById(R.id.request_dialog_cancel);
		confirmButton = (Button) view.findViewById(R.id.request_dialog_confirm);
		// Attached only after both buttons have been looked up.
		initListeners();
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request_dialog_cancel:
			dismiss();
			break;

		case R.id.request_dialog_confirm:
			callback.onConfirm();
			break;
		}
	}
}
