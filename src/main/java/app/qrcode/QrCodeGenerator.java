/*
 * Renders text as a QR code bitmap with a rounded logo stamped over its centre. createQrBitmap
 * builds the encoding hints and asks the nested QrCodeWriter for a square BitMatrix. That matrix
 * is scaled by a whole-number factor and framed by a pixel margin. createQrBitmap turns it into
 * black and white pixels, masks the logo to a rounded square in a separate ARGB bitmap, and draws
 * that over the middle. Any failure along the way is logged, and the method returns null instead
 * of a bitmap.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Hashtable;
import java.util.Map;

import app.log.AppContextHolder;
import app.logging.Logger2;

public class QrCodeGenerator {


    /**
     * 创建带LOGO的二维码
     *
     * @param content         二维码内容
     * @param size            二维码大小（正方形）
     * @param margin          四周空白
     * @param logoResId       LOGO资源ID
     * @param logoSize        LOGO大小
     * @param cornerRadius    LOGO圆角
     * @return 二维码Bitmap
     */
    public static Bitmap createQrBitmap(String content, int size, int margin, int logoSize, int logoResId,int cornerRadius) {

        // Stays null unless every step below succeeds, so callers must handle a null result rather
        // than an exception.
        Bitmap qrBitmap = null;

        // The try covers encoding, logo decoding and drawing. IllegalArgumentException from
        // encodeMatrix, WriterException, and the NullPointerException from null content or an
        // undecodable logo all end in the catch below.
        try {
            // 生成二维码
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Level H error correction keeps the code readable under the logo drawn over its
            // middle; no MARGIN hint is passed, so encodeMatrix uses a quiet zone of 4.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The level travels as its enum name, for example "H", because the map holds Strings;
            // encodeMatrix turns it back with ErrorCorrectionLevel.valueOf.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H.name());

            QrCodeWriter codeWriter = new QrCodeWriter();
            // size is passed as both width and height, but the returned side is modules × scale +
            // 2 × margin, not size. With 25 modules, size 400 and margin 10, the side is 320.
            BitMatrix encode = codeWriter.encodeMatrix(content, BarcodeFormat.QR_CODE, size, size, hints,margin);

            // 生成二维码
            int w = encode.getWidth();
            // The matrix from encodeMatrix is always square, so its width serves for both
            // dimensions.
            int h = encode.getWidth();
            // Row-major ARGB buffer, index y * w + x. Dark modules become opaque black; everything
            // else, including the margin, becomes opaque white.
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) {
                        data[y * w + x] = 0xff000000;
                    } else {
                        data[y * w + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 stores no alpha, so every pixel is opaque. Only the logo bitmap needs
            // transparency.
            Bitmap codeBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.RGB_565);
            codeBitmap.setPixels(data, 0, w, 0, 0, w, h);

            // Drawing on this canvas changes codeBitmap in place, which is why the logo ends up in
            // the returned bitmap.
            Canvas drawCanvas = new Canvas(codeBitmap);
            // BitmapFactory returns null when the resource can't be decoded. The next use then
            // throws, and the method returns null.
            Bitmap logoBitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), logoResId);

            // Centres the logo. The same offset serves for x and y because the code is square.
            // With w 320 and logoSize 80 the logo covers pixels 120 to 200.
            int dstLeft = (w - logoSize)/2;
            Rect rect = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
            Rect dstRect = new Rect(dstLeft, dstLeft, dstLeft+logoSize, dstLeft+logoSize);

            // Anti-aliasing smooths the rounded corners, and bitmap filtering smooths the scaled
            // logo. The same paint is reused for the mask and then for the image.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            // 添加logo圆角
            Bitmap roundBitmap = Bitmap.createBitmap(logoSize, logoSize, Bitmap.Config.ARGB_8888);
            final Canvas roundCanvas = new Canvas(roundBitmap);
            final RectF roundRect = new RectF(0, 0, logoSize, logoSize);
            // Paints an opaque rounded-rectangle mask with the paint's default colour. This must
            // happen before the transfer mode changes, or nothing would be drawn on the empty
            // bitmap.
            roundCanvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);

            // SRC_IN keeps source pixels only where the destination already has alpha, clipping
            // the logo to the mask's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Stretches the logo to exactly logoSize on both sides, so a non-square image loses
            // its aspect ratio.
            Bitmap srcBitmap = Bitmap.createScaledBitmap(logoBitmap, logoSize, logoSize, true);
            roundCanvas.drawBitmap(srcBitmap, 0, 0, paint);

            // The logo's transparent corners leave the QR pixels beneath them visible.
            drawCanvas.drawBitmap(roundBitmap, dstLeft, dstLeft, null);

            // The logo pixels are already copied into codeBitmap, so these intermediate bitmaps
            // can be released.
            logoBitmap.recycle();
            srcBitmap.recycle();
            roundBitmap.recycle();

            qrBitmap = codeBitmap;

        }catch (Exception e){
            // Logs with an empty message; the caller only sees the null return.
            Logger2.error("",e);
        }

        return qrBitmap;
    }

    /**
     * Converts text into a QR BitMatrix scaled by an integer factor, with the dark modules offset
     * by a caller-given pixel margin.
     */
    static class QrCodeWriter {

        public BitMatrix encodeMatrix(String contents, BarcodeFormat format, int width, int height,Map<EncodeHintType, ?> hints,int margin) throws WriterException {
            //判断内容是否为空
            if (contents.isEmpty()) {
                // Only empty text reaches this check; null text throws NullPointerException on the
                // isEmpty call.
                throw new IllegalArgumentException("Found empty contents");
            }
            // QR码模式错误检测
            if (format != BarcodeFormat.QR_CODE) {
                throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
            }
            // 检查宽高
            if (width < 0 || height < 0) {
                // Zero is accepted. The max steps below then fall back to the unscaled code size,
                // giving a scale of 1.
                throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
            }
            // 默认纠错等级
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            // 自定二维码的空白,默认为4
            int quietZone = 4;

            // Without hints the defaults stay at level L and a quiet zone of 4.
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint's toString must equal a constant name such as "H"; any other string
                    // makes valueOf throw IllegalArgumentException.
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // quietZone only enters the scale calculation below. The drawn border comes
                    // from the margin argument, not from this hint.
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            // 生成字节矩阵
            ByteMatrix code = Encoder.encode(contents, errorCorrectionLevel, hints).getMatrix();
            if (code == null) {
                throw new IllegalStateException();
            }
            // 获取宽高
            int inputWidth = code.getWidth();
            int inputHeight = code.getHeight();
            // Adds the quiet zone on both sides. A 25-module code with quiet zone 4 counts as 33
            // wide.
            int qrWidth = inputWidth + (quietZone * 2);
            int qrHeight = inputHeight + (quietZone * 2);
            // Taking the max keeps the scale at least 1 even when the requested size is smaller
            // than the code.
            int outputWidth = Math.max(width, qrWidth);
            int outputHeight = Math.max(height, qrHeight);
            // 计算缩放倍数
            int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            // 输出边长为缩放后的矩阵加两侧空白
            int outputSize = inputHeight * multiple + margin * 2;
            BitMatrix output = new BitMatrix(outputSize, outputSize);

            // 按倍数填充结果矩阵
            for (int inputY = 0, outputY = margin; inputY < inputHeight; inputY++, outputY += multiple) {
                for (int inputX = 0, outputX = margin; inputX < inputWidth; inputX++, outputX += multiple) {
                    // A ByteMatrix cell of 1 is a dark module. setRegion takes left, top, width
                    // and height.
                    if (code.get(inputX, inputY) == 1) {
                        output.setRegion(outputX, outputY, multiple, multiple);
                    }
                }
            }
            // Unset cells, including the margin, stay false and are rendered white by
            // createQrBitmap.
            return output;
        }

    }
}
