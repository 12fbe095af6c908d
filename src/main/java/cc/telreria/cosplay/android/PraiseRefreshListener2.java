package cc.telreria.cosplay.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.n;

class PraiseRefreshListener2 implements n<ListView> {

	final PraiseActivity activity;

	PraiseRefreshListener2(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e<ListView> refreshView) {
		activity.pageIndex = 0;
		new PraiseLoadTask2(activity).execute(new String[] { "" });
	}

	@Override
	public void b(e<ListView> refreshView) {
		activity.pageIndex += 1;
		new PraiseLoadTask2(activity).execute(new String[] { "" });
	}

}
