package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.UserInfo;

class PraiseItemClickListener implements AdapterView.OnItemClickListener {

	final PraiseActivity activity;

	PraiseItemClickListener(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		TelreriaApplication.rankUserInfo = (UserInfo) activity.adapter.users.get((int) arg3);
		Intent intent = new Intent(activity,
				OthersDetailsActivity.class);
		activity.startActivity(intent);
	}

}
