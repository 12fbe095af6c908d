package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.n;

class OthersRefreshListener implements n<ScrollView> {

	final OthersDetailsActivity activity;

	OthersRefreshListener(OthersDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e<ScrollView> refreshView) {
		activity.personalView.gridAdapter.pageIndex = 0;
		activity.personalView.hasMore = true;
		activity.personalView.refreshUserInfo(activity.userInfo, activity.userInfo.getId());

		SetPreferences
				.getInstance(activity.getApplicationContext()).saveLastTime(
						"PersonalFragment" + 1);

	}

	@Override
	public void b(e<ScrollView> refreshView) {
		if (activity.personalView.hasMore) {
			activity.personalView.hasMore = false;
			activity.personalView.loadNextPage(activity.userInfo.getId());
		} else {
			activity.personalView.refreshLayout.k();
		}
	}

}
