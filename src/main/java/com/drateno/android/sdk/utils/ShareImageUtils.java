/*
 * Composes a share image: the main picture, loaded from a file path, sits on a white padded
 * canvas. Below it comes an asset logo and, unless the channel code or SNS type excludes it, a QR
 * code with an asset icon in its center and wrapped red text. Sizes and gaps scale with the main
 * image relative to 1024 pixels through scaleBySize and calcTextSize. createQrCode renders the
 * code with ZXing and overlayBitmap stamps the icon. The compress helpers separately shrink a
 * bitmap by JPEG quality and sample size toward a kilobyte limit.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.share.constants.Yodo1SNSType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ShareImageUtils {

    /**
     * 按图片大小比例缩放数字
     *
     * @param activity  所在上下文
     * @param image_w   图片宽度
     * @param image_h   图片高度
     * @param base_size 基数
     * @return 结果数字
     */
    private static int scaleBySize(Activity activity, int image_w, int image_h, int base_size) {
        // Uses the smaller of the two ratios to 1024: a 2048x1536 image gives 1.5, so a base of 50
        // becomes 75 and 25 becomes 38 (37.5 rounded).
        float scale = Math.min((float) image_w / 1024, (float) image_h / 1024);
        return (int) Math.round((double) base_size * scale);
    }

    /**
     * Text size is 30 at 1024 and scales like scaleBySize. The caller passes the canvas size, so a
     * 1062x916 canvas gives 30 x 0.8945 = 26.8, rounded to 27.
     */
    public static long calcTextSize(int image_w, int image_h) {
        float scale = Math.min((float) image_w / 1024, (float) image_h / 1024);
        return Math.round(scale * 30.0);
    }

    /**
     * 生成带logo的分享图片
     */
    public static Bitmap createShareBitmap(Activity activity, String share_img_url, String logo_name, String icon_name, String ewm_url, String text, Yodo1SNSType snsPlatformType) {
        // The main image, the logo and the icon must all load, or the method logs the failure and
        // returns null. An empty icon_name also ends here with null.
        File f = new File(share_img_url);
        if (!f.exists()) {
            YLog.e("生成图片失败，指定的图片地址不存在 : " + share_img_url + ", 如果图片地址正确，请检查应用是否拥有读取SD卡权限");
            return null;
        }
        Bitmap b_main = BitmapFactory.decodeFile(share_img_url);//加载主图
        if (b_main == null) {
            YLog.e("生成图片失败，无法解码指定的图片 : " + share_img_url);
            return null;
        }
        Bitmap b_logo = loadAssetBitmap(activity, logo_name);//加载logo
        if (b_logo == null) {
            YLog.e("生成图片失败，指定的logo地址不存在 : " + logo_name + ", 如果图片地址正确，请检查应用assets中是否包含这张图");
            return null;
        }
        Bitmap b_qr = null;
        int p_width = b_main.getWidth();// 主图宽
        int p_height = b_main.getHeight();// 主图高

        YLog.d("createBitmap, 主图 p_width = " + p_width + ", p_height = " + p_height);

        Bitmap b_icon = null;

        if (!TextUtils.isEmpty(icon_name)) {
            b_icon = loadAssetBitmap(activity, icon_name);//加载icon
        }
        if (b_icon == null) {
            YLog.e("生成图片失败，指定的logo地址不存在 : " + icon_name + ", 如果图片地址正确，请检查应用assets中是否包含这张图");
            return null;
        }

        YLog.d("createBitmap, b_icon width = " + b_icon.getWidth() + ", height = " + b_icon.getHeight());

        //将logo大小调至图片宽度的1/3
        float ratio = ((float) b_main.getWidth() / 2.7f) / (float) b_logo.getWidth();
        // By default the logo is scaled to main width / 2.7. When the logo is wider than half the
        // main image and the image is landscape, it is scaled to width / 1.5 instead. For example,
        // with a 1024-wide image and a 400-wide logo, 800 < 1024, so ratio = 379.3 / 400 ≈ 0.95.
        if (b_logo.getWidth() * 2 > b_main.getWidth()
                && p_width > p_height) {//当Logo宽度大于底图宽度一半且为横图时
            ratio = ((float) b_main.getWidth() / 1.5f) / (float) b_logo.getWidth();
        }
        YLog.d("createBitmap, 缩放logo logoRatio = " + ratio);

        Matrix logoMatrix = new Matrix();
        logoMatrix.postScale(ratio, ratio);

        Bitmap resizeBmp = Bitmap.createBitmap(b_logo, 0, 0, b_logo.getWidth(), b_logo.getHeight(), logoMatrix, true);

        YLog.d("createBitmap, 缩放logo resizeBmp_width = " + resizeBmp.getWidth() + ", resizeBmp_height = " + resizeBmp.getHeight());

        // The scaled logo height sets both the QR side and the height of the bottom row, so logo
        // and code line up.
        int length = resizeBmp.getHeight(); //二维码宽、高
        if (!TextUtils.isEmpty(ewm_url)) {
            b_qr = createQrCode(ewm_url, length, length, b_icon, null);//生成二维码
        }

        // Canvas width is the main width plus 50 scaled units (25 on each side). Canvas height is
        // the main height plus 50 units, the row, and 20 more below. For 1024x768 (scale 0.75)
        // with a 95-pixel logo: 1062 x (768+38+95+15) = 1062x916.
        int backgroundWidth = b_main.getWidth() + scaleBySize(activity, p_width, p_height, 50); //画布宽
        int backgroundHeight = b_main.getHeight() + scaleBySize(activity, p_width, p_height, 50) + length + scaleBySize(activity, p_width, p_height, 20);                       //画布高

        YLog.d("createBitmap, backgroundWidth = " + backgroundWidth + ", height = " + backgroundHeight);

        Bitmap shareBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(Color.WHITE);

        // The bottom row starts after the main image and its two 25-unit margins, e.g. 768 + 38 =
        // 806.
        int i_top = b_main.getHeight() + scaleBySize(activity, p_width, p_height, 50);
        Paint paint = new Paint();
        // 画主图
        canvas.drawBitmap(b_main, scaleBySize(activity, p_width, p_height, 25), scaleBySize(activity, p_width, p_height, 25), paint);
        YLog.d("createBitmap, 画主图 x= " + scaleBySize(activity, p_width, p_height, 25) + ", y = " + scaleBySize(activity, p_width, p_height, 25));
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        YLog.d("channelCode=" + channelCode);
        // The QR layout is used only when a code was made and neither the channel code nor the SNS
        // type is one of the excluded values. Otherwise the logo alone is drawn, centered against
        // the main image width.
        if (b_qr != null && !Yodo1Builder.getInstance().getChannelCode().equals("TXWX") && snsPlatformType != Yodo1SNSType.Yodo1SNSTypeFacebook) {

            // 画logo
            canvas.drawBitmap(resizeBmp, scaleBySize(activity, p_width, p_height, 25), i_top, paint);
            // 画二维码
            int qr_x_point = backgroundWidth / 2;
            // Moves the code to two thirds of the width when the logo is wider than half the main
            // image, the same test used for the logo ratio, leaving room for the wider logo at the
            // left.
            if (b_logo.getWidth() * 2 > b_main.getWidth()) {
                qr_x_point = backgroundWidth * 2 / 3;
            }
            int qr_y_point = i_top;
            canvas.drawBitmap(b_qr, qr_x_point, qr_y_point, paint);
            YLog.d("createBitmap, 画二维码 qr_x_point= " + qr_x_point + ", qr_y_point = " + qr_y_point);
            if (!TextUtils.isEmpty(text)) {
                //画二维码右边的文字
                int text_view_x_point = backgroundWidth / 2 + length + scaleBySize(activity, p_width, p_height, 5);
                // Text starts 5 scaled units right of the code; the layout width below makes it
                // end 25 units before the right edge.
                if (b_logo.getWidth() * 2 > b_main.getWidth()) {
                    text_view_x_point = backgroundWidth * 2 / 3 + length + scaleBySize(activity, p_width, p_height, 5);
                }

                TextPaint tp = new TextPaint();
                tp.setColor(Color.RED);
                tp.setFakeBoldText(true);
                tp.setTextSize(calcTextSize(backgroundWidth, backgroundHeight));

                StaticLayout layout = new StaticLayout(text, tp, backgroundWidth - scaleBySize(activity, p_width, p_height, 25) - text_view_x_point, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                // Centers the text block on the logo row: row top + logo height / 2 − text height
                // / 2.
                int text_view_y_point = i_top + (resizeBmp.getHeight() / 2 - layout.getHeight() / 2);
                // StaticLayout draws from the canvas origin, so the canvas is translated to the
                // text position. The translation is not undone, and nothing else is drawn after
                // it.
                canvas.translate(text_view_x_point, text_view_y_point);
                layout.draw(canvas);
            }
        } else {
            //画logo
            canvas.drawBitmap(resizeBmp, (p_width - resizeBmp.getWidth()) / 2, i_top, paint);
        }
        canvas.save();
        canvas.restore();
        return shareBitmap;
    }

    /**
     * 根据图片名称加载图片
     * 上下文 assets 中的图片
     */
    public static Bitmap loadAssetBitmap(Context context, String url) {
        // Returns null when the asset cannot be opened or decoded; the exception is only printed.
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap_top = null;
        try {
            InputStream is = assetManager.open(url);
            bitmap_top = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap_top;
    }

    public static Bitmap compressBitmap(Bitmap source) {
        // Uses a default limit of 700 KB.
        return compressBitmapToLimit(source, 700);
    }

    /**
     * 压缩图片:2步压缩
     *
     * @param source 原图对象
     * @param kbs    返回大小的kb
     * @return 压缩后的图片对象
     */
    public static Bitmap compressBitmapToLimit(Bitmap source, int kbs) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // First pass at quality 100. If that exceeds 1 MB, it is redone at quality 30 before any
        // resizing.
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if ((baos.toByteArray().length / 1024) > 1024) {
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG, 30, baos);

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode gives the encoded size without allocating pixels, and that size
        // picks the sample size.
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int hh = 1000;
        int ww = 1000;
        int be = 1;
        // The sample size is the longer side divided by 1000, truncated: 2500x1200 gives 2, while
        // 1800x1000 gives 1 and stays full size. Square images skip both branches and keep 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ( float ) ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / ( float ) hh);
        }

        newOpts.inSampleSize = be > 0 ? be : 1;//设置采样率


        // Decodes the JPEG bytes, not the source, so loss from the first pass carries into the
        // bitmap before compressJpegToSize trims it to kbs.
        Bitmap compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        compressed = compressJpegToSize(compressed, kbs);

        return compressed;
    }

    /**
     * 覆盖bitmap
     *
     * @param base box
     * @param icon icon
     * @return bitmap
     */
    private static Bitmap overlayBitmap(Bitmap base, Bitmap icon) {
        // A null or zero-sized base gives null. A null or zero-sized icon returns the base itself
        // unchanged.
        if (base == null) {
            return null;
        }
        if (icon == null) {
            return base;
        }

        int baseWidth = base.getWidth();
        int baseHeight = base.getHeight();
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        if (baseWidth == 0 || baseHeight == 0) {
            return null;
        }
        if (iconWidth == 0 || iconHeight == 0) {
            return base;
        }

        // This factor makes the icon one fifth of the base width: a base of 200 and an icon of 100
        // give 0.4, so the icon is drawn 40 pixels wide. Height scales by the same factor.
        float scaleW = baseWidth * 1.0f / 5 / iconWidth;

        Bitmap result = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(base, 0, 0, null);
            // Scaling around the base center while the icon is placed centered in unscaled
            // coordinates keeps it centered after scaling.
            canvas.scale(scaleW, scaleW, baseWidth / 2, baseHeight / 2);
            canvas.drawBitmap(icon, (baseWidth - iconWidth) / 2, (baseHeight - iconHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            result = null;
            e.getStackTrace();
        }
        return result;
    }

    /*
     *
     * 创建带LOGO的二维码
     *
     * @param url            要转换的地址
     * @param width         宽度
     * @param height        高度
     * @param logoBitmap 中间LOGO图片
     * @return null 表示未生成
     */
    public static Bitmap createQrCode(String url, int width, int height, Bitmap logoBitmap, String logoUrl) {
        // Returns null for a null or empty url and for any exception during encoding.
        try {
            if (url == null || "".equals(url)) {
                return null;
            }

            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//二维码的字符编码
            // H is the highest error-correction level, so more of the code can be covered by the
            // center icon.
            hst.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            // A margin of 0 leaves no white border around the modules inside the requested size.
            hst.put(EncodeHintType.MARGIN, 0);//二维码白边大小

            QRCodeWriter encode = new QRCodeWriter();
            com.google.zxing.common.BitMatrix bm = encode.encode(url, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            // Rows run by i and columns by j, stored row-major, so module (x=j, y=i) goes to
            // pixels[i * width + j]. Set modules become opaque black and the others opaque white.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bm.get(j, i)) {
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                return overlayBitmap(bitmap, logoBitmap);
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The first pass at 100 gives the starting size, and the first loop pass repeats quality 100.
     * Each pass recompresses at the current quality and then lowers it by 10, trying 100, 90, ...,
     * 20, 10. After 10 the loop stops even if the output is still above maxKbi, so the result can
     * exceed the limit.
     */
    public static Bitmap compressJpegToSize(Bitmap bitmap, int maxKbi) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int quality = 100;
        while (baos.toByteArray().length / 1024 > maxKbi) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (quality >= 20) {
                quality -= 10;
            } else {
                break;
            }
        }

        // Decoded from the final JPEG bytes, so the returned bitmap is a new object that carries
        // the compression loss.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
