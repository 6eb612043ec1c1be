/*
 * Tests the address book screen against a stub server made fresh for each test. One test opens the
 * book of a user with two addresses and makes the second one current. It checks that the server's
 * statuses, the saved "sq" preference, the stored city info and the home page's next request all
 * move to zone Z2. It then deletes the other address, but only after a confirm, not after a
 * cancel. The other test opens the book of a user with no addresses and expects the empty view.
 * address() reads the server's records back for the checks.
 */
package cn.com.e.community.store.view.activity.center.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.home.R;
import cn.brivavex.testing.BAddress;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import stubserver.StubServer;

/** Job: the address book (list, make an address the current one, delete one). */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {
    /**
     * Started before and stopped after each test, so calls() and lastRequest() see only this
     * test's traffic.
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
    public void addressBookMakesAnAddressCurrentAndDeletesAnother() throws Exception {
        AddressActivity book = BAddress.openBook(server, "13800000001", "王芳");
        // the current address comes first: it can't be deleted and is marked as current
        assertEquals("[张三, 13800000001, 武汉市武昌区中南花园3栋2单元501, 当前地址, 编辑]", Host.texts(BAddress.row(book, 0)).toString());
        assertEquals("[王芳, 13900000003, 武汉市江岸区江岸花园5栋101, 设为当前地址, 删除, 编辑]", Host.texts(BAddress.row(book, 1)).toString());
        // The current row's checkbox is disabled, so it can't be chosen again.
        assertFalse(BAddress.row(book, 0).findViewById(R.id.checkDefaultAddress).isEnabled());

        // 王芳's address becomes the current one: the server, the saved zone and the home page follow it
        BAddress.row(book, 1).findViewById(R.id.checkDefaultAddress).performClick();
        // The preference holds the zone name, "&", then the zone id. The test waits on it first
        // because it is written only after the server has answered.
        Host.runUntil(() -> "江岸社区&Z2".equals(PreferenceUtil.getPref(book, "sq", "")), 10000, "the zone of the new current address");
        // Status "1" marks the current address and "0" the others; the two must swap.
        assertEquals("1", address("王芳").getString("status"));
        assertEquals("0", address("张三").getString("status"));
        assertEquals("Z2", LocationStore.loadCityInfo(book).getString("sq_id"));
        // The home page reloads for the new zone: the last mainpagequery2 request must carry
        // zoneid Z2.
        Host.runUntil(() -> "Z2".equals(server.lastRequest("mainpagequery2").getString("zoneid")), 10000, "the home page of zone Z2");
        // The list reorders after the switch. 王芳's row moves to index 0 and loses its delete
        // button, as the current row does.
        assertEquals("[王芳, 13900000003, 武汉市江岸区江岸花园5栋101, 当前地址, 编辑]", Host.texts(BAddress.row(book, 0)).toString());

        // 张三's address is deleted once the user confirms (not when he cancels)
        BAddress.row(book, 1).findViewById(R.id.delete_address_btn).performClick();
        // Cancel first. After 500 ms, no addressdelete call may have reached the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel_button).performClick();
        Host.run(500);
        assertFalse(server.calls().contains("addressdelete"));
        BAddress.row(book, 1).findViewById(R.id.delete_address_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确定删除该收货地址吗？"));
        confirm.findViewById(R.id.common_dialog_certain_button).performClick();
        // The server side must drop from two addresses to one before the list is checked.
        Host.runUntil(() -> server.addresses("13800000001").size() == 1, 10000, "the deletion");
        // The list refreshes separately from the server call, so it has its own wait.
        Host.runUntil(() -> !Host.screenText(book).contains("张三"), 10000, "the list without the deleted address");
        assertTrue(Host.screenText(book).contains("王芳"));
    }

    @Test
    public void anEmptyBookSaysSo() {
        AddressActivity book = BAddress.openBook(server, "13800000002", "暂无收货地址");
        assertEquals(View.VISIBLE, book.findViewById(R.id.address_center_empty).getVisibility());
        assertEquals(0, server.addresses("13800000002").size());
    }

    /**
     * Scans the user's addresses on the server and returns the first whose receiver matches. If
     * none does, the AssertionError includes the whole list so a failure shows the server's state.
     */
    private JSONObject address(String receiver) {
        List<JSONObject> all = server.addresses("13800000001");
        for (JSONObject a : all) {
            if (receiver.equals(a.getString("receiver"))) {
                return a;
            }
        }
        throw new AssertionError("no address of " + receiver + ": " + all);
    }
}
