/*
 * Decodes image files with BitmapFactory in two passes. The first pass reads only the dimensions,
 * and the second decodes subsampled pixels using an inSampleSize derived from them.
 * loadScaledBitmap returns the reduced bitmap to the caller. compressIfLarge instead rewrites the
 * file in place as JPEG at quality 80 when it exceeds 1600x1200 in either orientation.
 */
package com.df.business.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理专用工具类
 */
public final class ImageUtils {

	/**
	 * 按照指定大小读取图像
	 * @param sourceFile
	 * 要读取的图像文件
	 * @param maxWidth
	 * 指定的最大宽度
	 * @param maxHeight
	 * 指定的最大高度
	 * @return 
	 * 读取成功返回该读取的图像，否则返回null
	 */
	public static Bitmap loadScaledBitmap(File sourceFile, int maxWidth, int maxHeight){
		Bitmap bitmap = null;
		//如果源文件存在
		if (sourceFile != null && sourceFile.exists()){
			//计算图片目标大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			String srcPath = sourceFile.getAbsolutePath();
			BitmapFactory.decodeFile(srcPath, options);
			//输出文件类型
			DebugLog.logVerbose(options.outMimeType + options.outWidth);
			int width = options.outWidth;
			int height = options.outHeight;
			int scaleFactor = 1;
			//如果原图像比指定大小大
			if (height > maxHeight || width > maxWidth){
				// Example with max 800x600: a 4000x3000 file gives ratios 5 and 5, so factor 5. A
				// 1000x3000 file gives 5 and round(1.25)=1, so min picks 1 and the image is
				// decoded at full size.
				int heightRatio = Math.round((float) height/ (float) maxHeight);
				int widthRatio = Math.round((float) width / (float) maxWidth);

                scaleFactor = Math.min(heightRatio, widthRatio);
			}
			// BitmapFactory rounds inSampleSize down to a power of two, so a factor of 5 decodes
			// at 1/4 per side.
			options.inSampleSize = scaleFactor;
			options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
		}
		return bitmap;
	}

    /**
     * 图像超过1600x1200时缩小并以JPEG格式覆盖保存
     * @return 文件存在返回true，否则返回false
     */
    public static boolean compressIfLarge(File file) {
        boolean result = false;
        if (file.exists() && file.isFile()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String srcPath = file.getAbsolutePath();
            BitmapFactory.decodeFile(srcPath, options);
            DebugLog.logVerbose(options.outMimeType + options.outWidth);
            int maxLen, minLen;
            // Ordering by the long side makes portrait and landscape images meet the same 1600 and
            // 1200 limits.
            if(options.outWidth > options.outHeight) {
                maxLen = options.outWidth;
                minLen = options.outHeight;
            }
            else {
                maxLen = options.outHeight;
                minLen = options.outWidth;
            }
            final float MAX_W = 1600.0f;
            final float MAX_H = 1200.0f;
            int scaleFactor = 1;
            if(maxLen > MAX_W || minLen > MAX_H) {
                // Ceil means any excess raises the factor: 1700x1300 gives 2 and 2, decoding to
                // about 850x650.
                int w = (int) Math.ceil(maxLen / MAX_W);
                int h = (int) Math.ceil(minLen / MAX_H);
                // Example: 3200x2400 gives 2 and 2, so every second pixel is kept and 1600x1200 is
                // written; 2400x1500 also gives 2, the larger factor.
                scaleFactor = Math.max(w, h);
            }
            // At factor 1 the file is left untouched, yet the method still returns true.
            if(scaleFactor != 1) {
                options.inSampleSize = scaleFactor;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                if(bitmap != null){
                    try {
                        // Writes over the source file itself, replacing the original format with
                        // JPEG.
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Recycling in finally frees the decoded pixels whether or not the write
                        // succeeded.
                        if(!bitmap.isRecycled()){
                            bitmap.recycle();
                        }
                    }
                }
            }
            // True means only that the file existed as a regular file, not that it was rewritten.
            result = true;
        }
        return result;
    }
}
