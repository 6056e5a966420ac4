package com.velrenex.jarvis.blzx;

import com.velrenex.jarvis.blzx.db.DBManager;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import android.widget.AbsListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for tests: the shop replacement server running, the app's data directory made
 * as a device has it, and waiting on the app's background threads while the main looper runs.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static synchronized void prepareDevice() throws Exception {
		ensureServer();
		// the app's data directory of a fresh install: DBManager copies its database anew
		new File(DBManager.DB_PATH).mkdirs();
		new File(DBManager.DB_PATH, DBManager.DB_NAME).delete();
	}

	/** Starts stubs/server/shop_server.py when nothing answers at ConstUtils.SERVER. */
	public static void ensureServer() throws Exception {
		if (serverAnswers()) {
			return;
		}
		new File("target").mkdirs();
		new ProcessBuilder("python3", "stubs/server/shop_server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/shop-server.log")).start();
		for (int i = 0; i < 100 && !serverAnswers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean serverAnswers() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstUtils.SERVER + "/").openConnection();
			conn.setConnectTimeout(500);
			conn.getResponseCode();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Replaces a part of the server's catalogue (stubs/server/backoffice.py); answers the old part. */
	public static String backoffice(String key, String value) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("value", value);
		return new JSONObject(ConstUtils.newPost(params, "/backoffice")).getString("data");
	}

	/** Runs the main looper until the condition holds (the app's threads answer through it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Scrolls the list to its last row until its page (the holder of noMoreFlag) comes back empty. */
	public static void scrollToTheEnd(AbsListView list, Object page) throws Exception {
		waitFor(() -> {
			list.setSelection(list.getCount() - 1);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return list.getCount() > 0 && (Boolean) ReflectionHelpers.getField(page, "noMoreFlag");
		});
	}

	/** The ids of the goods a list's adapter holds (every goods adapter has getGoodItems). */
	public static List<String> goodsIds(AbsListView list) {
		List<String> shown = new ArrayList<String>();
		for (GoodsItem g : ReflectionHelpers.<List<GoodsItem>>callInstanceMethod(list.getAdapter(), "getGoodItems")) {
			shown.add(g.getGoodsId());
		}
		return shown;
	}
}
