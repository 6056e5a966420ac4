package com.velrenex.jarvis.blzx.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows one picture of the goods detail, the one at the given position, in full; a tap closes it.
 */
public class ShowBigPictrue extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv_big_picture = new ImageView(this);
		setContentView(iv_big_picture);
		int position = getIntent().getIntExtra("position", 0);
		List<String> imageUrl = getIntent().getStringArrayListExtra("imageUrl");
		Picasso.with(this).load(imageUrl.get(position)).placeholder(R.drawable.img_loading).error(R.drawable.img_404).into(iv_big_picture);
		iv_big_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
