/*
 * Moves images between Base64 strings, byte arrays, resources, views and files, scaling and
 * recompressing them along the way. Decoding mostly uses RGB_565 and inSampleSize to cut memory,
 * and reads only the image bounds first when a sample size has to be computed. Saving writes JPEG
 * or PNG to a path. Several methods recycle the bitmaps they create or receive, so callers must
 * not reuse those afterwards. Errors are printed and turned into null in some methods and thrown
 * as IOException in others.
 */
package com.galdarel.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.galdarel.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {

    /**
     * Decodes the Base64 text, downsamples it through decodeBytes to half width and height, writes
     * it as a PNG with a nanoTime file name and recycles the decoded bitmap. Returns the saved
     * path, or null if decoding or writing fails; no toast is shown in that case.
     */
    public static String saveBase64Image(String dir, Context context, String img, boolean toast) {
        String file = null;
        try {
            byte[] imageSrc = Base64.decode(img, Base64.DEFAULT);
            Bitmap bitmap = decodeBytes(imageSrc);
            if (bitmap != null) {
                file = saveBitmap(dir, bitmap, Bitmap.CompressFormat.PNG, null);
                bitmap.recycle();
                if (toast) {
                    ToastUtils.show(context, R.string.toast_save_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    public static String saveDrawableImage(String dir, Context context, int id) {
        // The cast requires the resource to be a bitmap drawable; a vector or shape drawable
        // throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(id);
        return saveBitmap(dir, bd.getBitmap(), Bitmap.CompressFormat.JPEG, null);
    }

    public static String saveBitmap(String dir, Bitmap bitmap, Bitmap.CompressFormat format, String id) {
        String ext = (format == Bitmap.CompressFormat.PNG) ? ".png" : ".jpg";
        // dir is joined without a separator, so it must end with one: dir "/x/" and id null give
        // e.g. "/x/123456789.jpg". Every format other than PNG gets ".jpg".
        String filename = dir + (id == null ? System.nanoTime() : id) + ext;
        OutputStream out;
        try {
            out = new FileOutputStream(filename);

            bitmap.compress(format, 100, out);

            out.close();
            return filename;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after the error is printed when the file cannot be opened or written.
        return null;
    }

    public static void recycleImageView(View v) {
        if (v != null && v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (null != b && !b.isRecycled()) {
                    ((ImageView) v).setImageBitmap(null);
                    b.recycle();
                }
            }
        }
    }

    /**
     * Scales width and height independently, so the aspect ratio is kept only if the caller passes
     * matching sizes: 200x100 to 100x100 gives factors 0.5 and 1.0 and a squeezed image.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / bitmap.getWidth();
        float scaleHeight = ((float) newHeight) / bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the whole image with no bounds pass, using the given sample size, e.g. 2 yields half
     * width and height. RGB_565 uses two bytes per pixel and drops alpha; sampleSize is unboxed,
     * so it must not be null.
     */
    public static Bitmap decodeSampled(String pathName, Integer sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static void saveBitmapToFile(Bitmap bmp, String picPath) throws IOException {
        FileOutputStream out = new FileOutputStream(picPath);
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
        out.close();
    }

    /**
     * get bitmap data from a file scaled
     */
    public static Bitmap decodeFileScaled(String filePath, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first pass fills only outWidth and outHeight without allocating pixels; the second
        // pass below decodes for real.
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        int sampleSize = 1;
        // Equal limits compare the longer side: 4000x3000 with 1000x1000 gives 4. Otherwise only a
        // landscape image wider than maxWidth or a portrait image taller than maxHeight is
        // reduced, e.g. 3000x2000 with maxWidth 1280 gives 2. A square image with unequal limits
        // stays at 1.
        if (maxHeight == maxWidth) {
            sampleSize = (int) (Math.max(w, h) / maxWidth);
        } else if (w > h && w > maxWidth) {
            sampleSize = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {
            sampleSize = (int) (options.outHeight / maxHeight);
        }
        // Images under the limit give 0 from the integer cast, which is raised to 1, meaning no
        // downsampling. The decoder rounds other values down to a power of two, so 3 acts as 2.
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap compressBitmapScaled(Bitmap bitmap, float maxWidth, float maxHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1024k,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }

        // The JPEG bytes, not the original bitmap, are decoded again, so the result carries the
        // JPEG loss and is a new bitmap; the source is not recycled here.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;

        // Same rules as decodeFileScaled but without its equal-limit branch, so a square image is
        // never downsampled here.
        if (w > h && w > maxWidth) {
            sampleSize = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {
            sampleSize = (int) (options.outHeight / maxHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos
                .toByteArray()), null, options);
    }

    public static void compressToFileUnderKb(Bitmap bitmap, String filePath,
                                             int maxFileSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Steps quality down by 10 until the encoding fits or quality reaches 0, e.g. 100, 90, 80.
        // Sizes are whole kilobytes by integer division, so 2047 bytes counts as 1 KB and passes a
        // limit of 1. The last encoding is written even if it is still over the limit.
        while (baos.toByteArray().length / 1024 > maxFileSize && quality > 0) {
            baos.reset();
            quality = quality - 10;

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }

    public static void compressFile(String src, String target, int maxFileSize, boolean removeSource) throws IOException {
        // The source is decoded at full size before it is recompressed.
        Bitmap b = decodeSampled(src, 1);
        compressToFileUnderKb(b, target, maxFileSize);

        // Deletion comes only after the target was written; if compression throws, this step is
        // not reached and the source survives.
        if (removeSource) {
            File file = new File(src);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static void saveScaledBitmap(Bitmap source, String target, float maxWidth, float maxHeight) throws IOException {
        // The scaled bitmap comes from a JPEG re-encode of source, so the saved file goes through
        // two rounds of JPEG compression.
        Bitmap bitmap = compressBitmapScaled(source, maxWidth, maxHeight);
        saveBitmapToFile(bitmap, target);
    }

    public static void saveScaledFile(String src, String target, float maxWidth, float maxHeight, boolean removeSource) throws IOException {
        Bitmap bitmap = decodeFileScaled(src, maxWidth, maxHeight);
        saveBitmapToFile(bitmap, target);

        if (removeSource) {
            File file = new File(src);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * get bitmap data of a view
     */
    public static Bitmap captureView(View v) {
        // UNSPECIFIED lets the view take its natural size, so a view that is not yet attached or
        // laid out can still be drawn; layout then places it at that size at the origin.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache; no copy is made here.
        return v.getDrawingCache();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Recycling after compress works because the encoded bytes are already in the buffer.
        if (recycle)
            bitmap.recycle();
        byte[] bitmapByte = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapByte;
    }

    /**
     * convert bytes to bitmap
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A value of 2 halves each side, e.g. 800x600 data decodes to 400x300, a quarter of the
        // pixels. BitmapFactory returns null for data it cannot decode.
        options.inSampleSize = 2;
        InputStream is = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
                is, null, options)).get();
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
