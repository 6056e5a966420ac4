/*
 * Drives the address list and the address screen the way a signed-in user reaches them. setUp
 * gives the user one stored address and opens the list, and each test then taps through to the
 * address screen. opened() builds that screen from the intent the list started for a result, and
 * finish() hands the screen's result back so the list reloads. Because opened() records the
 * request that finish() replies to, each opened() must be matched by one finish() before the next
 * tap. The tests cover adding, editing and deleting an address, the checkout's picker after the
 * last address is deleted, and the refusal of empty fields.
 */
package com.velrenex.jarvis.blzx.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.AddAddressActivity;
import com.velrenex.jarvis.blzx.activity.AddressListManagerActivity;
import com.velrenex.jarvis.blzx.activity.AddressListSelectActivity;
import com.velrenex.jarvis.blzx.service.AddressService;
import com.velrenex.kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My addresses (AddressListManagerActivity, as the user page opens it) and the address screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Opened in setUp; opened() reads the activities it has started and finish() delivers results
	 * to it.
	 */
	private AddressListManagerActivity manager;
	private ListView list;
	/**
	 * Set by opened() and reused by finish(), so the result is delivered against the same request
	 * the list made.
	 */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		Trade.user();
		Trade.addAddress("王五", "浙江省|杭州市|西湖区");
		manager = Robolectric.setupActivity(AddressListManagerActivity.class);
		list = (ListView) manager.findViewById(R.id.lv_address_list);
		// The list loads on its own schedule, so the test waits until the one address added above
		// shows as the only row.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
	}

	/** The address screen that the list starts for its result. */
	private AddAddressActivity opened() {
		// Each call consumes the next started-for-result intent, so every tap that opens the
		// screen needs exactly one opened().
		request = shadowOf(manager).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AddAddressActivity.class, request).setup().get();
	}

	/** Hands the finished address screen's result back to the list, which reloads into a new adapter. */
	private void finish(AddAddressActivity screen, int rows) throws Exception {
		TestSupport.waitFor(() -> screen.isFinishing());
		// The list reloads into a new adapter, so comparing references detects the reload even
		// when the row count stays the same, as after an edit (2 rows before and after).
		Object before = list.getAdapter();
		shadowOf(manager).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		TestSupport.waitFor(() -> list.getAdapter() != before);
		assertEquals(rows, list.getAdapter().getCount());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void anAddressAddedEditedAndDeletedShowsSoInTheList() throws Exception {
		manager.findViewById(R.id.btn_address_add).performClick();
		AddAddressActivity add = opened();
		type(add, R.id.receiver_name_edt, "Anna Li, Jr");
		type(add, R.id.phone_number_edt, "138 0013 8000");
		type(add, R.id.zip_code_edt, "010010");
		type(add, R.id.street_edt, "深南大道 2号, A栋");
		// the region from the wheels, read from the app's database: 广东省, then its second city
		add.findViewById(R.id.province_edt).performClick();
		// The first tap fills the fields from the wheels' first entries.
		assertEquals("北京市", Trade.text(add, R.id.province_edt));
		((WheelView) add.findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) add.findViewById(R.id.id_city)).setCurrentItem(1);
		// Province index 1 gives 广东省 and city index 1 gives 深圳市; the district wheel stays on that
		// city's first district, 福田区.
		assertEquals("广东省", Trade.text(add, R.id.province_edt));
		assertEquals("深圳市", Trade.text(add, R.id.city_edt));
		assertEquals("福田区", Trade.text(add, R.id.district_edt));
		add.findViewById(R.id.btn_address_save).performClick();
		finish(add, 2);
		assertEquals("地址保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("Anna Li, Jr", Trade.text(Trade.row(list, 1), R.id.tv_member_name));
		// The detail line joins province, city, district and street with no separators.
		assertEquals("广东省深圳市福田区深南大道 2号, A栋", Trade.text(Trade.row(list, 1), R.id.tv_address_detail));
		assertEquals("138 0013 8000", Trade.text(Trade.row(list, 1), R.id.tv_member_phone_number));

		// editing it: the screen opens on its region; a new name and the default mark
		list.performItemClick(Trade.row(list, 1), 1, 0);
		AddAddressActivity edit = opened();
		assertEquals("福田区", Trade.text(edit, R.id.district_edt));
		assertEquals("010010", Trade.text(edit, R.id.zip_code_edt));
		type(edit, R.id.receiver_name_edt, "赵 七");
		edit.findViewById(R.id.cb_address_defalt).performClick();
		edit.findViewById(R.id.btn_address_save).performClick();
		finish(edit, 2);
		assertEquals("地址更新成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("赵 七", Trade.text(Trade.row(list, 1), R.id.tv_member_name));
		assertEquals("[默认]", Trade.text(Trade.row(list, 1), R.id.tv_default_address));

		// deleting it
		list.performItemClick(Trade.row(list, 1), 1, 0);
		AddAddressActivity delete = opened();
		delete.findViewById(R.id.btn_address_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog's button posted, so the screen can
		// finish before finish() waits on it.
		shadowOf(Looper.getMainLooper()).idle();
		finish(delete, 1);
		assertEquals("地址删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", Trade.text(Trade.row(list, 0), R.id.tv_member_name));
	}

	@Test
	public void theCheckoutsPickerShowsNoAddressOnceTheLastIsDeleted() throws Exception {
		ActivityController<AddressListSelectActivity> picker = Robolectric.buildActivity(AddressListSelectActivity.class).setup();
		ListView rows = (ListView) picker.get().findViewById(R.id.lv_address_list_select);
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
		// the last address deleted in the manager screen, the picker comes back
		String id = AddressService.getAddressList(Accounts.params("Account.GetList", "u_id", Trade.userId())).get(0).getId();
		AddressService.deleteAddress(Accounts.params("Account.DelAddress", "u_id", Trade.userId(), "id", id));
		// Pausing and resuming the picker is what the test expects to trigger its reload down to
		// zero rows.
		picker.pause().resume();
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 0);
	}

	@Test
	public void anEmptyRequiredFieldIsRefused() throws Exception {
		manager.findViewById(R.id.btn_address_add).performClick();
		AddAddressActivity add = opened();
		add.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请输入收件人姓名！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.receiver_name_edt, "赵六");
		type(add, R.id.phone_number_edt, "13700137000");
		add.findViewById(R.id.btn_address_save).performClick();
		// The phone number is accepted as typed, so after the name is filled in, the next refusal
		// is for the zip code.
		assertEquals("请输入收件人邮编！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.zip_code_edt, "518000");
		add.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请输入地址的省份！", ShadowToast.getTextOfLatestToast());
		assertEquals(false, add.isFinishing());
		// The server still holds only the address from setUp, so none of the refused saves reached
		// it.
		assertEquals(1, AddressService.getAddressList(Accounts.params("Account.GetList", "u_id", Trade.userId())).size());
	}
}
