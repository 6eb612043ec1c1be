/*
 * Checks the invite page opened from the person centre after log-in: the URL it loads, the user it
 * is told about, and the WeChat share sheet. The test sets WXAPIFactory's installed flag and
 * response code. The rules screen is launched directly with the URL it must show.
 */
package cn.com.e.community.store.view.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.wxapi.WXEntryActivity;
import cn.brivavex.home.R;
import cn.brivavex.testing.BLogin;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Recommend a friend: person centre -> 推荐有礼 (log-in first) -> the page's share -> WeChat friend. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendJobTest {
    private static final String USER = "13800000001";
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private GroomGiftActivity openRecommend() {
        // Logs USER in and opens the page through the person-centre tab and its 推荐有礼 entry.
        return BLogin.openAfterLogIn(server, USER, R.id.person_center_page_view, R.id.category_person_center_new_item_tuijian_container, GroomGiftActivity.class);
    }

    @Test
    public void recommendSharesInviteToWeChatFriend() throws Exception {
        // WeChat is marked installed and set to answer errCode 0 before the page opens. The second
        // test sets neither and expects the toast 请先安装微信 ("install WeChat first").
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(0);
        GroomGiftActivity gift = openRecommend();
        WebView page = gift.findViewById(R.id.qg_rule_activity_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/tuijian_recommend.jhtml"));
        // the page learns who invites through the bridge, then asks the app to share
        assertEquals(USER, new JSONObject(gift.getUserInfo()).getString("userLoginId"));
        // The share picture arrives asynchronously, so sharing waits up to 10000 for shareThumb.
        Host.runUntil(() -> gift.shareThumb != null, 10000, "the share picture");
        gift.shareWxGroom();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The friend button starts WXEntryActivity. Launching it with that same intent must finish
        // it and leave the sheet closed.
        share.findViewById(R.id.action_sheet_wx_haoyou).performClick();
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        Activity answer = Host.launch(WXEntryActivity.class, wx);
        assertTrue(answer.isFinishing());
        assertTrue(!share.isShowing());
    }

    @Test
    public void withoutWeChatNoShareIsOffered() {
        GroomGiftActivity gift = openRecommend();
        // The dialog shown before the call, so the check can tell that no new sheet was opened and
        // none is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        gift.shareWxGroom();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(gift.shareThumb);
    }

    @Test
    public void ruleScreenShowsTheRulesPageItIsGiven() {
        // The rules URL goes in as ruleUrl and must be loaded unchanged, with the title 好礼推荐 on
        // screen.
        String rules = server.baseUrl() + "/h5/tuijian_rule.jhtml";
        GroomGiftRuleActivity rule = Host.launch(GroomGiftRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroomGiftRuleActivity.class).putExtra("ruleUrl", rules));
        assertEquals(rules, shadowOf((WebView) rule.findViewById(R.id.qg_rule_activity_webview)).getLastLoadedUrl());
        assertTrue(Host.screenText(rule), Host.screenText(rule).contains("好礼推荐"));
    }
}
