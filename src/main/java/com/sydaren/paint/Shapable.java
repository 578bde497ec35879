package com.sydaren.paint;

import android.graphics.Path;

/**
 * 最终形状Path提供者
 */

public interface Shapable {
    /**
     * 获取最终形状Path
     * @return Path
     */
    Path getPath();

    /**
     * 获取用户绘制形状结果的第一个点和最后一个点
     * @return FirstCurrentPosition
     */
    FirstCurrentPosition getFirstLastPoint();

    /**
     * 根据用户绘制，给出结果
     * @param shap
     */
    void setShap(ShapesInterface shap);
}
