/*
 * Opens OthersDetailsActivity for the user behind a row's first avatar (iv_one). The user is
 * handed over through the static TelreriaApplication.rankUserInfo rather than through the Intent.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.InfoAttent;
import cc.telreria.cosplay.android.entity.MyNotification;

import java.util.ArrayList;

/**
 * 关注头像点击事件
 */
class AttentOwnerClickListener implements View.OnClickListener {
	
	final AttentAdapter adapter;
	private final int position;
	
	AttentOwnerClickListener(AttentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row is looked up when tapped, so position must still be within adapter.attents.
		InfoAttent attent = adapter.attents.get(position);
		String type = attent.getType();
		// Type "0" takes getUser() where AttentFanClickListener takes getFans(). Types "1" and "2"
		// use the first group entry's user or the single like's user, and unknown types set null.
		if (type.equals("0")) {
			MyNotification fansMyNotification = attent.getFans();
			TelreriaApplication.rankUserInfo = fansMyNotification.getUser();
		} else if(type.equals("1")){
			ArrayList<MyNotification> group = attent.getGroup();
			TelreriaApplication.rankUserInfo = group.get(0).getUser();
		}else if(type.equals("2")){
			MyNotification aPaperMyNotification = attent.getaPaper();
			TelreriaApplication.rankUserInfo = aPaperMyNotification.getUser();
		}else {
			TelreriaApplication.rankUserInfo = null;
		}
		// The static field is set first so that the started activity can read it.
		Intent intent = new Intent(adapter.activity, OthersDetailsActivity.class);
		adapter.activity.startActivity(intent);
	}
}
