/*
 * Turns a JSON share request into composed share images saved to storage and reports their file
 * paths through a WSDKCallback. makeImage parses the request into entities held in the list field,
 * and loopDoMakeImage then handles them one at a time. For each entity, doMakeImg either reuses a
 * file already saved for the uid and image name, or calls downloadImg, which fetches the
 * background and head, builds the QR code, draws head, title, content and QR onto a copy of the
 * background, and saves it. Paths collect in filePaths and are reported once, after the last
 * entity; both fields are instance state that each makeImage call replaces.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.entity.ShareImageEntity;
import com.fenvevan.flowsdk.network.OkHttpClientInstance;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUtil {

    /**
     * Eagerly created shared instance, so every getInstance caller works on the same list and
     * filePaths.
     */
    private static ImageUtil instance = new ImageUtil();
    private final static String TAG ="[ImageUtil]";
    /**
     * Work queue for loopDoMakeImage; entries are removed from the front as each image succeeds.
     */
    private List<ShareImageEntity> list = null;

    /**
     * Saved file paths in the same order as the entities that produced them.
     */
    private List<String> filePaths = null;
    /**
     * 头像和二维码大小
     */
    private static final int HEAD_IMG_SIZE = 117;
    /**
     * Size requested for the QR bitmap; its actual width and height are used when it is placed 37
     * px from the right edge and 55 px from the bottom.
     */
    private static final int QR_IMG_SIZE = 180;

    public static  ImageUtil getInstance(){
        return instance;
    }

    /**
     * Each entry in "images" becomes one entity. The entities share title, content, head, qr_code,
     * isdownload and uid, and differ only by image_url. Parse errors, or a missing images array,
     * report code 0.
     */
    public void  makeImage(final Context context, String msg, final WSDKCallback callback) {

        // Both fields are replaced here, so paths from an earlier request never leak into this
        // one's result.
        list = new ArrayList<>();
        filePaths = new ArrayList<>();

        LogUtil.d(TAG + "makeImage json:" + msg);

        try {
            JSONObject json = new JSONObject(msg);

            String qr_code = json.optString("qr_code");
            String head = json.optString("head");
            String title = json.optString("title");
            String content = json.optString("content");
            boolean isDownload = json.optBoolean("isdownload");
            String uid = json.optString("uid");

            JSONArray imgs = json.optJSONArray("images");

            for (int i=0; i<imgs.length();i++) {
                // A non-object entry gives null here, and the optString call then throws, which
                // the catch below turns into code 0.
                JSONObject jsonImg = imgs.optJSONObject(i);
                ShareImageEntity entity = new ShareImageEntity();
                entity.setContent(content);
                entity.setHeadUrl(head);
                entity.setImageUrl(jsonImg.optString("image_url"));
                entity.setTitle(title);
                entity.setQrCodeUrl(qr_code);
                entity.setDownload(isDownload);
                entity.setUid(uid);

                list.add(entity);
            }

            loopDoMakeImage(context, list, callback);

        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFinished(0, MyCommon.jsonMsg("makeImage 异常"));
        }

    }

    /**
     * Works through the list recursively: each success removes the head entry and calls this
     * method again from the callback, so images are made strictly one after another. The first
     * failure stops the loop and forwards that failure with code 0, and paths already saved are
     * not reported. filePaths is cleared only by makeImage, so a direct call appends to what is
     * already there. Example: three entities give three doMakeImg calls, then one callback with
     * code 1 and three paths.
     */
    public void loopDoMakeImage(final Context context, final List<ShareImageEntity> list, final WSDKCallback callback) {

        if(null != list && list.size() > 0) {
            doMakeImg(context, list.get(0), new WSDKCallback() {
                @Override
                public void onFinished(int code, JSONObject data) {
                    if(code == 1){
                        filePaths.add(data.optString("file"));
                        list.remove(0);
                        loopDoMakeImage(context, list, callback);
                    }else{
                        callback.onFinished(0, data);
                    }
                }
            });
        }else {
            JSONObject json = new JSONObject();

            // An empty path list here means the loop started with no entities, which is reported
            // as ret 0.
            if(filePaths.size() > 0){
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i<filePaths.size();i++){
                    jsonArray.put(filePaths.get(i));
                }
                try {
                    json.put("ret", 1);
                    json.put("filePaths", jsonArray);
                    callback.onFinished(1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    json.put("ret", 0);
                    json.put("msg", "loopDoMakeImage 数组为空");
                    callback.onFinished(0, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks between a cached file and a fresh build. isDownload true always rebuilds, even when a
     * file exists. Otherwise an existing path from checkBitmap is returned as-is. The json object
     * passed down is where downloadImg puts "file".
     */
    public void doMakeImg(final Context context, ShareImageEntity entity, final WSDKCallback callback){
        final JSONObject json = new JSONObject();
        // The cache key is the file name taken from the image URL, so two entities with the same
        // name under one uid share one file.
        final String bitmapName = MyCommon.getUrlFileName(entity.getImageUrl());

        final String bitmapPath = SDCardUtil.getInstance().checkBitmap(context,
                entity.getUid(),bitmapName);

        if(entity.isDownload()){
            downloadImg(context, entity, callback, json, bitmapName);
        }else{
            if(!TextUtils.isEmpty(bitmapPath)){
                try {
                    json.put("file",bitmapPath);
                    callback.onFinished(1, json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }else{
                downloadImg(context, entity, callback, json, bitmapName);
            }
        }
    }

    /**
     * The background and head requests run one after the other. The QR code is drawn locally from
     * the qr code URL text. A failure in either request, or a QR code that cannot be made (an
     * empty qr_code), reports code 0 with a message. The file is saved under uid and fileName, so
     * the same image URL maps to the same file.
     */
    private void downloadImg(final Context context, final ShareImageEntity entity,
                             final WSDKCallback callback,
                             final JSONObject json, final String fileName){
        String url = entity.getImageUrl();
        OkHttpClientInstance.getInstance().getImage(url, new OkHttpInterface.CallBack(){

            @Override
            public void onSuccess(int code, Call call, Response response, Object object) {
                final Bitmap background = (Bitmap) object;

                OkHttpClientInstance.getInstance().getImage(entity.getHeadUrl(), new OkHttpInterface.CallBack(){

                    @Override
                    public void onSuccess(int code, Call call, Response response, Object object) {
                        final Bitmap headSource = (Bitmap) object;
                        // Width and height are scaled separately, so the head is always forced to
                        // 117 by 117 regardless of its aspect ratio.
                        final Bitmap head = zoomImg(headSource, HEAD_IMG_SIZE, HEAD_IMG_SIZE);
                        final Bitmap qrBitmap = ZxingUtils.createQRCodeBitmap(entity.getQrCodeUrl(), QR_IMG_SIZE);
                        if (qrBitmap == null) {
                            callback.onFinished(0, MyCommon.jsonMsg("二维码生成失败"));
                            return;
                        }
                        // The head sits 46 px from the left, with its bottom 82 px above the
                        // background's bottom; for a 1334 px tall background, y = 1334 − 117 − 82
                        // = 1135.
                        final Bitmap withText = getInstance().mergeHeadAndText(background,
                                head, 46, background.getHeight() - head.getHeight() - 82,
                                entity.getTitle(), entity.getContent());
                        // Anchors the QR at the bottom-right corner; for a 750 by 1334 image and a
                        // 180 px QR, x = 750 − 217 = 533 and y = 1334 − 235 = 1099.
                        final Bitmap shareBitmap = getInstance().mergeBitmap(withText,
                                qrBitmap, withText.getWidth() - (qrBitmap.getWidth() + 37),
                                withText.getHeight() - (qrBitmap.getHeight() + 55));

                        // An empty result means the save failed and is reported as code 0.
                        String file = SDCardUtil.getInstance().saveBitmap(context,
                                shareBitmap, entity.getUid(), fileName);

                        if (TextUtils.isEmpty(file)) {
                            callback.onFinished(0, MyCommon.jsonMsg("保存失败"));
                        } else {
                            try {
                                json.put("file", file);
                                LogUtil.d("file:" + json);
                                callback.onFinished(1, json);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Call call, String error) {
                        callback.onFinished(0, MyCommon.jsonMsg(error));
                    }
                });
            }

            @Override
            public void onFailure(int code, Call call, String error) {
                callback.onFinished(0, MyCommon.jsonMsg(error));
            }
        });
    }


    /**
     * Uses independent X and Y factors, so the aspect ratio is not kept; a 234 by 117 source
     * scaled to 117 by 117 gets scaleX 0.5 and scaleY 1.0. The true flag turns on bilinear
     * filtering.
     */
    public Bitmap zoomImg(Bitmap image, int newWidth, int newHeight) {
        // 获取这个图片的宽和高
        int width = image.getWidth();
        int height = image.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleX = ((float) newWidth) / width;
        float scaleY = ((float) newHeight) / height;
        // 设置缩放比例
        matrix.postScale(scaleX, scaleY);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws onto a new bitmap of the background's size and config rather than the background
     * itself. Text starts at head width plus x plus half of x; with a 117 px head and x = 46 that
     * is 117 + 46 + 23 = 186. The title baseline argument is height − 140 and the content top is
     * height − 170, wrapped at 350 px. drawContent must stay last, because it moves the canvas
     * origin.
     */
    public  Bitmap mergeHeadAndText(Bitmap firstBitmap, Bitmap secondBitmap, int x, int y,
                                 String title, String content) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap
                .getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(firstBitmap, matrix, null);
        canvas.drawBitmap(secondBitmap, x, y, null);

        drawTitle(canvas, title, 32, title.length(),
                secondBitmap.getWidth() + x + x / 2, firstBitmap.getHeight() - 205 + 65);

        drawContent(canvas,content, 30, secondBitmap.getWidth() + x + x / 2,
                firstBitmap.getHeight() - 205 + 35, 350);

        return bitmap;

    }

    /**
     * Generic overlay: copies firstBitmap into a new bitmap of the same size and draws
     * secondBitmap with its top-left corner at x, y.
     */
    public Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap
                .getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(firstBitmap, matrix, null);
        canvas.drawBitmap(secondBitmap, x, y, null);
        return bitmap;

    }

    /**
     * Raises the baseline by the measured height of the first length characters. For example, with
     * y = 1194 and a bound height of 24, the text is drawn at baseline 1170.
     */
    public void drawTitle(Canvas canvas, String title, int size,int length, int x, int y) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Rect textBound=new Rect();
        textPaint.getTextBounds(title, 0, length, textBound);
        canvas.drawText(title, x, y - textBound.height(), textPaint);
    }

    public void drawContent(Canvas canvas,String content,  int size,int x, int y, int width) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        StaticLayout layout = new StaticLayout(content, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // The translation is not restored, so anything drawn afterwards on this canvas is offset
        // by x, y.
        canvas.translate(x, y);
        layout.draw(canvas);
    }

}
