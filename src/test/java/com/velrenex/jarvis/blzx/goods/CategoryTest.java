/*
 * Drives the category screens under Robolectric through the same path a user takes, from the class
 * buttons and parent classes down to a goods list or a goods detail. Each test opens a class
 * screen, waits with TestSupport.waitFor until its lists are filled, taps a class or a goods, and
 * reads the Intent the screen started from its shadow. That Intent is either checked for the class
 * id in its "type" extra or the goods id in "goodsId", or passed to Robolectric.buildActivity to
 * open the next screen. One test replaces the back office's goods and puts them back in a finally
 * block, so later tests see the usual data.
 */
package com.velrenex.jarvis.blzx.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.ClothesOptionsListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassesButtonActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.activity.HomeClassifyGoodsListActivity;
import com.velrenex.jarvis.blzx.activity.SearchGoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.adapter.GoodsParentClassifyListViewAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.entity.GoodsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Browsing the categories down to their goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	/**
	 * Builds the Intent the class screens read, with the class id under "classifyId" and the title
	 * under "text"; setClassName names the app package and the screen class, so the Intent matches
	 * the one the app itself sends.
	 */
	private static Intent open(Class<? extends Activity> screen, String classifyId, String text) {
		return new Intent().setClassName("com.velrenex.jarvis.blzx", screen.getName())
				.putExtra("classifyId", classifyId).putExtra("text", text);
	}

	/**
	 * Reads the names from the grid's adapter rather than its views, so it needs a
	 * MerchantGoodGridAdapter and lists every item the adapter holds, including rows not laid out,
	 * in the adapter's order.
	 */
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
		// Seven class buttons and two parent classes come from the back office data; the test
		// waits for both before touching either.
		TestSupport.waitFor(() -> buttons.getChildCount() == 7 && parents.getAdapter().getCount() == 2);
		assertEquals("女装", ((GoodsParentClassifyListViewAdapter) parents.getAdapter()).getClassifyListItem().get(0).getGoodsClassifyName());

		// The second button reloads the parent list, and the wait is on laid-out children rather
		// than the adapter count because the next lines read views from child 0.
		buttons.getChildAt(1).performClick();
		TestSupport.waitFor(() -> parents.getChildCount() == 2);
		assertEquals("特产", ((TextView) parents.getChildAt(0).findViewById(R.id.tv_parent_classify_name)).getText().toString());
		GridView children = (GridView) parents.getChildAt(0).findViewById(R.id.gv_goods_classes_list);
		// performItemClick with a null view at position 0 taps the first child class; the started
		// Intent carries that child's class id in "type", which the goods screen reads next.
		children.performItemClick(null, 0, 0);
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals("211", next.getStringExtra("type"));

		// The captured Intent opens the goods list screen, so the check covers the list that tap
		// really leads to: two goods.
		SearchGoodsClassifyListActivity goods = Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, next).setup().get();
		final ListView list = (ListView) goods.findViewById(R.id.goods_fragment_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/** Taps the child class shown in the first parent class row and counts the goods it opens. */
	private static int goodsOfChild(GoodsClassesButtonActivity classes, ListView parents, String name, String classifyId) throws Exception {
		// A one-element array lets the lambda, which may capture only effectively final locals,
		// hand out the view it found.
		final View[] child = new View[1];
		TestSupport.waitFor(() -> {
			GridView grid = (GridView) parents.getChildAt(0).findViewById(R.id.gv_goods_classes_list);
			// Accounts.shown gives the texts the grid shows under tv_classify_name; an indexOf of
			// -1 means the child is not laid out yet, so the wait keeps polling.
			int at = Accounts.shown(grid, R.id.tv_classify_name).indexOf(name);
			child[0] = at < 0 ? null : grid.getChildAt(at);
			return child[0] != null;
		});
		// getGlobalVisibleRect is false when no part of the view is on screen, so a child the grid
		// holds but that lies off a small screen fails here instead of being clicked.
		assertTrue(name + " out of sight", child[0].getGlobalVisibleRect(new Rect()));
		// The grid is taken from the found view's parent so the click goes to the grid that owns
		// it; getPositionForView maps the view back to its adapter position.
		GridView grid = (GridView) child[0].getParent();
		grid.performItemClick(child[0], grid.getPositionForView(child[0]), 0);
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals(classifyId, next.getStringExtra("type"));
		final ListView goods = (ListView) Robolectric.buildActivity(SearchGoodsClassifyListActivity.class, next).setup().get().findViewById(R.id.goods_fragment_list);
		TestSupport.waitFor(() -> goods.getAdapter().getCount() > 0);
		// Read after the wait has held, so the count is at least 1.
		return goods.getAdapter().getCount();
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void everyClassButtonAndChildClassIsInReach() throws Exception {
		// On the small w320dp-h533dp-hdpi screen, buttons past the row's width and children below
		// the fold must be scrolled into view before a user could tap them.
		GoodsClassesButtonActivity classes = Robolectric.setupActivity(GoodsClassesButtonActivity.class);
		final LinearLayout buttons = (LinearLayout) classes.findViewById(R.id.ll_goods);
		final ListView parents = (ListView) classes.findViewById(R.id.lv_goods_classes_list);
		TestSupport.waitFor(() -> buttons.getChildCount() == 7 && parents.getChildCount() == 2);
		assertEquals(2, goodsOfChild(classes, parents, "T恤", "112"));

		// 积分 is tapped as a user can: the row scrolled to it, then where it shows
		TextView points = (TextView) buttons.getChildAt(5);
		assertEquals("积分", points.getText().toString());
		// requestRectangleOnScreen with immediate true asks the button's scrolling parents to
		// bring its whole rectangle into view at once, so the visibility check that follows reads
		// the scrolled position.
		points.requestRectangleOnScreen(new Rect(0, 0, points.getWidth(), points.getHeight()), true);
		assertTrue("积分 out of sight", points.getGlobalVisibleRect(new Rect()));
		points.performClick();
		// After the 积分 button the parent list has a single row, and its child 生活用品 must open
		// exactly one goods.
		TestSupport.waitFor(() -> parents.getChildCount() == 1);
		assertEquals(1, goodsOfChild(classes, parents, "生活用品", "611"));
	}

	@Test
	public void aClassListsItsClassesAndGoods() throws Exception {
		GoodsClassifyListActivity list = Robolectric.buildActivity(GoodsClassifyListActivity.class, open(GoodsClassifyListActivity.class, "2", "美食")).setup().get();
		final GridView goods = (GridView) list.findViewById(R.id.my_grid_view_goods);
		final GridView menu = (GridView) list.findViewById(R.id.my_grid_view_menu);
		// For class 2 the goods grid holds six goods and the menu grid two child classes.
		TestSupport.waitFor(() -> goods.getAdapter().getCount() == 6 && menu.getAdapter().getCount() == 2);
		assertEquals("[安溪铁观音, 明前龙井, 广式老婆饼, 杏仁酥礼盒, 麻辣火锅双人套餐, 鸳鸯锅四人套餐]", names(goods).toString());
		// Menu position 1 opens a child class, so its Intent carries a class id in "type"; a goods
		// tap opens the detail with "goodsId" instead.
		menu.performItemClick(null, 1, 0);
		assertEquals("22", shadowOf(list).getNextStartedActivity().getStringExtra("type"));
		goods.performItemClick(null, 1, 0);
		assertEquals("108", shadowOf(list).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void homeClassShowsItsClassesThenGoods() throws Exception {
		HomeClassifyGoodsListActivity list = Robolectric.buildActivity(HomeClassifyGoodsListActivity.class, open(HomeClassifyGoodsListActivity.class, "1", "服装")).setup().get();
		final GridView grid = (GridView) list.findViewById(R.id.home_classity_goods_grid);
		// The home class screen puts child classes and goods in one grid of 8 entries: position 1
		// is a child class, giving a "type" extra, and position 2 a goods, giving "goodsId".
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 8);
		grid.performItemClick(null, 1, 0);
		assertEquals("12", shadowOf(list).getNextStartedActivity().getStringExtra("type"));
		grid.performItemClick(null, 2, 0);
		assertEquals("101", shadowOf(list).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void aFailedHomeClassPageIsShownAndAScrollLoadsItAgain() throws Exception {
		// the server fails on goods while its goods are gone
		String old = TestSupport.backoffice("goods", "null");
		// backoffice returns the value it replaces, kept in old so the finally block can put the
		// goods back even when a wait throws.
		try {
			HomeClassifyGoodsListActivity list = Robolectric.buildActivity(HomeClassifyGoodsListActivity.class, open(HomeClassifyGoodsListActivity.class, "1", "服装")).setup().get();
			// The goods are put back only once the 获取数据异常！ toast has shown, so the first request
			// has failed before the retry.
			TestSupport.waitFor(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.backoffice("goods", old);
			final GridView grid = (GridView) list.findViewById(R.id.home_classity_goods_grid);
			// Each poll asks for a new layout of the grid, as a scroll would, until the page asked
			// for again fills the adapter.
			TestSupport.waitFor(() -> {
				grid.requestLayout();
				return grid.getAdapter().getCount() > 0;
			});
		} finally {
			// Also runs on success, setting the same goods a second time.
			TestSupport.backoffice("goods", old);
		}
	}

	@Test
	public void optionsClassShowsItsGoods() throws Exception {
		// The controller is kept, not just the activity, so the test can recreate the screen
		// later.
		final ActivityController<ClothesOptionsListActivity> list = Robolectric.buildActivity(ClothesOptionsListActivity.class, open(ClothesOptionsListActivity.class, "5", "娱乐")).setup();
		// The grid is looked up through list.get() on each call because after recreate the
		// controller holds a new activity whose grid may not exist yet, hence the null check.
		Callable<Boolean> shown = () -> {
			GridView grid = (GridView) list.get().findViewById(R.id.clothes_grid_list);
			return grid != null && grid.getAdapter().getCount() > 0;
		};
		TestSupport.waitFor(shown);
		assertEquals("[周末影院双人票]", names((GridView) list.get().findViewById(R.id.clothes_grid_list)).toString());
		// re-created by the system, as after a rotation, it shows that class's goods again
		list.recreate();
		TestSupport.waitFor(shown);
		assertEquals("[周末影院双人票]", names((GridView) list.get().findViewById(R.id.clothes_grid_list)).toString());
	}
}
