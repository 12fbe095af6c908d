/*
 * Shows the signed-in user's own profile page inside a fragment. onCreateView builds a
 * PersonPageView over the inflated layout, requests page 0 and loads the application-wide user
 * info. It then binds the title icons and attaches listeners, and views must be bound before
 * listeners are set. Other code can set the static needsRefresh flag, and the next onResume
 * consumes it and reloads the profile.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.PersonPageView;

public class PersonalFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static, so one flag is shared by all instances; onResume clears it once it has acted on it.
	 */
	public static boolean needsRefresh;
	PersonPageView personalView;
	private ImageView rightIcon;
	private ImageView leftIcon;
	static {
		needsRefresh = false;
	}

	/**
	 * Must run after bindViews and after personalView is created, or the icon fields and layouts
	 * would be null.
	 */
	private void bindListeners() {
		rightIcon.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		personalView.noPicLayout.setOnClickListener(this);
		personalView.refreshLayout
				.setOnRefreshListener(new PersonalRefreshListener(this));
	}

	private void bindViews(View view) {
		rightIcon = (ImageView) view.findViewById(R.id.title_right_iv);
		leftIcon = (ImageView) view.findViewById(R.id.title_left_iv);
		this.rightIcon.setVisibility(View.VISIBLE);
		this.leftIcon.setVisibility(View.VISIBLE);
		this.leftIcon.setImageResource(R.drawable.img_person_bgaddfriends);
		this.rightIcon.setImageResource(R.drawable.select_set);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the two title icons fall to default and do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_right_iv:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left_iv:
			intent.setClass(getActivity(), AddFriendActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_personal,
				container, false);
		this.personalView = new PersonPageView(view, getActivity(), 1);
		// Both the page request and the user load use the user id stored in SetPreferences.
		personalView.requestPage(SetPreferences
				.getInstance(getActivity()).getMyUserId(), 0);
		personalView.loadUser(
				TelreriaApplication.userInfo,
				SetPreferences.getInstance(getActivity())
						.getMyUserId());
		personalView.emptyCheck = true;
		bindViews(view);
		bindListeners();
		return view;
	}

	@Override
	public void onResume() {
		// The flag is cleared before the reload so one request triggers exactly one refresh.
		if (needsRefresh) {
			needsRefresh = false;
			personalView.refreshUserInfo(TelreriaApplication.userInfo,
					SetPreferences
							.getInstance(getActivity()).getMyUserId());
		}
		// Runs on every resume, whether or not a refresh happened, and before the superclass call.
		personalView.handlePendingAction(TelreriaApplication.userInfo);
		super.onResume();
	}

}
