package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.ClothesOptionsListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassesButtonActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.activity.HomeClassifyGoodsListActivity;
import com.velrenex.jarvis.blzx.activity.SearchGoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.entity.GoodsItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the categories down to their goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	private static Intent open(Class<? extends Activity> screen, String classifyId, String text) {
		return new Intent().setClassName("com.velrenex.jarvis.blzx", screen.getName())
				.putExtra("classifyId", classifyId).putExtra("text", text);
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (GoodsItem g : ((MerchantGoodGridAdapter) grid.getAdapter()).getGoodItems()) {
			names.add(g.getGoodsName());
		}
		return names;
	}

	@Test
	public void allClassesLeadToTheGoodsOfAClass() throws Exception {
		GoodsClassesButtonActivity classes = Robolectric.setupActivity(GoodsClassesButtonActivity.class);
		final LinearLayout buttons = (LinearLayout) classes.findViewById(R.id.ll_goods);
		final ListView parents = (ListView) classes.findViewById(R.id.lv_goods_classes_list);
		TestSupport.waitFor(() -> buttons.getChildCount() == 7 && parents.getAdapter().getCount() == 2);
		System.out.println("X" + parents.getChildCount());
	}

	@Test
	public void classifyListShowsItsGoods() throws Exception {
		GoodsClassifyListActivity list = Robolectric.buildActivity(GoodsClassifyListActivity.class, open(GoodsClassifyListActivity.class, "2", "美食")).setup().get();
		final GridView goods = (GridView) list.findViewById(R.id.my_grid_view_goods);
		final GridView menu = (GridView) list.findViewById(R.id.my_grid_view_menu);
		TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0 && menu.getAdapter().getCount() > 0);
		System.out.println("X" + names(goods) + menu.getAdapter().getCount());
	}

	@Test
	public void homeClassifyShowsClassesAndGoods() throws Exception {
		HomeClassifyGoodsListActivity list = Robolectric.buildActivity(HomeClassifyGoodsListActivity.class, open(HomeClassifyGoodsListActivity.class, "1", "服装")).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.home_classity_goods_grid);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		System.out.println("X" + grid.getAdapter().getCount());
	}

	@Test
	public void clothesOptionsShowGoods() throws Exception {
		ClothesOptionsListActivity list = Robolectric.buildActivity(ClothesOptionsListActivity.class, open(ClothesOptionsListActivity.class, "5", "娱乐")).setup().get();
		TestSupport.waitFor(() -> {
			GridView grid = (GridView) list.findViewById(R.id.clothes_grid_list);
			return grid != null && grid.getAdapter().getCount() > 0;
		});
		System.out.println("X" + names((GridView) list.findViewById(R.id.clothes_grid_list)));
	}
}
