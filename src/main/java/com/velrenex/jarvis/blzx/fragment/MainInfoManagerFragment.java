package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.MaiImageInfoAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

/**
 * Only the String constructor gives a url; without one (the int constructor) initView loads no
 * picture and the placeholder stays. A system re-creation gets both back from the arguments.
 */
@SuppressLint("ValidFragment")
public class MainInfoManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private String url;
	private PageParam param;
	private ImageView image_scoll_info;
	private Context mContext;
	private MaiImageInfoAdapter adapter;
	private int position;
	public MainInfoManagerFragment(){
	}
	public MainInfoManagerFragment(int _position){
		Bundle args = new Bundle();
		args.putInt("position", _position);
		setArguments(args);
	}
	public MainInfoManagerFragment( String _url){
		Bundle args = new Bundle();
		args.putString("url", _url);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		position = getArguments().getInt("position");
		url = getArguments().getString("url");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout attributes on the root view of fragment_images are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_images, null);
				
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
				
		image_scoll_info = (ImageView) parent.findViewById(R.id.image_scoll_info);
		
		// Drop the two-character prefix of the stored image path
		String imagePath = url;
		// A non-empty url must have at least two characters for substring(2). No url, or none left
		// after the prefix, loads nothing.
		if(!TextUtils.isEmpty(imagePath)){
			imagePath = imagePath.substring(2, imagePath.length());
		}
				
		Picasso.with(mContext).load(TextUtils.isEmpty(imagePath) ? null : ""+DataUtil.encodeURIComponent(imagePath))
		.placeholder(R.drawable.img_loading)
		.error(R.drawable.img_404)
		.into(image_scoll_info);
	}
	
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
				
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	
}
