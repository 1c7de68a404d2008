/*
 * Shows one picture, either a local file or one listed from the device. It offers share for local
 * files, download for device files, and delete for both. The entity and the local flag come from
 * the launching intent. getSize() serves as the file path for decoding, sharing and local
 * deletion, while getTitle() gives the device path once each - is turned into /. Download results
 * and network state arrive as EventBroadcaster events and are posted again to the handler. Leaving
 * the foreground closes the dialog and cancels any transfer.
 */
package com.valrira.smarteye.dvr;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.ShareHelper;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteyelibrary.custom_ui.zoomphoto.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件浏览
 * 
 */
public class ShowPicFile extends FragmentActivity implements View.OnClickListener, MessageListener {

	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;
	/**
	 * 标题名称
	 */
	private TextView titleName;
	/**
	 * 图片控件
	 */
	PhotoView photoView;
	/**
	 * 分享按钮
	 */
	private Button shareButton;
	/**
	 * 删除按钮
	 */
	private Button deleteButton;
	/**
	 * 下载按钮
	 */
	Button downloadButton;
	/**
	 * 图片对象
	 */
	PicEntity picEntity;
	/**
	 * true：本地图片
	 */
	private boolean localFile = false;

	/**
	 * Posted to open the wait dialog. Download results arrive as FragmentCamera event codes and
	 * are posted with the same values as the codes below.
	 */
	private final int msgShowDialog = 10;

	private final int msgDownloadOk = 0;
	private final int msgDownloadFail = 1;
	private final int msgDownloadCancel = 2;
	private final int msgDownloadNone = 3;
	/**
	 * Posted from NetwordState events, one for a true value and one for a false value.
	 */
	private final int msgNetworkOn = 7;
	private final int msgNetworkOff = 8;

	ConnectDialog dialog;

	/**
	 * Built with this activity; set to null in onDestroy after the listener is removed.
	 */
	Handler handler = new ShowPicFileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pic_file);
		EventBroadcaster.getInstance().addListener(this);

		initViews();
		// The intent must carry a "pic" parcelable, because picEntity is used below without a null
		// check.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			picEntity = extras.getParcelable("pic");
			localFile = extras.getBoolean("isLocalhost");
		}
		// A local file hides download and a device file hides share, so each screen shows only the
		// actions that suit where the file is.
		if (localFile) {
			downloadButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.GONE);
		}

		double size = StorageUtils.getPathSize(picEntity.getSize(), 2);

		// BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
		// view empty.
		photoView.setImageBitmap(BitmapFactory.decodeFile(picEntity.getSize()));
		// A device photo below 200 from getPathSize(..., 2) is treated as unusable. It is deleted,
		// download is disabled, and the same picture is requested again.
		if (size < 200 && !localFile) {
			handler.removeMessages(msgShowDialog);
			handler.sendEmptyMessage(msgShowDialog);
			downloadButton.setEnabled(false);
			StorageUtils.deleteFileIfExists(picEntity.getSize());
			// Marks the retry; this class only reads the flag to log it when download is pressed.
			AppConfig.isPhotoRedownload = true;
			List<String> path = new ArrayList<String>();
			// The device path replaces every -, so a title a-b-c.jpg is requested as a/b/c.jpg.
			path.add(picEntity.getTitle().replace("-", "/"));
			NetworkService.downloadPictureFiles(path);
		}
		titleName.setText(picEntity.getTitle());
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.show_pic_title);
		titleName = (TextView) titleBar.findViewById(R.id.title_name);
		photoView = (PhotoView) findViewById(R.id.show_pic_file_bitmap);
		photoView.init();
		((Button) titleBar.findViewById(R.id.title_back)).setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.pic_file_share);
		shareButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.pic_file_delete);
		deleteButton.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.pic_file_download);
		downloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.pic_file_share:
			Log.e("ShowPicFile", picEntity.getSize());
			StringBuffer str = new StringBuffer();
			str.append(getResources().getString(R.string.share_text));
			str.append(picEntity.getTitle());
			str.append(getResources().getString(R.string.to));

			// The image path handed to the share helper is the value of getSize().
			new ShareHelper().shareImage(this, picEntity.getSize(), str.toString());
			break;
		case R.id.pic_file_delete:
			// Deleting a device picture is refused without a stream; a local file needs none.
			if (!localFile && !AppConfig.isStreaming) {
				Toaster.showToast(getResources().getString(R.string.network_connect_null));
				return;
			}

			// Set for both local and device deletes, before the delete runs.
			AppConfig.isPhotoTaken = true;

			if (localFile) {
				StorageUtils.deleteFileIfExists(picEntity.getSize());
			} else {
				List<String> path = new ArrayList<String>();
				path.add(picEntity.getTitle().replace("-", "/"));
				NetworkService.deletePictureFiles(path);
			}

			// Closes straight away without waiting for the device to confirm the delete.
			finish();
			break;
		case R.id.pic_file_download:
			if (!AppConfig.isStreaming) {
				Toaster.showToast(getResources().getString(R.string.network_connect_null));
				return;
			}
			Log.e("ShowPicFile", AppConfig.isPhotoRedownload + "");
			// The local copy name reverses the device form: a title a/b.jpg is looked up as
			// a-b.jpg, joined straight onto the stored photo path, so that path needs a trailing
			// separator.
			if (new File(ConfigStore.getInstance().getPhotoFilePath() + picEntity.getTitle().replace("/", "-")).exists()) {
				Toaster.showToast(getResources().getString(R.string.file_exist));
				return;
			}
			Log.e("ShowPicFile", "下载" + picEntity.getTitle());
			List<String> path = new ArrayList<String>();
			path.add(picEntity.getTitle().replace("-", "/"));
			// The wait dialog is queued before the request, so a result that comes back at once closes it.
			handler.sendEmptyMessage(msgShowDialog);
			NetworkService.downloadPictureFiles(path);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before handler is cleared, which stops onEvent from posting to a
		// null handler afterwards.
		EventBroadcaster.getInstance().removeListener(this);
		handler = null;
		Log.e("ShowPicFile", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("ShowPicFile", "onPause");
		super.onPause();
		// Each time the screen leaves the foreground, any open dialog closes and a file transfer is
		// cancelled.
		this.dismissDialog();
		NetworkService.cancelFileTransfer();
	}

	@Override
	protected void onRestart() {
		Log.e("ShowPicFile", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.e("ShowPicFile", "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.e("ShowPicFile", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.e("ShowPicFile", "onStop");
		super.onStop();
	}

	@Override
	public void onEvent(String name, int code, Object value) {
		// A pending message with the same code is dropped first, so only the latest result of each
		// kind waits in the queue.
		if (name.equals("FragmentCamera")) {
			handler.removeMessages(code);
			handler.sendEmptyMessage(code);
		}
		if (name.equals("NetwordState")) {
			// value must be a Boolean for this event. A null would fail when unboxed.
			if ((boolean) value) {
				handler.removeMessages(msgNetworkOn);
				handler.sendEmptyMessage(msgNetworkOn);
			} else {
				handler.removeMessages(msgNetworkOff);
				handler.sendEmptyMessage(msgNetworkOff);
			}
		}
	}

	/**
	 * Safe to call when no dialog is open; it clears the field, so a second call does nothing.
	 */
	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
