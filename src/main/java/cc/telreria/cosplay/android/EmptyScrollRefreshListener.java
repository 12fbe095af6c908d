/*
 * A pull-to-refresh listener for a scroll view whose onRefresh body is empty, so a pull gesture
 * starts no reload and changes no state.
 */
package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class EmptyScrollRefreshListener implements OnRefreshListener<ScrollView> {

	final MapsActivity activity;

	EmptyScrollRefreshListener(MapsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

}
