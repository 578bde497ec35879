/*
 * Callback contract that receives a list of video download entities.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import com.gensee.download.VodDownLoadEntity;

import java.util.List;

public interface DownLoaderListener {
   public void notifyData(List<VodDownLoadEntity> lists);
}
