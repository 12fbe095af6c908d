package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PraiseRefreshListener2 implements OnRefreshListener2<ListView> {

	final PraiseActivity activity;

	PraiseRefreshListener2(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 0;
		new PraiseLoadTask2(activity).execute(new String[] { "" });
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex += 1;
		new PraiseLoadTask2(activity).execute(new String[] { "" });
	}

}
