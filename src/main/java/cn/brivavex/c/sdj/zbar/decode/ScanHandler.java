/*
 * Drives the scan loop on the thread that creates it, with three states. PREVIEW requests a new
 * frame after each failure, SUCCESS stops the loop after a result, and DONE ends it for good.
 * CameraManager must be initialized with the camera open before construction, since the
 * constructor starts preview and requests the first frame.
 */
package cn.brivavex.c.sdj.zbar.decode;

import android.os.Handler;
import android.os.Message;

import cn.brivavex.c.sdj.zbar.camera.CameraManager;

/**
 * 扫码页主线程 handler 的公共部分：启动解码线程，不断取预览帧识别，识别成功后停下等待页面调用
 * restartPreviewAndDecode 继续。quitSynchronously 停止预览并结束解码线程。
 */
public abstract class ScanHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final DecodeThread decodeThread;
    private State state;

    protected ScanHandler() {
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and
        // request the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /** 识别出的文字 */
    protected abstract void onDecoded(String text);

    /** 重新开始识别时刷新取景框 */
    protected abstract void onRestart();

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeThread.DECODE_SUCCEEDED:
                state = State.SUCCESS;
                onDecoded((String) message.obj);
                break;
            case DecodeThread.DECODE_FAILED:
                // Only PREVIEW continues the loop; a failure that arrives after a result or after
                // quitting requests nothing.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
                }
                break;
            default:
                break;
        }
    }

    public void restartPreviewAndDecode() {
        // Calling this while already scanning does nothing, so two frame requests never run at
        // once.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
            onRestart();
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        try {
            // Waits at most half a second for the decode thread to end.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued, so none reach onDecoded after quitting.
        removeMessages(DecodeThread.DECODE_SUCCEEDED);
        removeMessages(DecodeThread.DECODE_FAILED);
    }
}
