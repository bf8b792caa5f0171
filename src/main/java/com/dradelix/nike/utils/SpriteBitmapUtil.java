/*
 * Draws a single frame, cut from the first row of a sprite-sheet bitmap, into the top-left corner
 * of a canvas at its original size.
 */
package com.dradelix.nike.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SpriteBitmapUtil {
    public static final String TAG = SpriteBitmapUtil.class.getSimpleName();

    private void update(Canvas canvas, Bitmap bitmap, int frameWidth, int frameHeight, int frameIndex, int columnCount) {


        // The frame column is (frameIndex + 1) mod columnCount, so index 0 picks the second
        // column. A 400 px wide sheet with 4 columns gives frameWidth 100 and srcX 100; with 1
        // column srcX is 0.
        int srcX = (frameIndex + 1) % columnCount * frameWidth; // 計算剪切的矩形坐标 x
        int srcY = 0 * frameHeight; //只取第1行資料
        canvas.drawBitmap(
                bitmap,
                new Rect(srcX, srcY, srcX + frameWidth, srcY + frameHeight), // 计算剪切的矩形（原圖）
                new Rect(0, 0, frameWidth, frameHeight),//計算剪切的矩形（備圖）
                null
        );
    }

    public void startSpriteBitmap(Canvas canvas, Bitmap bitmap, int columnCount, int rowCount) {

        if (canvas == null || bitmap == null || columnCount <= 0 || rowCount <= 0) {
            return;
        }

        // Integer division drops any remainder pixels; the guard above keeps both divisors
        // positive.
        int frameWidth = bitmap.getWidth() / columnCount; // 获取每帧的宽度
        int frameHeight = bitmap.getHeight() / rowCount; // 获取每帧的高度
        // 只取第一列
        int frameIndex = 0;
        // 矩阵绘画
        this.update(canvas, bitmap, frameWidth, frameHeight, frameIndex, columnCount);
    }
}
