// Stand-in for the Gensee live/VOD SDK (not served by any registry): the result of an asynchronous request such as sending a chat message.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int requestId, String desc);
}
