package com.talreren.dce;

/**
 * @exclude
 */
public interface ZoomCallback {
    /**
     * 双指缩放过程中触发
     * @param scaleFactor 比例系数是缩放因子。它的值介于0和1之间表示缩放减小，值大于1表示缩放增加，值为1表示没有缩放
     */
    void onZoom(float scaleFactor, float pivotX, float pivotY);
}
