/*
 * Shows an order id as text, a CODE_128 barcode and a QR code. show renders both images with ZXing
 * on each call, and printOrder simply calls show.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 打印小票：把订单号显示成条形码和二维码，店员扫码后在收银台打印小票。
 */
public class PrintDialog extends Dialog {

    private ImageView barcodeView;
    private ImageView qrcodeView;
    private TextView orderIdView;

    public PrintDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_print_layout);
        barcodeView = (ImageView) findViewById(R.id.dialog_print_barcode_iv);
        qrcodeView = (ImageView) findViewById(R.id.dialog_print_qrcode_iv);
        orderIdView = (TextView) findViewById(R.id.dialog_print_orderid_tv);
        findViewById(R.id.dialog_print_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(String orderId) {
        orderIdView.setText(orderId);
        // The sizes passed are 520 by 160 for the barcode and 320 by 320 for the QR code. encode
        // builds the bitmap from whatever matrix size the writer returns.
        barcodeView.setImageBitmap(encode(orderId, BarcodeFormat.CODE_128, 520, 160));
        qrcodeView.setImageBitmap(encode(orderId, BarcodeFormat.QR_CODE, 320, 320));
        show();
    }

    public void printOrder(String orderId) {
        show(orderId);
    }

    /** 订单号为空或无法编码时返回 null，不显示图片 */
    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // Pixels are stored row by row at index y*w+x, the layout createBitmap expects; a 320
            // by 320 matrix needs 102,400 ints.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // The failure is logged and a null bitmap is returned, which leaves the image view
            // with no image.
            e.printStackTrace();
            return null;
        }
    }
}
