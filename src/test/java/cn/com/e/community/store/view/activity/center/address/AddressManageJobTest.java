/*
 * Tests the older address screen, which is started by its own intents and collects each field on a
 * separate input screen that hands the value back. The first test logs in, adds an address field
 * by field and checks the screen text and the server record. It then changes the detail of an
 * address handed in as JSON. The second test launches each input screen directly and checks the
 * messages that refuse bad values. It also checks that the add screen refuses to save without a
 * zone. enter() carries out the tap, type, save and return cycle for one field.
 */
package cn.com.e.community.store.view.activity.center.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.e.community.store.engine.utils.LocationStore;
import stubserver.StubServer;

/** Job: the older address screens of the first commit (started by their own intents): add and change an address field by field. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageJobTest {
    /**
     * Started before and stopped after each test, so calls() holds only this test's requests.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addAnAddressFieldByFieldThenChangeOne() {
        Activity main = AppStart.startB();
        BLogin.fromPersonCentre(main, server, "13800000001");
        // xd_sqInfo carries the stored city info as a JSON string. The screen shows its city,
        // district and zone on the third line of the screen text.
        Intent add = new Intent(main, AddressManageActivity.class).putExtra("address_str", R.string.person_center_add_address_str)
                .putExtra("xd_sqInfo", LocationStore.loadCityInfo(main).toString());
        AddressManageActivity manage = Host.launch(AddressManageActivity.class, add);
        // Before any input, the community row shows its prompt and the field rows show only their
        // labels.
        assertEquals("新增收货地址\n保存\n武汉市 武昌区 中南社区\n请选择小区\n收货人\n联系电话\n详细地址", Host.screenText(manage));
        manage.findViewById(R.id.choice_xq_btn).performClick();
        BAddress.pickCourt(manage, "丁字", "丁字桥小区");
        enter(manage, R.id.choice_receiver_btn, "赵六");
        enter(manage, R.id.choice_phone_btn, "13912345678");
        enter(manage, R.id.choice_address_btn, "9栋9号");
        assertEquals("新增收货地址\n保存\n武汉市 武昌区 中南社区\n丁字桥小区\n收货人\n赵六\n联系电话\n13912345678\n9栋9号", Host.screenText(manage));
        manage.findViewById(R.id.title_more_textview).performClick();
        Host.runUntil(manage::isFinishing, 10000, "the saved address");
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        // Index 2, because the user's two earlier addresses come first. This screen stores status
        // "0", so the new address does not become current, and it keeps the picked community's X2.
        JSONObject added = server.addresses("13800000001").get(2);
        assertEquals("赵六 13912345678 9栋9号 X2 0", added.getString("receiver") + " " + added.getString("phone") + " " + added.getString("addr")
                + " " + added.getString("biotopeid") + " " + added.getString("status"));

        // an address handed in is changed
        JSONObject old = server.addresses("13800000001").get(1);
        // The JSON keys are the ones the screen reads for an existing address; they fill the
        // title, zone line, community and detail shown below.
        Intent change = new Intent(main, AddressManageActivity.class).putExtra("address_str", R.string.person_center_modify_address_str)
                .putExtra("addressJson", "{\"address_id\":\"" + old.getString("addrid") + "\",\"sq_id\":\"Z2\",\"address_biotope\":\"江岸花园\",\"address_receiver\":\"王芳\","
                        + "\"address_phone\":\"13900000003\",\"address_info\":\"5栋101\",\"address_city\":\"武汉市\",\"address_district\":\"江岸区\",\"address_zone\":\"江岸社区\"}");
        AddressManageActivity edit = Host.launch(AddressManageActivity.class, change);
        assertEquals("修改收货地址\n保存\n武汉市 江岸区 江岸社区\n江岸花园\n收货人\n联系电话\n5栋101", Host.screenText(edit));
        enter(edit, R.id.choice_address_btn, "6栋202");
        edit.findViewById(R.id.title_more_textview).performClick();
        Host.runUntil(edit::isFinishing, 10000, "the changed address");
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        // Reads the record at index 1 again after the change and checks its receiver, phone, new
        // detail and community id.
        assertEquals("王芳 13900000003 6栋202 X3", server.addresses("13800000001").get(1).getString("receiver") + " " + server.addresses("13800000001").get(1).getString("phone")
                + " " + server.addresses("13800000001").get(1).getString("addr") + " " + server.addresses("13800000001").get(1).getString("biotopeid"));
    }

    @Test
    public void theFieldScreensCheckWhatTheyHandBack() {
        // Type 3 is the phone input, as its message shows; types 1 and 2 below are the name and
        // the detail.
        CommonAddressActivity phone = input(3);
        ((CustomEditText) phone.findViewById(R.id.address_content)).setText("1391234");
        save(phone, "请输入正确的手机号码");
        CommonAddressActivity name = input(1);
        save(name, "收货人姓名不能为空");
        ((CustomEditText) name.findViewById(R.id.address_content)).setText("一二三四五六七八九");
        save(name, "收货人姓名长度不能超过8个汉字");
        CommonAddressActivity detail = input(2);
        save(detail, "收货人地址不能为空");
        EditText lines = detail.findViewById(R.id.address_detail);
        // The typed text has 31 characters and the detail field keeps 30.
        lines.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(30, lines.getText().length());
        // the add screen wants a zone first
        AddressManageActivity manage = Host.launch(AddressManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class));
        manage.findViewById(R.id.title_more_textview).performClick();
        assertEquals("请选择社区", ShadowToast.getTextOfLatestToast());
        // No change request reached the server.
        assertFalse(server.calls().contains("addressmodify"));
    }

    /** Taps the field, types into the input screen it opens and saves; the value comes back. */
    private static void enter(AddressManageActivity manage, int field, String text) {
        manage.findViewById(field).performClick();
        CommonAddressActivity input = Host.follow(CommonAddressActivity.class, 10000);
        // The detail field uses a plain EditText, address_detail, while the other fields use a
        // CustomEditText, address_content, so the branch picks the view by field id.
        if (field == R.id.choice_address_btn) {
            ((EditText) input.findViewById(R.id.address_detail)).setText(text);
        } else {
            ((CustomEditText) input.findViewById(R.id.address_content)).setText(text);
        }
        // The save tap comes before returnResult so the input screen has set its result when that
        // result is handed back.
        input.findViewById(R.id.title_more_textview).performClick();
        Host.returnResult(manage, input);
    }

    /**
     * Launches an input screen of the given type with an empty contentStr, so each check starts
     * from an empty field.
     */
    private static CommonAddressActivity input(int type) {
        return Host.launch(CommonAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonAddressActivity.class).putExtra("type", type).putExtra("contentStr", ""));
    }

    /**
     * Besides the toast, the screen must stay open, which shows the bad value was not handed back.
     */
    private static void save(CommonAddressActivity input, String toast) {
        input.findViewById(R.id.title_more_textview).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
    }
}
