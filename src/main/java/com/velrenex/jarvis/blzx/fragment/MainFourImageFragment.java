/*
 * Shows one page of four image slots that stand for two shops: the first and third images load
 * url1 and url2 and open the merchant goods screen for shop ids 2*position and 2*position+1, while
 * the second and fourth show a numbered toast. The four-argument constructor stores the page
 * index, urls and shop ids in the fragment arguments, onCreate reads them back, and initView then
 * wires the clicks and loads the pictures. GetAdvsShopList fetches advertised shops and passes
 * them through advsShopHandler, which copies the first two logos into url1 and url2.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.adapter.MaiImageInfoAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ValidFragment covers the argument constructors. A fragment re-created by the system goes through
 * the no-arg constructor and gets the four-argument constructor's values back from its arguments;
 * the no-arg and int constructors themselves leave both urls empty and shopIdList null.
 */
@SuppressLint({"ValidFragment","InflateParams"})
public class MainFourImageFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	// Empty means no picture: initView loads a url only when it is not the empty string.
	private String url1 = "",url2 = "";
	private ImageView image_scoll_info1,image_scoll_info2,image_scoll_info3,image_scoll_info4;
	private Context mContext;
	private MaiImageInfoAdapter adapter;
	// Page index; the click handlers act only for 0 to 3, and any other value makes every click do
	// nothing.
	private int position;
	// Null unless set from the arguments; the first and third images index into it, so for page p
	// it must hold at least 2p+2 ids.
	private List<String> shopIdList;
	private String shopId1= "",shopId2= "";
	
	public MainFourImageFragment(){
		
	}
	public MainFourImageFragment(int _position){
		this.position=_position;
	
	}
	public MainFourImageFragment(int _position,String _url1,String _url2, List<String> shopIdList){
		// kept in the arguments, which a fragment re-created by the system gets back
		Bundle args = new Bundle();
		args.putInt("position", _position);
		args.putString("url1", _url1);
		args.putString("url2", _url2);
		// Copied into an ArrayList because a Bundle takes string lists only as ArrayList;
		// shopIdList must not be null here, since the copy constructor reads it.
		args.putStringArrayList("shopIdList", new ArrayList<String>(shopIdList));
		setArguments(args);
	}
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Absent for the no-arg and int constructors, which then keep the field values they
		// already have.
		if (getArguments() != null) {
			position = getArguments().getInt("position");
			// getString gives null when the key is missing or was stored as null, so url1 and url2
			// can be null here, not just empty.
			url1 = getArguments().getString("url1");
			url2 = getArguments().getString("url2");
			shopIdList = getArguments().getStringArrayList("shopIdList");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_four_images, container,
				false);
				
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
				
		image_scoll_info1 = (ImageView) parent.findViewById(R.id.image_scoll_info1);
		image_scoll_info2 = (ImageView) parent.findViewById(R.id.image_scoll_info2);
		image_scoll_info3 = (ImageView) parent.findViewById(R.id.image_scoll_info3);
		image_scoll_info4 = (ImageView) parent.findViewById(R.id.image_scoll_info4);
				
		// Each page shows two shops: the first image opens shop 2*position
		image_scoll_info1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four sums are the same as testing position 0, 1, 2 and 3; for example
				// position 2 matches only 2+3==5 and sends shopIdList.get(4).
				if(position + 1 == 1){
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position));
					startActivity(intent);
				}else if (position + 2 == 3) {
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+1));
					startActivity(intent);
				}else if (position + 3 == 5) {	
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+2));
					System.out.println(shopIdList.get(position+3));
					startActivity(intent);
				}else if (position + 4 == 7) {
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+3));
					startActivity(intent);
				}
				
			}
		});
		
		image_scoll_info2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each toast number follows the first image's shop: page p shows 2p+1, so page 2
				// shows 好店5.
				if(position + 1 == 1){
					ToastUtil.show(mContext, "好店1");					
				}else if (position + 2 == 3) {
					ToastUtil.show(mContext, "好店3");					
				}else if (position + 3 == 5) {
					ToastUtil.show(mContext, "好店5");					
				}else if (position + 4 == 7) {
					ToastUtil.show(mContext, "好店7");					
				}
				
			}
		});
		
		// The third image opens shop 2*position+1
		image_scoll_info3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same pattern shifted by one: position 1 fails 1+2==2, matches 1+3==4 and opens
				// shopIdList.get(3).
				if(position + 2 == 2){
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					System.out.println(shopIdList.get(position+1));
					intent.putExtra("shopId", shopIdList.get(position+1));					
					startActivity(intent);
				}else if (position + 3 == 4) {
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+2));					
					startActivity(intent);
				}else if (position + 4 == 6) {
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+3));
					System.out.println(shopIdList.get(position+3));
					startActivity(intent);
				}else if (position + 5 == 8) {	
					Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
					intent.putExtra("shopId", shopIdList.get(position+4));
					startActivity(intent);
				}
				
			}
		});
		
		image_scoll_info4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows 2p+2 for page p, one past the number of the second image's toast.
				if(position + 2 == 2){
					ToastUtil.show(mContext, "好店2");
				}else if (position + 3 == 4) {
					ToastUtil.show(mContext, "好店4");					
				}else if (position + 4 == 6) {
					ToastUtil.show(mContext, "好店6");					
				}else if (position + 5 == 8) {
					ToastUtil.show(mContext, "好店8");					
				}
				
			}
		});
		
		
		// url1 goes to the first image and url2 to the third, the two slots that open a shop; the
		// second and fourth images are not loaded here. Pictures are loaded once, so urls changed
		// later by the handler do not redraw them.
		if(!"".equals(url1)){
			Picasso.with(mContext).load(url1)
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_404)
			.into(image_scoll_info1);
		}
		
		if(!"".equals(url2)){
			Picasso.with(mContext).load(url2)
			.placeholder(R.drawable.img_loading)
			.error(R.drawable.img_404)
			.into(image_scoll_info3);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler advsShopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// what 1 carries the list posted by GetAdvsShopList; an empty list leaves both
				// urls unchanged.
				List<MerchantItem> advsShopList =(List<MerchantItem>) msg.obj;
				if(advsShopList.size() != 0){
					for (int i = 0; i < advsShopList.size(); i++) {
						switch (i) {
						case 0:
							// Only the first two entries change a field: a non-blank logo,
							// trimmed, replaces url1 or url2, and a blank logo keeps the earlier
							// value. Later indexes set nothing.
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){
								url1 = advsShopList.get(i).getShopLogo().trim();
							}
							break;
						case 1:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){
								url2 = advsShopList.get(i).getShopLogo().trim();
							}
							break;
						case 2:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						case 3:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						case 4:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						case 5:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						case 6:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						case 7:
							if(advsShopList.get(i).getShopLogo().trim().length() != 0){								
							}
							break;
						}
					}
										
				}
				break;
			}
		};
	};
	
	public class GetAdvsShopList implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetAdvsShop");
				Map<String, String> map = new HashMap<String, String>();
				// map is empty, so its toString is {} and info is sent as an empty JSON object.
				params.put("info", new JSONObject(map.toString()).toString());
				List<MerchantItem> advsShopList = HomeService
						.getAdvsShop(params);
				// The result reaches the handler only as a message with what 1 and the list as
				// obj.
				Message msg = Message.obtain();
				msg.obj = advsShopList;
				msg.what=1;
				advsShopHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
