package com.solnevik;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import cn.solnevik.net.ICallBack;

/** Records what one call of the old network layer reported: whether it finished well, its data, its error, its params. */
public class Reply extends ICallBack {
    public Boolean finished;
    public Object obj;
    public String error;
    public Bundle params;

    @Override
    public void setParams(Bundle bundle) {
        params = bundle;
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setError(String err) {
        error = err;
    }

    @Override
    public void setFinished(boolean ok) {
        finished = ok;
    }

    @Override
    public void setData(Message msg) {
        obj = msg.obj;
    }

    /** Waits for the call to finish; returns its data. */
    public Object await() throws Exception {
        TestServer.await(() -> finished != null);
        return obj;
    }

    /** Waits for the call, which must finish well; returns its data. */
    public Object awaitOk() throws Exception {
        await();
        assertTrue(finished);
        return obj;
    }

    /** Waits for the call; whether it finished well. */
    public boolean succeeded() throws Exception {
        await();
        return finished;
    }
}
