package cc.telreria.cosplay.android;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.m;

class EmptyScrollRefreshListener implements m<ScrollView> {

	final MapsActivity activity;

	EmptyScrollRefreshListener(MapsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e<ScrollView> refreshView) {
	}

}
