/*
 * Fetches one page of one ranking period on a worker thread and stores the result in the
 * fragment's shared resultData. It then posts messageWhat to the fragment's handler so
 * RankingHandler reads the result on that handler's thread.
 */
package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.RankingLoader;

/**
 * 请求排行榜数据，并把结果交给fragment的handler
 */
class RankingFetchTask implements Runnable {

	private final int page;
	private final int messageWhat;
	private final int period;

	final TopExploreFragment fragment;
	
	RankingFetchTask(TopExploreFragment fragment, int period, int page, int messageWhat) {
		this.fragment = fragment;
		this.period = period;
		this.page = page;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run() {
		// period and page reach the loader as decimal strings; for example, period 1 and page 2
		// become "1" and "2".
		fragment.resultData = RankingLoader.getInstance().fetchRanking(
				String.valueOf(period), String.valueOf(page));
		Message msg = fragment.handler.obtainMessage();
		msg.what = messageWhat;
		fragment.handler.sendMessage(msg);
	}

}
