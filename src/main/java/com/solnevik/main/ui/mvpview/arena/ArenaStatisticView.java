/*
 * Generic view contract for share-info loading, with the result typed as T.
 */
package com.solnevik.main.ui.mvpview.arena;

import com.solnevik.main.ui.mvpview.BaseView;

public interface ArenaStatisticView<T> extends BaseView {

    void getShareInfoSucc(T res);

    void getShareInfoFail();
}
