/*
 * Dialog fragment that shows one fixed message chosen by an error type and closes on its single
 * button. Call showErrorDialog first: it records the type and sets the style. onCreateView later
 * inflates the layout, binds the views, wires the button and fills the message from that type. A
 * type outside the six constants leaves the layout as inflated.
 */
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

public class ErrorDialogFragment extends DialogFragment implements View.OnClickListener {

	private LinearLayout verifyLayout = null;
	private TextView messageView = null;
	private Button confirmButton = null;
	private int errorType = -1;
	
	/**
	 * Each constant picks one message in updateMessage, and all six make the verify layout
	 * visible.
	 */
	public static final int ERROR_CONNECT = 1;
	public static final int ERROR_NO_SD_CARD = 2;
	public static final int ERROR_SD_LOCKED = 3;
	public static final int ERROR_SD_FULL = 4;
	public static final int ERROR_PHOTO_SD_FULL = 5;
	public static final int ERROR_PHOTO_NO_SD = 6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notified_dialog, container,
				false);
		bindViews(view);
		initListeners();

		updateMessage(errorType);
		return view;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param type
	 */
	public void showErrorDialog(int type) {
		// Stored before setStyle is called, so the view built afterwards finds the type.
		this.errorType = type;
		// Style 0 is STYLE_NORMAL; setStyle has no effect once the dialog exists, so this call
		// must come before the fragment is shown.
		setStyle(0, R.style.dialog);
	}

	/**
	 * 根据类型显示信息
	 * 
	 * @param type
	 */
	private void updateMessage(int type) {
		// getDialog() is the dialog already made for this fragment when it is shown as a dialog;
		// taps outside it will not close it.
		getDialog().setCanceledOnTouchOutside(false);
		switch (type) {
		case ERROR_CONNECT:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("连接异常!\n" + "请按下锐眼智能盒上的切换热点按钮\n"
					+ "之后在设置 - 网络连接 - 查找设备 中连接设备");
			break;
		case ERROR_NO_SD_CARD:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("记录仪无SD卡，录像已停止!");
			break;
		case ERROR_SD_LOCKED:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("记录仪SD卡锁定文件较多，录像已停止!");
			break;
		case ERROR_SD_FULL:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("记录仪SD卡空间不足，录像已停止!");
			break;
		case ERROR_PHOTO_SD_FULL:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("记录仪SD卡空间不足，拍照失败!");
			break;
		case ERROR_PHOTO_NO_SD:
			verifyLayout.setVisibility(View.VISIBLE);
			messageView.setText("记录仪不存在SD卡，拍照失败!");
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
		verifyLayout = (LinearLayout) view.findViewById(R.id.verify_dialog);
		messageView = (TextView) view
				.findViewById(R.id.loading_dialog_message);
		confirmButton = (Button) view.findViewById(R.id.loading_dialog_btn);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button is the only view wired to this listener, and it just dismisses the
		// dialog.
		case R.id.loading_dialog_btn:
			dismiss();
			break;
		}
	}
}
