/*
 * Robolectric tests of the share round trip. The H5 page's bridge asks for a WeChat share, and
 * WXAPIFactory answers WXEntryActivity with the error code set beforehand. Only an ERR_OK answer
 * makes the page load its JavaScript callback. setUp begins every test with WeChat installed and
 * an ERR_OK answer, and a test changes either before it shares.
 */
package cn.brivavex.c.sdj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.c.sdj.activity.FestivalsH5Acticity;
import cn.brivavex.c.sdj.activity.AHost;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** WeChat share callback: the H5 page shares through WeChat, WeChat answers WXEntryActivity, the page's callback runs. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryJobTest {
    /**
     * callbackName names the JavaScript function the page runs after a successful share; the link
     * points at the local server's port.
     */
    private static final String SHARE = "{\"link\":\"http://127.0.0.1:18080/h5/share.jhtml\",\"friendTitle\":\"送到家\","
            + "\"showDesc\":\"社区便利店一小时送达\",\"callbackName\":\"shared\"}";
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setRespErrCode(BaseResp.ErrCode.ERR_OK);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a banner page from a fresh home screen and starts a share through its bridge, leaving
     * the entry activity for the caller to follow.
     */
    private FestivalsH5Acticity sharePage() throws Exception {
        FestivalsH5Acticity h5 = AHost.openBanner(AHost.start(), server);
        AHost.bridge(h5).shareWx(SHARE);
        return h5;
    }

    @Test
    public void sharedPageHearsOfTheShare() throws Exception {
        FestivalsH5Acticity h5 = sharePage();
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 5000);
        Host.run(100);
        assertTrue(entry.isFinishing());
        // Success makes the page load javascript:shared();, a URL built from callbackName.
        assertEquals("javascript:shared();", AHost.web(h5).getLastLoadedUrl());
    }

    @Test
    public void cancelledShareAndMissingWeChatCallNothingBack() throws Exception {
        WXAPIFactory.setRespErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        FestivalsH5Acticity h5 = sharePage();
        // The URL last loaded before the answer is kept, so an unchanged value afterwards shows
        // the cancelled share ran no callback.
        String before = AHost.web(h5).getLastLoadedUrl();
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 5000);
        Host.run(100);
        assertTrue(entry.isFinishing());
        assertEquals(before, AHost.web(h5).getLastLoadedUrl());

        WXAPIFactory.setWXAppInstalled(false);
        AHost.bridge(h5).shareWx(SHARE);
        // Without WeChat installed, the share stops at a toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
