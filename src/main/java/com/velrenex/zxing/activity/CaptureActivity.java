/*
 * Runs a scan loop: onResume opens a fresh camera manager and asks for one preview frame, each
 * frame is decoded on a new thread of its own, and the result comes back through the main-thread
 * handler, which either acts on the text or asks for the next frame. onPause closes the camera and
 * drops the manager, which ends the loop because the handler requests frames only while a manager
 * exists.
 */
package com.velrenex.zxing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.ActionBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.RegisterPhoneVerifyActivity;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.velrenex.zxing.camera.CameraManager;

/**
 * 扫一扫. Takes preview frames from the camera and decodes each on a worker thread until one holds
 * a code. A member's code ("recom:" and the member name, drawn by MyQrCodeActivity) opens the
 * registration with that member as recommender; any other code is shown as text.
 */
public class CaptureActivity extends BaseActivity implements CameraManager.PreviewCallback {
	private static final String RECOMMEND_PREFIX = "recom:";
	private CameraManager cameraManager;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A what of 1 carries the decoded text in obj; any other value means the frame held no
			// readable code.
			if (msg.what == 1) {
				handleDecode((String) msg.obj);
			} else if (cameraManager != null) {
				// 未识别出二维码，继续取下一帧
				cameraManager.requestPreviewFrame(CaptureActivity.this);
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setTitle("扫一扫");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager(mContext);
		cameraManager.openDriver();
		cameraManager.requestPreviewFrame(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraManager.closeDriver();
		cameraManager = null;
	}

	@Override
	public void onPreviewFrame(final byte[] data, final int width, final int height) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = Message.obtain();
				// Any decode failure, including the reader finding no code, ends as what 0, so the
				// handler requests another frame. The whole frame is read from its top-left corner
				// without mirroring.
				try {
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
							height, 0, 0, width, height, false);
					Result result = new MultiFormatReader().decode(new BinaryBitmap(
							new HybridBinarizer(source)));
					msg.obj = result.getText();
					msg.what = 1;
				} catch (Exception e) {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void handleDecode(String text) {
		if (text.startsWith(RECOMMEND_PREFIX)) {
			Intent intent = new Intent(mContext, RegisterPhoneVerifyActivity.class);
			// Everything after the prefix becomes the userName extra: "recom:abc" passes "abc".
			intent.putExtra("userName", text.substring(RECOMMEND_PREFIX.length()));
			startActivity(intent);
		} else {
			ToastUtil.show(mContext, text);
		}
		// The screen closes after either outcome, so one scan handles one code.
		finish();
	}
}
