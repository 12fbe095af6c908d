package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.n;

class PersonalRefreshListener implements n<ScrollView> {

	final PersonalFragment fragment;

	PersonalRefreshListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(e<ScrollView> arg0) {
		fragment.personalView.gridAdapter.pageIndex = 0;
		fragment.personalView.hasMore = true;
		fragment.personalView.refreshUserInfo(TelreriaApplication.userInfo,
				SetPreferences
						.getInstance(fragment.getActivity()).getMyUserId());
		SetPreferences.getInstance(fragment.getActivity()).saveLastTime(
				"PersonalFragment" + 1);

	}

	@Override
	public void b(e<ScrollView> arg0) {
		if (fragment.personalView.hasMore) {
			fragment.personalView.hasMore = false;
			fragment.personalView
					.loadNextPage(TelreriaApplication.userInfo.getId());
		} else {
			fragment.personalView.refreshLayout.k();
		}
	}

}
