package com.velrenex.jarvis.blzx.home;

import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.entity.HomeModel;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The main screen with its home page loaded, and what the server holds for the home page. */
final class Home {

	private Home() {
	}

	static Main_FA mainWithHomeLoaded() throws Exception {
		final Main_FA main = Robolectric.buildActivity(Main_FA.class).setup().get();
		final TextView like1 = (TextView) main.findViewById(R.id.tv_guess_you_name_like1);
		TestSupport.waitFor(() -> like1.getText().length() > 0);
		return main;
	}

	/** The home page's data, asked for as Home_F asks. */
	static HomeModel indexData() throws Exception {
		Map<String, String> params = ConstUtils.getParams();
		params.put("command", "IndexClass.GetIndexData");
		params.put("info", new JSONObject(new HashMap<String, String>().toString()).toString());
		return HomeService.getIndexDataList(params);
	}
}
