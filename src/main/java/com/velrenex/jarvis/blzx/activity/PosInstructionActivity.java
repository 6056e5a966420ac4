/*
 * Shows a POS-machine info page with four instruction buttons and an image area. All four buttons
 * go to the shared onClick, which dispatches by view id and shows a toast of 1 to 4. onDestroy
 * releases the image area's cache and background.
 */
package com.velrenex.jarvis.blzx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

public class PosInstructionActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_pos_link_instruction;
	private Button btn_pos_use_free_instruction;
	private Button btn_merchant_apply_pos_instruction;
	private Button btn_pay_by_card_instruction;
	/**
	 * Kept as a field so onDestroy can reach the image area.
	 */
	private RelativeLayout rl_pos_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_pos_instruction);
		setTitle("保联POS机");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(null);
        btn_pos_link_instruction = (Button) findViewById(R.id.btn_pos_link_instruction);
        btn_pos_use_free_instruction = (Button) findViewById(R.id.btn_pos_use_free_instruction);
        btn_merchant_apply_pos_instruction = (Button) findViewById(R.id.btn_merchant_apply_pos_instruction);
        btn_pay_by_card_instruction = (Button) findViewById(R.id.btn_pay_by_card_instruction);
        rl_pos_image = (RelativeLayout) findViewById(R.id.rl_pos_image);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// The activity itself is the listener for all four buttons; onClick tells them apart by
		// id.
		btn_pos_link_instruction.setOnClickListener(this);
		btn_pos_use_free_instruction.setOnClickListener(this);
		btn_merchant_apply_pos_instruction.setOnClickListener(this);
		btn_pay_by_card_instruction.setOnClickListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to one toast, "1" to "4"; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_pos_link_instruction:
			ToastUtil.show(mContext, "1");
			break;
		case R.id.btn_pos_use_free_instruction:
			ToastUtil.show(mContext, "2");
			break;
		case R.id.btn_merchant_apply_pos_instruction:
			ToastUtil.show(mContext, "3");
			break;
		case R.id.btn_pay_by_card_instruction:
			ToastUtil.show(mContext, "4");
			break;

		default:
			break;
		}
	}
	/**
	 * Dropping the drawing cache and background lets the image be freed with the activity.
	 * System.gc() is only a hint to the runtime.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, on the view bound in initView.
		rl_pos_image.destroyDrawingCache();
		rl_pos_image.setBackgroundResource(0);
		System.gc();
	}
}
