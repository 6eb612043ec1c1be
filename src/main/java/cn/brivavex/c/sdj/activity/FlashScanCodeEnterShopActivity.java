/*
 * Scans a QR code with the camera, resolves it to a shop through two signed requests, and then
 * opens CaptureActivity for that shop. The camera starts once a surface exists, either directly in
 * onResume or later from surfaceChanged. It stops in onPause. A decoded string beeps, vibrates and
 * goes to the presenter as a shop-description request. onShopDetailReceived keeps that reply and
 * asks for the shop index. onShopInfoLoaded then reaches navigateToCapture through mainHandler,
 * while onShopInfoFailed restarts scanning. The flags surfaceReady, playBeep and vibrate are
 * shared between the lifecycle callbacks and the scan path.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.FlashShopContract;
import cn.brivavex.c.sdj.mvp.source.FlashShopModelFactory;
import cn.brivavex.c.sdj.mvp.presenter.FlashShopPresenterImpl;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.zbar.camera.CameraManager;
import cn.brivavex.c.sdj.zbar.decode.CaptureActivityHandler;
import cn.brivavex.c.sdj.zbar.decode.InactivityTimer;
import cn.brivavex.c.sdj.zbar.view.ScanViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashScanCodeEnterShopActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, FlashShopContract.FlashShopView {

    @BindView(R.id.flashshop_viewfinder_view)
    public ScanViewfinderView viewfinderView;
    @BindView(R.id.flashshop_preview_view)
    public SurfaceView surfaceView;
    @BindView(R.id.back_page_btn)
    public ImageView iv_back;

    /**
     * Drives preview and decoding once the camera is open; it is null before initCamera succeeds
     * and after onPause.
     */
    private CaptureActivityHandler captureHandler;
    private SurfaceHolder surfaceHolder;
    /**
     * Set when a surface is known to exist, so onResume can open the camera at once instead of
     * waiting for surfaceChanged; surfaceDestroyed and restartScan reset it.
     */
    private boolean surfaceReady = false;
    private boolean playBeep;
    private boolean vibrate;
    private InactivityTimer inactivityTimer;
    private JSONObject shopJson;
    private FlashShopContract.FlashShopPresenter presenter;

    /**
     * Opens the camera on the given surface and maps the scan frame layout into camera
     * coordinates. Only on success does it create the capture handler.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            Point point = CameraManager.getInstance().getCameraResolution();
            // The resolution's x and y are swapped into width and height, so the camera's long
            // side becomes the height.
            int width = point.y;
            int height = point.x;

            View wrapView = findViewById(R.id.flashshop_scan_framelayout);
            // Each view coordinate is scaled by camera size over view size. For a 1920x1080
            // resolution, width is 1080; with a frame left of 60 and a frame width of 600, x =
            // 60*1080/600 = 108.
            int x = wrapView.getLeft() * width / wrapView.getWidth();
            int y = wrapView.getTop() * height / wrapView.getHeight();
            // Width multiplied and then divided by the same view width, so cropWidth equals the
            // camera width whenever the view width is non-zero.
            int cropWidth = wrapView.getWidth() * width / wrapView.getWidth();
            int cropHeight = wrapView.getHeight() * height / wrapView.getHeight();

            setFrameLeft(x);
            setFrameTop(y);
            setFrameWidth(cropWidth);
            setFrameHeight(cropHeight);
            setCameraOpened(true);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e){
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(FlashScanCodeEnterShopActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FlashScanCodeEnterShopActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_page_btn:
                FlashScanCodeEnterShopActivity.this.finish();
                break;
        }
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        super.onInitCreate(savedInstanceState);
        // The presenter object built here is not kept; the presenter field is filled only through
        // setPresenter.
        new FlashShopPresenterImpl(this, FlashShopModelFactory.create());
        // CameraManager must be initialised here before initCamera or onPause calls getInstance.
        CameraManager.init(getApplication());
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // surfaceReady is set only when the camera had started. If surfaceDestroyed does not
        // follow, the next onResume reuses the surface directly.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
            surfaceReady = true;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceHolder = surfaceView.getHolder();

        // When the surface survived the pause there will be no new surfaceChanged, so the camera
        // is opened here; otherwise the callback registered below opens it.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off for this session, while vibration
        // stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        initBeepPlayer();
        vibrate = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inactivityTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // The beep player is released before super.onDestroy.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((FlashShopContract.FlashShopPresenter) presenter);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Opens the camera only on the first change after the flag was cleared, so later size
        // changes do not reopen it.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }


    @Override
    protected Integer getTitleResId() {
        return R.string.str_flash_into_shop_scan_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_scan_code_into_flashshop_layout;
    }


    @Override
    protected Integer getTitleLayoutRes() {
        return R.layout.activity_common_title;
    }


    private int frameLeft = 0;
    private int frameTop = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;

    public void setFrameLeft(int frameLeft) {
        this.frameLeft = frameLeft;
    }

    public void bindPresenter(FlashShopContract.FlashShopPresenter presenter){
        this.presenter = presenter;
    }

    public void setFrameTop(int frameTop) {
        this.frameTop = frameTop;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    /**
     * defaultCode and altCode are both 0, so messages sent with defaultCode are handled by the
     * altCode case and restart scanning.
     */
    private final int defaultCode = 0;

    private final int altCode = 0;

    private final int oneCode = 1;

    /**
     * Created during field initialisation on the main thread, so its handler runs there. Messages
     * sent with a zero delay are handled after the current callback returns.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case altCode:
                    restartScan();
                    break;

                case oneCode:
                    navigateToCapture();
                    break;
            }
        }
    };

    /**
     * Sends the signed shop-index request for the shop found by the scan, using the city and
     * province held in AppState.
     */
    private void queryShopIndex(String shopid) {
        try {
            showLoadingDialog(getResources().getString(R.string.str_loading));
            // A TreeMap keeps the keys sorted when RequestSigner builds the params from them.
            Map<String, String> map = new TreeMap<>();
            map.put("cityname", AppState.getInstance().cityName);
            map.put("provname", AppState.getInstance().provinceName);
            RequestParams requestParams = RequestSigner.sign(map, "sgmicroshopindexquery", "APP_ID_PLACEHOLDER");
            // userloginid and shopid are added after signing from the map; setSignature then
            // receives the string form of the full params.
            requestParams.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            requestParams.put("shopid", shopid);
            requestParams.setSignature(requestParams.toString());
            presenter.requestShopIndex(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads shopJson from onShopDetailReceived. If any of the four keys is missing, getString
     * throws. Then no model is stored, no event is posted, no navigation happens and scanning
     * restarts.
     */
    private void navigateToCapture() {
        FlashSaleShopModel shopModel = new FlashSaleShopModel();
        try {
            shopModel.setShopid(shopJson.getString("companyId"));
            shopModel.setShopcode(shopJson.getString("companyCode"));
            shopModel.setShopname(shopJson.getString("companyName"));
            shopModel.setShopType(shopJson.getString("companyType"));

            AppState.getInstance().currentShop = shopModel;
            EventBusHelper.post(new EventCenter(6, shopModel));

            BaseApplication.getInstance().finishActivitiesMatching(new String[]{"CaptureActivity"});
            Intent intent = new Intent(FlashScanCodeEnterShopActivity.this, CaptureActivity.class);
            intent.putExtra("shopbean", shopModel);
            skipActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            restartScan();
        }
    }

    @Override
    public void onShopDetailReceived(JSONObject shopInfo) {
        // optString gives an empty shop id instead of throwing when companyId is missing. shopJson
        // is stored afterwards for navigateToCapture.
        queryShopIndex(shopInfo.optString("companyId"));
        shopJson = shopInfo;
    }

    @Override
    public void onShopInfoLoaded(HomeInfoModel model) {
        dismissLoadingDialog();

        EventBusHelper.post(new EventCenter(5, model));
        // Navigation goes through mainHandler rather than a direct call, so it runs after this
        // callback has returned.
        mainHandler.sendEmptyMessageDelayed(oneCode, 0l);
    }

    @Override
    public void onShopInfoFailed(String message) {
        dismissLoadingDialog();

        shortToast(message);
        mainHandler.sendEmptyMessageDelayed(defaultCode, 0l);
    }

    /**
     * Handles a decoded string by resetting the inactivity timer, rejecting rapid repeats, and
     * sending the code for lookup.
     */
    public void handleDecode(String qrcodeString) {
        inactivityTimer.onActivity();
        // When ClickGuard.isFastClick(1000L) returns true, this result is dropped and scanning
        // restarts through mainHandler.
        if (ClickGuard.isFastClick(1000L)) {
            mainHandler.sendEmptyMessageDelayed(defaultCode, 0l);
            return;
        } else {
            playBeepAndVibrate();
            // An empty string still beeps and vibrates, but it sends no request and does not
            // restart scanning.
            if (!TextUtils.isEmpty(qrcodeString)) {
                showLoadingDialog(getString(R.string.str_loading));
                try {
                    Map<String, String> map = new TreeMap<>();
                    // The code is URL-encoded as UTF-8 before signing. An encoding failure is only
                    // printed, so the loading dialog opened above stays on.
                    map.put("qrcode", URLEncoder.encode(qrcodeString, "utf-8"));
                    RequestParams params = RequestSigner.sign(map, "getShopDescByShopid", "APP_ID_PLACEHOLDER");
                    params.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
                    params.setSignature(params.toString());
                    presenter.requestShopDesc(params);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears surfaceReady so that a later surfaceChanged reopens the camera, then restarts preview
     * and decoding if a capture handler exists.
     */
    public void restartScan() {
        surfaceReady = false;
        surfaceCreated(surfaceHolder);
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    public ScanViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null until initCamera succeeds and again after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void refreshViewfinder() {
        viewfinderView.clearResult();
    }

    private MediaPlayer beepPlayer;
    /**
     * Rewinds the beep after each play, so the next start plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Builds the beep player once, only when the beep is enabled. It plays the raw beep resource
     * at 10% volume on the music stream.
     */
    private void initBeepPlayer() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves no player, so playBeepAndVibrate just skips the sound.
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms whenever vibrate is set; onResume always sets it.
            vibrator.vibrate(200L);
        }
    }

    public void setCameraOpened(boolean cameraOpened) {
        this.cameraOpened = cameraOpened;
    }

    private boolean cameraOpened = false;
}
