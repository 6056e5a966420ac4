/*
 * Shows the logged-in member's name and ID, plus a QR code for "recom:" followed by the user name
 * from the intent. onCreate opens the login screen when no user is set. Otherwise it fills the
 * labels, shows a blocking progress dialog and draws the code locally with ZXing, and
 * createQRImage dismisses the dialog once the bitmap is set. GetQrCode asks LoginService on a
 * worker thread and posts the reply to handler, which on "OK" loads a remote QR image into the
 * same ImageView with Picasso.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;

public class MyQrCodeActivity extends BaseActivity{
	private TextView member_name_tv;//会员名
	private TextView member_id_tv;//会员ID
	private ImageView myQrCode;//我的二维码
	private ProgressDialog progressDialog;
	private String userName = "";
	private LoginService loginService = new LoginService();
	
	 /**
	  * Serves both as the encoder's target size and as the bitmap size, so the pixel array holds
	  * 500 × 500 = 250,000 ints and the setPixels stride follows QR_WIDTH.
	  */
	 private int QR_WIDTH = 500;// 宽度
	 private int QR_HEIGHT = 500;// 高度

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 with the reply "OK" changes the screen; any other reply leaves the
			// progress dialog up.
			if (msg.what == 1) {
				String imagePath = msg.obj.toString();
				if ("OK".equals(imagePath)) {
					member_name_tv.setText("会员名："+userName);
					member_id_tv.setText("会员ID："+LoginService.lOGIN_USER.getUserID());
					// Targets the same ImageView that createQRImage fills, so a loaded image
					// replaces the local bitmap; img_loading shows meanwhile and img_404 on
					// failure.
					Picasso.with(mContext)
					.load("http://qr.liantu.com/api.php?text=recom:" + userName)
					.placeholder(R.drawable.img_loading).error(R.drawable.img_404) // 加载失败
					.into(myQrCode);
					hideProgressDialog();
				}
			}
		}
	};
	
	public class GetQrCode implements Runnable {
		@Override
		public void run() {
			try {
				// Runs off the main thread, so the result reaches the views only through handler;
				// an empty user name opens LoginActivity instead.
				Intent intent = getIntent();
				userName = intent.getStringExtra("userName");
				if(!"".equals(userName)){
					String result = loginService.findMyQrCode(userName);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					Intent intentLogin = new Intent(mContext,LoginActivity.class);
					startActivity(intentLogin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no user logged in, the login screen opens in place of this one.
		if (LoginService.lOGIN_USER == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_qr_codes);
		userName = getIntent().getStringExtra("userName");
		member_name_tv = (TextView)findViewById(R.id.member_name_tv);
		member_id_tv = (TextView)findViewById(R.id.member_id_tv);
		member_name_tv.setText("会员名："+userName);
		member_id_tv.setText("会员ID："+LoginService.lOGIN_USER.getUserID());
		myQrCode = (ImageView)findViewById(R.id.my_qr_code);
		showProgressDialog("提示","正在加载......");
		createQRImage("recom:" + userName);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("我的二维码");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
	}
	
	public void showProgressDialog(String title, String message) {
		if (progressDialog == null) {
			// The first call creates an indeterminate, non-cancelable dialog; later calls change
			// title and message only while it is still showing, so a dismissed dialog reappears
			// with its old texts.
			progressDialog = ProgressDialog.show(this, title, message, true, false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	public void createQRImage(String text) {
		try {
			// From onCreate the text always starts with "recom:", so this return is not reached
			// there; when it is, the dialog stays up.
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(text,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: the module at x = 3, y = 2 lands at 2 × 500 + 3 = 1003,
						// matching the stride passed to setPixels.
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			myQrCode.setImageBitmap(bitmap);
			hideProgressDialog();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
