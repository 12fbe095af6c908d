/*
 * Runs an event query off the main thread and hands the result back through a Handler;
 * PhotoAdapter.loadData starts it on a new Thread.
 */
package cc.telreria.cosplay.android.adapter;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.entity.HttpResultData;

class AsyncRequestTask implements Runnable {
    final PhotoAdapter adapter;
    private final Handler handler;
    private final String url;
    private final int what;

    AsyncRequestTask(PhotoAdapter listadapter, String url, Handler handler, int what) {
        adapter = listadapter;
        this.url = url;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        HttpResultData httpresultdata = InfoMineManager.getInstance().queryEvents(url, 0);
        // The message comes from the handler, so it is delivered on that handler's thread, not on
        // this worker, with the result as obj under the caller's what code.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = httpresultdata;
        handler.sendMessage(message);
    }
}
