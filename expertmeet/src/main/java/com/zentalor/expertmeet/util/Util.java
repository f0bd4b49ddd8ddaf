/*
 * Static helpers used across the app. They build API and image URLs from the hosts in Cfg, turn
 * money values and order statuses into display text, colours and icons, and load remote images
 * into ImageViews through AsyncImageLoader. The image helpers handle both a bitmap that getImage
 * returns at once and one that arrives later through the callback, so each result goes through the
 * same display path. Other helpers prepare a picked picture for upload, either by downscaling it
 * to 800 px wide or by copying its bytes, and then show it. The rest convert between date strings,
 * epoch seconds and Date, and share a link to QQ or WeChat.
 */
package com.zentalor.expertmeet.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.setting.Cfg;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.obvazo.http.HttpsRequest;
import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.BitmapUtils;
import org.obvazo.utils.CoreUtils;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.FileUtils;
import org.obvazo.utils.TimeUtils;

/**
 * 功能描述：一些常用的自定义函数
 *
 */
public class Util {

    // 字体
    private static SoftReference<Typeface> srTF;

    /**
     * 获取高人的Api地址
     *
     * @param param
     * @return
     */
    public static String GetAPIUrl(BasicNameValuePair... param) {
        // Copies the varargs into a list for HttpsRequest.GetEncodeUrl. With no pairs the list is
        // empty and only the base URL is encoded. Because result starts empty, the value returned
        // is GetEncodeUrl's output unchanged.
        String result = "";
        ArrayList<BasicNameValuePair> arr = new ArrayList<BasicNameValuePair>();

        for (int i = 0; i < param.length; i++) {
            arr.add(param[i]);
        }
        // The fixed query fields m, source and c are part of the base string. Only the caller's
        // pairs are passed as the list.
        result = result + HttpsRequest.GetEncodeUrl(Cfg.API_HOST + "?m=Api&source=android&c=zentalor", arr);

        return result;
    }

    /**
     * 图片路径连接
     * @param url
     * @return
     */
    public static String GetImageUrl(String url) {

        // Plain concatenation with no separator added, so a relative path such as "a/b.jpg" is
        // appended directly to IMG_HOST. A null url gives IMG_HOST followed by "null".
        return Cfg.IMG_HOST + url;
    }

    public static void SetFont(TextView tv) {
        // Delegates with the TextView's own AssetManager.
        SetFont(tv, tv.getContext().getAssets());
    }

    /**
     * 设置字体
     *
     * @param tv
     */
    public static void SetFont(TextView tv, AssetManager assetManager) {
    }

    /**
     * 格式化浮点型金额
     *
     * @param money
     * @return
     */
    public static String GetMoneyString(float money) {

        // Converts the float by string concatenation, so 12.5f becomes "12.5" and 10f becomes
        // "10.0". The result is then "￥10.0", with no rounding to two decimals.
        return GetMoneyString(money + "");
    }

    /**
     * 格式化金额
     *
     * @param money
     * @return
     */
    public static String GetMoneyString(String money) {

        // Only prefixes the yuan sign. The text is not checked or reformatted.
        return "￥" + money;
    }

    /**
     * 根据URL获取图片
     *
     * @param imgUrl
     * @param imageView
     */
    public static void SetRoundCornerBitmap(String imgUrl, final ImageView imageView) {

        try {

            // A null or empty URL does nothing, and the view keeps its current image.
            if (!TextUtils.isEmpty(imgUrl)) {
                Bitmap bmpRoundCorner = AsyncImageLoader.getImage(imgUrl, new AsyncImageLoader.ICallBack() {
                    @Override
                    public void callback(final Bitmap bmp) {

                        if (bmp != null) {
                            // Posting runs the update on the view's UI thread, wherever the
                            // callback is delivered from.
                            imageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    // A corner radius of 2.0 is used here, in the immediate path
                                    // below and in DealSelectPic.
                                    Bitmap bmpR = BitmapUtils.GetRoundedCornerBitmap(bmp, 2.0f);
                                    imageView.setImageBitmap(bmpR);
                                }
                            });
                        }
                    }
                });

