/*
 * Robolectric tests of the version check against a StubServer. There, publishVersion sets the
 * offered version, its version code, and whether the upgrade is forced. The installed app reports
 * 1.0. Starting the home screen triggers one check, and the person centre's version row triggers
 * another. updateDialog returns the update dialog only when it is the latest dialog and still
 * showing, so null means no dialog or a different one. The tests cover download and install,
 * refusing a forced upgrade, and declining an optional one.
 */
package cn.brivavex.c.sdj.activity;

import static cn.brivavex.c.sdj.activity.AHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.testing.Host;
import stubserver.StubServer;

/** Update check: HomeFragment's daily check and the person centre's version row -> UpdateDialog -> ApkDownloader. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looking for the title view tells the update dialog apart from any other dialog that
        // happens to be the latest shown.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_update_title) != null ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newVersionOnStartIsDownloadedAndHandedToTheInstaller() throws Exception {
        server.publishVersion("1.1", 2, false);
        AHost.start();
        Host.runUntil(() -> updateDialog() != null, 10000, "the update dialog");
        Dialog dialog = updateDialog();
        assertEquals("发现新版本 1.1", text(dialog, R.id.dialog_update_title));
        assertEquals("1.修复已知问题\n2.优化购物车体验", text(dialog, R.id.dialog_update_desc));
        assertEquals("以后再说", text(dialog, R.id.dialog_update_cancel_btn));
        // The check request carries the installed version, 1.0, as oldversion.
        assertEquals("1.0", server.lastRequest("checkversion").getString("oldversion"));

        tap(dialog.findViewById(R.id.dialog_update_confirm_btn));
        // A one-element array lets the lambda below store the started intent, since a lambda
        // cannot assign to a local variable.
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition keeps it on the
        // first non-null poll instead of calling again.
        Host.runUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000, "the installer");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("app-1.1.apk", apk.getName());
        // The downloaded file is opened as a zip and its version entry is read, showing the bytes
        // are the published 1.1 build.
        try (ZipFile zip = new ZipFile(apk)) {
            String version = new String(zip.getInputStream(zip.getEntry("META-INF/stub-version.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(version, version.contains("versionName=1.1"));
        }
    }

    @Test
    public void forcedUpgradeRefusedClosesTheApp() {
        server.publishVersion("2.0", 3, true);
        MainActivity home = AHost.start();
        Host.runUntil(() -> updateDialog() != null, 10000, "the update dialog");
        Dialog dialog = updateDialog();
        // A forced upgrade relabels the cancel button, and tapping it finishes the home activity
        // rather than only closing the dialog.
        assertEquals("退出程序", text(dialog, R.id.dialog_update_cancel_btn));
        tap(dialog.findViewById(R.id.dialog_update_cancel_btn));
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionRowChecksAgainAfterLaterAndOnlyOffersNewerVersions() {
        MainActivity home = AHost.start();
        // With nothing newer published, the start-up check reaches the server but shows no dialog.
        // The extra run gives a late dialog time to appear before asserting there is none.
        Host.runUntil(() -> server.calls().contains("checkversion"), 10000, "the daily check");
        Host.run(300);
        assertEquals(null, updateDialog());

        AHost.personCentre(home);
        assertTrue(Host.screenText(home).contains("当前版本\n1.0"));
        tap(home.findViewById(R.id.ctv_person_center_version_update));
        // A last index greater than the first index means a second checkversion call went out
        // after the row was tapped.
        Host.runUntil(() -> server.calls().lastIndexOf("checkversion") > server.calls().indexOf("checkversion"), 5000, "the check");
        Host.run(300);
        assertEquals(null, updateDialog());

        server.publishVersion("1.1", 2, false);
        tap(home.findViewById(R.id.ctv_person_center_version_update));
        Host.runUntil(() -> updateDialog() != null, 5000, "the update dialog");
        // Declining an optional update keeps the app open, and preferences record the offered
        // version and a non-empty date.
        tap(updateDialog().findViewById(R.id.dialog_update_cancel_btn));
        assertFalse(home.isFinishing());
        assertEquals("1.1", PrefsHelper.getInstance().getString("newVersion"));
        assertFalse(PrefsHelper.getInstance().getString("updateVersionDate").isEmpty());
    }
}
