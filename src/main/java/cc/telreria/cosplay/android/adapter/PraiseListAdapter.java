/*
 * Lists users who praised a photo, each with avatar, name, fan count, works count, level badge and
 * follow state. getView recycles an ItemHolder and calls bindFollowState first. That method shows
 * a follow button with a FollowClickListener only when showFollowButton is set, the relation is
 * non-empty, the relation is neither friend nor followed, and the user is not the signed-in one;
 * every other case shows the followed icon. requestStatus posts a follow request, returns the
 * reply's "status" string, and records on result whether the JSON parsed.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.ApiService;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PraiseListAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public List<UserInfo> users;
	/**
	 * Unboxed from the constructor's Boolean, so that argument must be non-null.
	 */
	public boolean showFollowButton;
	private LayoutInflater inflater;
	/**
	 * Holds the latest follow reply; requestStatus overwrites it on every call.
	 */
	private HttpResultData result;

	public PraiseListAdapter(List<UserInfo> users, Activity activity,
			Boolean showFollowButton) {
		this.users = users;
		inflater = activity.getLayoutInflater();
		imageLoader = ImageLoader.getInstance();
		displayOptions = TelreriaApplication.getOptionsUser();
		this.showFollowButton = showFollowButton;
	}

	/**
	 * Returns the "status" field of the follow reply for uid, or null when posting or parsing
	 * throws.
	 */
	final String requestStatus(String uid) {
		try {
			result = HttpUtils.post("http://api.example/api/",
					ApiService.getInstance().follow(uid));
			JSONObject jsonObject = new JSONObject(result.strResult);
			String status = jsonObject.getString("status");
			// Set only after the status has been read, so true means the reply parsed and held a
			// status.
			result.parseJsonOK = true;
			return status;
		} catch (Exception e) {
			result.parseJsonOK = false;
			Logger.error("PraiseAdapter", "" + e.toString());
		}
		return null;
	}

	private void bindFollowState(UserInfo user, Button button,
			ImageView followedView) {
		String relation = user.getRelation();
		// The signed-in user's id, compared with the listed user's id so no one is offered a
		// follow button for themselves.
		String id = TelreriaApplication.userInfo.getId();
		String uid = user.getId();
		if (showFollowButton) {
			// For example, relation "followed" or "friend" shows the followed icon. Any other
			// non-empty relation for another user shows the button. An empty relation, or the
			// user's own row, shows the icon. INVISIBLE is used instead of GONE, so the hidden
			// view keeps its space.
			if (!TextUtils.isEmpty(relation) && !uid.equals(String.valueOf(id))) {
				if (relation.equals("friend") || relation.equals("followed")) {
					button.setVisibility(View.INVISIBLE);
					followedView.setVisibility(View.VISIBLE);
				} else {
					followedView.setVisibility(View.INVISIBLE);
					button.setVisibility(View.VISIBLE);
					// A new listener is set on each bind, replacing one left by an earlier row on
					// a recycled button.
					button.setOnClickListener(new FollowClickListener(this,
							followedView, user));
				}
			} else {
				button.setVisibility(View.INVISIBLE);
				followedView.setVisibility(View.VISIBLE);
			}
		} else {
			button.setVisibility(View.INVISIBLE);
			followedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users != null ? users.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.activity_praise_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_praise_name);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.btn_praise_follow);
			holder.fansView = (TextView) convertView
					.findViewById(R.id.tv_praise_howfans);
			holder.worksView = (TextView) convertView
					.findViewById(R.id.tv_praise_howphotos);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_head_one);
			holder.followedView = (ImageView) convertView
					.findViewById(R.id.iv_praise_havepraise);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_vs);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		bindFollowState(users.get(position), holder.actionButton,
				holder.followedView);
		String url = users.get(position).getAvatar();
		imageLoader.displayImage(url, holder.avatarView, displayOptions);
		// For example, 12 fans gives "12" followed by APP_FANS; the works count below is built the
		// same way with APP_ONE_WORKS.
		holder.fansView.setText(new StringBuilder(
				String.valueOf(String.valueOf(users.get(position).getFans())))
				.append(AppContact.APP_FANS).toString());
		holder.nameView
				.setText(String.valueOf(users.get(position).getNickname()));
		holder.worksView.setText(new StringBuilder(String.valueOf(String
				.valueOf(users.get(position).getPiccount()))).append(
				AppContact.APP_ONE_WORKS).toString());
		String level = users.get(position).getLevel();
		// The badge shows only for level "1".
		if (StringUtils.isValid(level) && level.equals("1")) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
