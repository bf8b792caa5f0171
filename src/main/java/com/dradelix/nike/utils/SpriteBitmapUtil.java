package com.dradelix.nike.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SpriteBitmapUtil {
    public static final String TAG = SpriteBitmapUtil.class.getSimpleName();

    private void update(Canvas canvas, Bitmap bitmap, int frameWidth, int frameHeight, int cCnt, int virtexCount) {


        int srcX = (cCnt + 1) % virtexCount * frameWidth; // 計算剪切的矩形坐标 x
        int srcY = 0 * frameHeight; //只取第1行資料
        canvas.drawBitmap(
                bitmap,
                new Rect(srcX, srcY, srcX + frameWidth, srcY + frameHeight), // 计算剪切的矩形（原圖）
                new Rect(0, 0, frameWidth, frameHeight),//計算剪切的矩形（備圖）
                null
        );
    }

    public void startSpriteBitmap(Canvas canvas, Bitmap bitmap, int virtexCount, int edgeCount) {

        if (canvas == null || bitmap == null || virtexCount <= 0 || edgeCount <= 0) {
            return;
        }

        int frameWidth = bitmap.getWidth() / virtexCount; // 获取每帧的宽度
        int frameHeight = bitmap.getHeight() / edgeCount; // 获取每帧的高度
        // 只取第一列
        int cCnt = 0;
        // 矩阵绘画
        this.update(canvas, bitmap, frameWidth, frameHeight, cCnt, virtexCount);
    }
}
