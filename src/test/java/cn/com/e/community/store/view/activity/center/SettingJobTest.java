/*
 * Drives the settings screen end to end under Robolectric, against a stub server that is started
 * before each test and stopped after it. The first test goes through the rows in screen order: the
 * image-mode toggle and its saved preference, clearing the image disk cache after a confirm
 * dialog, a version check that finds nothing newer, then the terms and about screens. The second
 * publishes a newer version first. The home page offers it and the user puts it off; then the user
 * accepts it from settings, and the download must end in an install intent for the saved package.
 * Both tests reach settings through openSettings, which starts from the main activity.
 */
package cn.com.e.community.store.view.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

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
import org.robolectric.shadows.ShadowToast;

import cn.brivavex.home.R;
import cn.brivavex.testing.AppStart;
import cn.brivavex.testing.Host;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.login.ProtocolActivity;
import cn.com.e.community.store.view.wedgits.dialog.DownloadProgressDialog;
import cn.com.e.community.store.view.wedgits.dialog.VersionUpdateDialog;
import stubserver.StubServer;

/** Settings (half B): person centre -> SettingActivity: image mode, cache, version, terms, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    /**
     * Assigned in startServer before each test and stopped in stopServer after it, so each test
     * talks to its own server instance.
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
    public void imageModeCacheLatestVersionTermsAndAbout() {
        SettingActivity settings = openSettings(AppStart.startB());
        TextView state = settings.findViewById(R.id.person_center_settin_state_textview);
        assertEquals("已关闭 图片清晰度提升", state.getText().toString());
        // The toggle must change both the label and the "image_mode" preference, which becomes
        // "1". The test checks both, so a change to the label alone would fail.
        settings.findViewById(R.id.image_cache_close_btn).performClick();
        assertEquals("已开启 图片清晰度下降", state.getText().toString());
        assertEquals("1", PreferenceUtil.getPref(settings, "image_mode", ""));

        // The banner URL is built from the stub server's base URL because the home page loaded it
        // from there, and that load is what cached it. Checking that it exists before the clear
        // makes the later check meaningful.
        String banner = server.baseUrl() + "/img/banner1.png";
        assertTrue("the home page's banner is cached", ImageLoader.getInstance().getDiskCache().get(banner).exists());
        assertEquals("清除缓存", Host.text(settings, R.id.clear_cache));
        settings.findViewById(R.id.clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("确定清除缓存吗？"));
        dialog.findViewById(R.id.common_dialog_certain_button).performClick();
        File cached = ImageLoader.getInstance().getDiskCache().get(banner);
        // After the confirm, the cache lookup may give null or a file that no longer exists;
        // either one counts as cleared.
        assertTrue(cached == null || !cached.exists());

        settings.findViewById(R.id.version_update).performClick();
        // With no version published, the check ends in a toast instead of a dialog; the wait gives
        // it up to 10000 ms.
        Host.runUntil(() -> "您使用的版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000, "the version check");

        Host.run(500);   // the rows below drop a tap within 500 ms of the last one as a double tap
        settings.findViewById(R.id.server_protocol).performClick();
        Host.follow(ProtocolActivity.class, 5000);
        // The same 500 ms gap is needed before the next row, or the tap would be dropped as a
        // double tap.
        Host.run(500);
        settings.findViewById(R.id.about_super_market).performClick();
        AboutUsActivity about = Host.follow(AboutUsActivity.class, 5000);
        // The about screen must name the current version as 1.0.
        assertTrue(Host.screenText(about).contains("当前版本1.0"));
    }

    @Test
    public void newVersionPutOffOnHomeThenDownloadedFromSettings() throws Exception {
        // Published before the app starts, so the home page's own check sees it. Name "1.1" and
        // code 2 are what the downloaded package is checked against at the end.
        server.publishVersion("1.1", 2, false);
        Activity main = AppStart.startB();
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 10000, "the home page's update dialog");
        Dialog later = ShadowDialog.getLatestDialog();
        // Cancelling must close the dialog. The dialog is kept in `later` so the wait below can
        // tell a new dialog from this one.
        later.findViewById(R.id.cancel_btn).performClick();
        assertFalse(later.isShowing());
        SettingActivity settings = openSettings(main);
        assertTrue(Host.screenText(settings).contains("有新版本"));
        settings.findViewById(R.id.version_update).performClick();
        // The instanceof test alone would still match the dismissed home-page dialog, so the wait
        // also requires a different instance.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != later && ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 10000, "the update dialog");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(offer.getWindow().getDecorView()).containsAll(java.util.List.of("新版本:1.1", "功能介绍", "1.修复已知问题", "2.优化购物车体验")));
        offer.findViewById(R.id.confirm_btn).performClick();
        assertFalse(offer.isShowing());

        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog, 10000, "the progress dialog");
        Dialog progress = ShadowDialog.getLatestDialog();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it for the checks.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000, "the install");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Expected file: the external storage root, then the app's download folder, then a name
        // that carries the version, "app-1.1.apk".
        File apk = new File(Environment.getExternalStorageDirectory(), "19eSend/app-1.1.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // By the time the install starts, the progress dialog has closed and its label stopped at
        // 100%.
        assertFalse(progress.isShowing());
        assertEquals("正在下载：100%", ((TextView) progress.findViewById(R.id.download_app_update_pro_tv)).getText().toString());
        // The downloaded file is read as a zip. Its stub version entry must say versionCode=2,
        // which ties the bytes to the version published above.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("META-INF/stub-version.txt")).readAllBytes(), StandardCharsets.UTF_8).contains("versionCode=2"));
        }
    }

    /**
     * Taps the person-centre tab and runs 200 ms so that page can show. It then taps its settings
     * row and returns the SettingActivity that starts, waiting up to 10000 ms for it.
     */
    private static SettingActivity openSettings(Activity main) {
        main.findViewById(R.id.person_center_page_view).performClick();
        Host.run(200);
        main.findViewById(R.id.category_person_center_new_item_setting_container).performClick();
        return Host.follow(SettingActivity.class, 10000);
    }
}
