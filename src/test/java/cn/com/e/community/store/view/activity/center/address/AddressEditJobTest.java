/*
 * Tests the address edit screen in two ways. Through the address book, it adds an address whose
 * community is picked by search and checks every stored field, then edits an existing address and
 * sees the change in the book. Launched directly with an add intent, it taps save on a form that
 * is filled step by step, each time expecting the next check's message and never a save call. It
 * also checks the detail field's 30-character cap and the clear icon of the receiver field.
 */
package cn.com.e.community.store.view.activity.center.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Job: add an address (community picked by search) and edit one, from the address book. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditJobTest {
    /**
     * Started before and stopped after each test, so calls() starts without earlier tests'
     * requests.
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
    public void addANewAddressAndEditAnother() {
        AddressActivity book = BAddress.openBook(server, "13800000001", "王芳");
        book.findViewById(R.id.newAddressLayout).performClick();
        AddressEditActivity edit = Host.follow(AddressEditActivity.class, 10000);
        // a new address starts with the user's phone and the located street
        assertTrue(Host.screenText(edit).startsWith("新增收货地址"));
        // A new address is pre-filled with the logged-in user's phone and the located street name.
        assertEquals("13800000001", Host.text(edit, R.id.choice_phone_btn));
        assertEquals("中南路", Host.text(edit, R.id.choice_xq_btn));
        edit.findViewById(R.id.choice_xq_btn).performClick();
        BAddress.pickCourt(edit, "中南", "中南花园");
        assertEquals("中南花园", Host.text(edit, R.id.choice_xq_btn));
        type(edit, R.id.choice_address_btn, "1栋101");
        type(edit, R.id.choice_receiver_btn, "李雷");
        type(edit, R.id.choice_phone_btn, "13912345678");
        edit.findViewById(R.id.save_address_btn).performClick();
        // A successful save finishes the edit screen, so waiting for isFinishing waits for the
        // save round trip.
        Host.runUntil(edit::isFinishing, 10000, "the saved address");
        JSONObject added = address("李雷");
        // Joined into one string so a single assert shows every field. The new address is stored
        // with status "1", which makes it current, and with the picked community's X1 and zone Z1.
        assertEquals("13912345678 1栋101 X1 Z1 1", added.getString("phone") + " " + added.getString("addr") + " "
                + added.getString("biotopeid") + " " + added.getString("zoneid") + " " + added.getString("status"));

        // back on the book, the new address is the current one; 王芳's is opened for editing
        Host.returnTo(book);
        // After the return, the book reloads and the new current address leads the list.
        Host.runUntil(() -> Host.texts(BAddress.row(book, 0)).contains("李雷"), 10000, "the new current address first");
        // With the new address first and the two earlier ones after it, 王芳's row is at index 2.
        BAddress.row(book, 2).findViewById(R.id.edit_address_btn).performClick();
        AddressEditActivity change = Host.follow(AddressEditActivity.class, 10000);
        assertTrue(Host.screenText(change).startsWith("修改收货地址"));
        assertEquals("王芳 13900000003 江岸花园 5栋101", Host.text(change, R.id.choice_receiver_btn) + " " + Host.text(change, R.id.choice_phone_btn)
                + " " + Host.text(change, R.id.choice_xq_btn) + " " + Host.text(change, R.id.choice_address_btn));
        type(change, R.id.choice_address_btn, "6栋202");
        change.findViewById(R.id.save_address_btn).performClick();
        Host.runUntil(change::isFinishing, 10000, "the changed address");
        // Status stays "0": editing an address does not make it current.
        assertEquals("6栋202 13900000003 0", address("王芳").getString("addr") + " " + address("王芳").getString("phone") + " " + address("王芳").getString("status"));
        Host.returnTo(book);
        Host.runUntil(() -> Host.screenText(book).contains("武汉市江岸区江岸花园6栋202"), 10000, "the changed address in the book");
    }

    @Test
    public void saveChecksTheFormInOrderAndTheFieldsKeepTheirLimits() {
        // The extras copy the add path: the add title's string resource, an empty enterType and
        // enter_address_way "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        intent.putExtra("address_str", R.string.person_center_add_address_str);
        intent.putExtra("enterType", "");
        intent.putExtra("enter_address_way", "0");
        AddressEditActivity edit = Host.launch(AddressEditActivity.class, intent);
        // Each save fails at the first unmet check. Filling that field moves the next tap on to
        // the next message.
        save(edit, "请选择小区");
        edit.findViewById(R.id.choice_xq_btn).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Instead of running the picker, this hands back the result the picker would send: request
        // code 90000 with an xqName extra.
        shadowOf(edit).receiveResult(picker, 90000, new Intent().putExtra("xqName", "中南花园"));
        save(edit, "收货人地址不能为空");
        // The typed text has 31 characters and the field keeps 30.
        type(edit, R.id.choice_address_btn, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(30, Host.text(edit, R.id.choice_address_btn).length());
        save(edit, "收货人姓名不能为空");
        // Nine characters, one over the limit of eight.
        type(edit, R.id.choice_receiver_btn, "一二三四五六七八九");
        save(edit, "收货人姓名长度不能超过8个汉字");
        type(edit, R.id.choice_receiver_btn, "李雷");
        save(edit, "请输入手机号码");
        // Seven digits can't be a valid phone number.
        type(edit, R.id.choice_phone_btn, "1391234");
        save(edit, "请输入正确的手机号码");
        // None of the refused saves reached the server.
        assertFalse(server.calls().contains("addresssave"));
        // a field's clear icon shows while it holds text and empties it
        View clear = edit.findViewById(R.id.choice_receiver_delete_icon);
        // The receiver field still holds "李雷" from above, so its clear icon shows.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", Host.text(edit, R.id.choice_receiver_btn));
        assertEquals(View.GONE, clear.getVisibility());
    }

    /**
     * Taps save and compares the latest toast. Each expected message differs from the one before,
     * so a tap that shows nothing fails instead of matching a stale toast.
     */
    private void save(AddressEditActivity edit, String toast) {
        edit.findViewById(R.id.save_address_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text directly on the EditText, without key events.
     */
    private static void type(AddressEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /**
     * Returns the user's first server address with this receiver, or fails the test if there is
     * none.
     */
    private JSONObject address(String receiver) {
        for (JSONObject a : server.addresses("13800000001")) {
            if (receiver.equals(a.getString("receiver"))) {
                return a;
            }
        }
        throw new AssertionError("no address of " + receiver);
    }
}