                // A bitmap returned at once is rounded and shown now. Otherwise only the callback
                // updates the view.
                if (bmpRoundCorner != null) {
                    Bitmap bmpR = BitmapUtils.GetRoundedCornerBitmap(bmpRoundCorner, 2.0f);
                    imageView.setImageBitmap(bmpR);
                }
            }
        } catch (Exception e) {
            // Any exception during lookup or rounding is only logged. The view is left unchanged.
            DebugUtils.d(e);
        }
    }

    /**
     * 根据订单类型获取预算金额
     *
     * @param moneyType
     * @return
     */
    public static String GetMoneyAmountByMoneyType(int moneyType) {
        // Maps budget types 1 to 4 to fixed amount strings. Any other type returns the empty
        // string.
        String result = "";

        switch (moneyType) {
            case 1:
                result = "5000";
                break;

            case 2:
                result = "10000";
                break;

            case 3:
                result = "50000";
                break;

            case 4:
                result = "100000";
                break;
        }

        return result;
    }

    public static void DealSelectPic(Uri uri, ContentResolver cr, String resultPicPath, ImageView ivPic) {
        // Same processing without rounded corners.
        DealSelectPic(uri, cr, resultPicPath, ivPic, false);
    }

    /**
     * 一些上传图片的处理
     *
     * @param uri
     * @param cr
     * @param resultPicPath
     * @param ivPic
     */
    public static void DealSelectPic(Uri uri, ContentResolver cr, String resultPicPath, ImageView ivPic, boolean useRound) {

        try {
            // The URI is opened twice, once for decoding and once for the raw copy below. Only
            // FileNotFoundException and IOException are caught and logged.
            InputStream inputStream = cr.openInputStream(uri);
            // available() is read before decoding, while the stream is still unread. Its value
            // serves as the file size in bytes for the threshold.
            int size = inputStream.available();
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            int width = bmp.getWidth();
            int height = bmp.getHeight();

            // 若图片过大，则进行压缩
            if (size > 512000) {
                Matrix matrix = new Matrix();
                // Scales both axes by 800 / width, so the aspect ratio is kept. For example,
                // 1600x1200 gives 0.5 and an 800x600 result. A large file narrower than 800 px is
                // enlarged, so a width of 400 gives 2.0.
                float sx = 800.0f / width;
                matrix.postScale(sx, sx);
                Bitmap tmpBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                // The scaled copy replaces the source, so the source's pixels are released. An
                // image already 800 px wide comes back as the source itself and is kept.
                if (tmpBmp != bmp) {
                    bmp.recycle();
                }
                bmp = tmpBmp;
                // The compressed bitmap is written, and the same bitmap is shown below.
                FileUtils.WriteFile(resultPicPath, bmp);
            }
            // 若小于指定大小,直接拷贝文件
            else {
                // decodeStream has consumed the first stream, so a second one is opened and read
                // to its end for the raw bytes.
                InputStream bytesInputStream = cr.openInputStream(uri);
                FileUtils.WriteFile(resultPicPath, HttpsRequest.readBytes(bytesInputStream));
            }

            // Rounds whichever bitmap is current, scaled or original. The old one is recycled only
            // after the rounded copy exists.
            if (useRound) {
                Bitmap bmpNew = BitmapUtils.GetRoundedCornerBitmap(bmp, 2.0f);
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
                bmp = bmpNew;
            }

            // The view shows the processed bitmap, rounded if requested. The file at resultPicPath
            // holds the compressed bitmap or the original bytes.
            ivPic.setImageBitmap(bmp);
        } catch (FileNotFoundException e) {
            DebugUtils.d(e);
        } catch (IOException e) {
            DebugUtils.d(e);
        }

    }

    public static void setBmpFit( final Bitmap bmp,int width, final ImageView iv){
        // Without isFitWidth, the image is only shrunk to fit and never enlarged.
        setBmpFit(bmp, width, iv, false);
    }

    /**
     * A null bitmap does nothing. Only the layout height is changed; the width comes from the
     * existing layout params.
     */
    public static void setBmpFit(final Bitmap bmp, int width, final ImageView iv, boolean isFitWidth) {
        if (bmp != null) {
            if (!isFitWidth) {

                // Only a bitmap wider than the target is fitted. Narrower ones are shown at once
                // with the layout left as it is.
                if (bmp.getWidth() > width) {

                    // Example: a target of 720 and a 1440x900 bitmap give a scale of 0.5 and a
                    // height of round(450.0) = 450.
                    float scale = (float) width / bmp.getWidth();
                    final int fitHeight = Math.round(bmp.getHeight() * scale);

                    // The view must already have layout params, because they are changed in place
                    // here and applied in the posted runnable.
                    final ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    lp.height = fitHeight;

                    //show
                    iv.post(new Runnable() {

                        @Override
                        public void run() {
                            iv.setLayoutParams(lp);
                            iv.setImageBitmap(bmp);
                        }
                    });
                } else {
                    iv.setImageBitmap(bmp);
                }
            } else {
                // Fit-width mode always scales, so narrower images are stretched too. A 360x200
                // bitmap with width 720 gets a height of 400.
                float scale = (float) width / bmp.getWidth();
                final int fitHeight = Math.round(bmp.getHeight() * scale);

                final ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.height = fitHeight;

                //show
                iv.post(new Runnable() {

                    @Override
                    public void run() {
                        iv.setLayoutParams(lp);
                        iv.setImageBitmap(bmp);
                    }
                });
            }

        }

    }

    public static void SetFitScreenWidthImage(final String imageUrl, final ImageView iv) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The path is made absolute with GetImageUrl. The image is fitted to Cfg.SCREEN_WIDTH.
            Bitmap bmpReturn = AsyncImageLoader.getImage(Util.GetImageUrl(imageUrl), new AsyncImageLoader.ICallBack() {
                @Override
                public void callback(Bitmap bmp) {
                    setBmpFit(bmp, Cfg.SCREEN_WIDTH, iv, true);
                }
            });

            // A bitmap that is already available is fitted now. If none is returned, setBmpFit
            // ignores the null and the callback fits the image later.
            setBmpFit(bmpReturn, Cfg.SCREEN_WIDTH, iv, true);
        }
    }

    public static void SetImage(String imageUrl, final ImageView imageView) {
        // Uses the getImage overload that takes the view, and shows whatever it returns at once.
        // If that is null, the view is cleared.
        imageView.setImageBitmap(AsyncImageLoader.getImage(Util.GetImageUrl(imageUrl), imageView));
    }

    /**
     * 根据时间字符串获取日期
     *
     * @param dateString
     * @return
     */
    public static Date StringToDate(String dateString) {

        // Input without a space, with fewer than three parts in either half, or with non-numeric
        // parts throws an unchecked exception. The deprecated Date constructor reads the fields in
        // the device's time zone.
        String[] dateStr = dateString.split(" ");
        String[] ymd = dateStr[0].split("-");
        String[] time = dateStr[1].split(":");
        // Expects the date and time separated by a space, with "-" and ":" inside each, as in
        // "2015-06-01 14:30:00". The Date constructor counts years from 1900 and months from 0,
        // hence the offsets.
        Date date = new Date(Integer.valueOf(ymd[0]) - 1900, Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]), Integer
                .valueOf(time[0]), Integer.valueOf(time[1]), Integer.valueOf(time[2]));

        return date;
    }

    /**
     * 将时间(秒)转成yyyy-MM-dd HH:mm:ss格式
     *
     * @param time
     * @return
     */
    public static String GetTimeStr(long time) {
        // The input is in seconds and TimeUtils takes milliseconds, so 60 becomes 60000 ms.
        return TimeUtils.getFormatMSTime(time * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据订单状态类型获取订单状态描述
     *
     * @param type
     * @return
     */
    public static String GetOrderStatusByType(int type) {

        // Statuses outside 0 to 4 keep this default label.
        String result = "未知订单状态";

        switch (type) {
            case 0:
                result = "等待支付";
                break;

            case 1:
                result = "等待回复";
                break;

            case 2:
                result = "高人已回复";
                break;

            case 3:
                result = "用户已确认";
                break;

            case 4:
                result = "订单已完成";
                break;
        }

        return result;
    }

    /**
     * 根据订单状态获取对应的颜色
     *
     * @param status
     * @return
     */
    public static int GetOrderColor(int status) {

        // Statuses outside 0 to 4 return 0, which Android treats as fully transparent. Status 0 is
        // opaque black.
        int color = 0;

        switch (status) {

            case 0:
                color = Color.argb(255, 0, 0, 0);
                break;

            case 1:
                color = Color.argb(255, 254, 155, 0);
                break;

            case 2:
                color = Color.argb(255, 152, 221, 90);
                break;

            case 3:
                color = Color.argb(255, 62, 171, 255);
                break;

            case 4:
                color = Color.argb(255, 153, 153, 153);
                break;
        }

        return color;
    }

    /**
     * 根据订单状态获取对应的图标
     *
     * @param status
     * @return
     */
    public static Drawable GetOrderStateIcon(int status) {

        Drawable result = null;

        switch (status) {

            // Statuses 0 and 1 share the same icon.
            case 0:
                result = CoreUtils.GetResourceDrawable(R.drawable.icon_notice_yellow);
                break;

            case 1:
                result = CoreUtils.GetResourceDrawable(R.drawable.icon_notice_yellow);
                break;

            case 2:
                result = CoreUtils.GetResourceDrawable(R.drawable.order_statue_running);
                break;

            case 3:
                result = CoreUtils.GetResourceDrawable(R.drawable.order_status_reply);
                break;

            case 4:
                result = CoreUtils.GetResourceDrawable(R.drawable.order_statue_finish);
                break;
        }

        // Bounds are set to the drawable's minimum size so it draws at that size where explicit
        // bounds are required. Other statuses have no icon and return null.
        if (result != null) {
            result.setBounds(0, 0, result.getMinimumWidth(), result.getMinimumHeight());
        }

        return result;
    }

    /**
     * 分享到QQ
     *
     * @param context
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     */
    public static void ShareQQ(Context context, String title, String summary, String targetUrl, String imageUrl,IUiListener iUiListener) {
        // 分享图片
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        // 点击链接进入相应宣传页
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("targetUrl", targetUrl);
        }
        // 若为null或空串，则直接分享，不会放图片
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "高人");
        // The context is cast to Activity, so callers must pass an Activity, or a
        // ClassCastException is thrown.
        tencent.shareToQQ((Activity) context, params, iUiListener);
    }

    /**
     * 分享到微信
     *
     * @param title
     * @param summary
     * @param targetUrl
     * @param thumb
     */
    public static void ShareWX(IWXAPI iwxapi,Context context, String title, String summary, String targetUrl, Bitmap thumb,int scene) {
        // Builds a web-page message with a title, a description and a thumbnail. The caller
        // supplies the scene value and the API instance that sends it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = summary;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);

    }
}
