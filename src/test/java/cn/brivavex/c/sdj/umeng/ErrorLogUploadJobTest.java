/*
 * Robolectric test that a refused push-alias registration during log-in reaches the server as an
 * error log. PushAgent.setServiceReachable(false) makes the push service refuse. The test then
 * waits for the apperrorlogrecord call before reading what the server stored.
 */
package cn.brivavex.c.sdj.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivavex.c.sdj.activity.AHost;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Error log upload: at log-in the push alias is set; when Umeng refuses it, the app reports it with apperrorlogrecord. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUploadJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedPushAliasIsReportedToTheServer() {
        PushAgent.setServiceReachable(false);
        AHost.logIn(AHost.start(), server, "13800000002", "李四");
        Host.runUntil(() -> server.calls().contains("apperrorlogrecord"), 5000, "the error log");

        // The first stored feedback entry is the error log, whose text starts with the logged-in
        // phone number followed by the device token.
        JSONObject log = server.feedback().get(0);
        assertEquals("9774d56d682e549c", log.getString("hardid"));
        assertTrue(log.getString("errorlog"), log.getString("errorlog").startsWith("phone=13800000002\ndevice_token="));
    }
}
