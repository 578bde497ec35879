package com.solnevik.main.ui;

/**
 * @类描述：进度回调接口
 *
 */
public interface OnProgressListener {
    /**
     * @param loadSize
     * @参数: 已加载的大小
     */
    public void preProgress(long loadSize);

    /**
     * @param loadSize
     * @param isSuccess
     */
    public void postProgress(long loadSize, boolean isSuccess);

    /**
     * @param percent
     * @参数: 加载百分比
     */
    public void onProgress(float percent);
}
