/*
 * Opens OthersDetailsActivity for the user in the fragment's self-ranking footer, using the
 * userInfo that showSelfRanking last stored; the footer is visible only when that value is
 * non-null.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.app.TelreriaApplication;

class SelfProfileClickListener implements View.OnClickListener {

	final TopExploreFragment fragment;

	SelfProfileClickListener(TopExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The user is handed over through the static TelreriaApplication.rankUserInfo, not the
		// Intent.
		TelreriaApplication.rankUserInfo = fragment.userInfo;
		Intent intent = new Intent(fragment.getActivity(),
				OthersDetailsActivity.class);
		fragment.startActivity(intent);
	}
	
}
