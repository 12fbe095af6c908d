/*
 * Fills a list view with notification rows whose type string picks the content: "0" is a follow,
 * "1" a photo like, "2" a comment and "4" a comment shown as bare text. getView reuses a
 * ViewHolder and calls bindItem. bindItem sets the name, the caption, the avatar in iv_one, the
 * photo in iv_two, the follow button, the relative time and the level badge in iv_eight. New
 * listeners are then attached for the avatar, the photo and the button, each carrying the row
 * position.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 朋友通知adapter
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class NotificationAdapter extends BaseAdapter {

	Activity activity;
	// Created once per adapter and given this adapter; its message handling is in
	// WatchResultHandler.
	Handler handler = new WatchResultHandler(this);

	// Backing list; getCount treats null as empty.
	public ArrayList<MyNotification> notifications;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions userOptions;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	public NotificationAdapter(Activity activity,
			ArrayList<MyNotification> notifications) {
		this.notifications = notifications;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

		options = TelreriaApplication.getOptions();
		userOptions = TelreriaApplication.getOptionsUser();
	}

	/**
	 * 绑定动态
	 * 
	 * @param holder
	 * @param position
	 */
	private void bindItem(ViewHolder holder, int position) {
		MyNotification notification = notifications.get(position);
		// The empty default keeps the badge hidden for types that set no level.
		String vsString = "";
		if (notification.getType().equals("0")) {
			// 图片链接
			String urlFan = notification.getFans().getAvatar_hd(); // 粉丝头像
			imageLoader.displayImage(urlFan, holder.iv_one, userOptions);
			String urlUser = notification.getUser().getAvatar_hd(); // 用户头像
			imageLoader.displayImage(urlUser, holder.iv_two, userOptions);

			holder.iv_two.setVisibility(View.GONE);
			
			String relation=notification.getFans().getRelation();
			String localId=TelreriaApplication.userInfo.getId();
			String fan=notification.getFans().getId();
			// INVISIBLE keeps the button's space when the relation is empty or the follower is the
			// current user. GONE removes it for "friend" or "followed", and any other relation
			// shows it. The follower id and TelreriaApplication.userInfo must be non-null.
			if (StringUtils.isEmpty(relation)||fan.equals(String.valueOf(localId))) {
				holder.btn_one.setVisibility(View.INVISIBLE);
			} else if (relation.equals("friend")||relation.equals("followed")) {
				holder.btn_one.setVisibility(View.GONE);
			}else {
				holder.btn_one.setVisibility(View.VISIBLE);
			}
			
			holder.tv_one.setText(notification.getFans().getNickname());
			holder.tv_three.setText(AppContact.APP_CONCERN_YOU);

			vsString = notification.getFans().getLevel();
		} else if (notification.getType().equals("1")) {
			// On a like row the voter supplies the name, avatar and level. iv_two shows the first
			// Pic of the vote's timeline, so that list must be non-empty.
			UserInfo userInfo = notification.getVote().getUser();
			holder.tv_one.setText(userInfo.getNickname());
			holder.tv_three.setText(AppContact.APP_LIKE_YOUR_PHOTOS);
			String urlUser = notification.getVote().getUser()
					.getAvatar_hd(); // 用户头像
			imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			holder.iv_two.setVisibility(View.VISIBLE);
			holder.btn_one.setVisibility(View.GONE);
			ArrayList<Pic> pics = notification.getVote().getTimeline().getPic();
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_two, options);

			vsString = notification.getVote().getUser().getLevel();
		} else if (notification.getType().equals("2")) {
			// On a comment row the caption is the comment verb, a colon, then the comment text, as
			// in "commented:Nice". The photo comes from the notification's own timeline, not from
			// a vote.
			UserInfo userInfo = notification.getComment().getUser();
			holder.tv_one.setText(userInfo.getNickname());
			holder.tv_three.setText((AppContact.APP_COMMENTED) + ":"
					+ notification.getComment().getContent());
			String urlUser = notification.getComment().getUser()
					.getAvatar_hd(); // 用户头像
			imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			holder.iv_two.setVisibility(View.VISIBLE);
			holder.btn_one.setVisibility(View.GONE);

			ArrayList<Pic> pics = notification.getTimeline().getPic();
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_two, options);

			vsString = notification.getComment().getUser().getLevel();
		} else if (notification.getType().equals("4")) {
			// Same as type "2" except that the caption is the bare comment content.
			UserInfo userInfo = notification.getComment().getUser();
			holder.tv_one.setText(userInfo.getNickname());
			holder.tv_three.setText(notification.getComment().getContent());
			String urlUser = notification.getComment().getUser()
					.getAvatar_hd(); // 用户头像
			imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			holder.iv_two.setVisibility(View.VISIBLE);
			holder.btn_one.setVisibility(View.GONE);

			ArrayList<Pic> pics = notification.getTimeline().getPic();
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_two, options);

			vsString = notification.getComment().getUser().getLevel();
		}

		// Rows of any other type update only the time and the badge, so their name, images and
		// button keep what the reused row last showed.
		StringUtils.setTimeAgo(holder.tv_two, notification.getCreated_time());
		if (StringUtils.isValid(vsString) && vsString.equals("1")) {
			holder.iv_eight.setVisibility(View.VISIBLE);
		} else {
			holder.iv_eight.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return notifications != null ? notifications.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notifications != null ? notifications.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取holder
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_friends_item, null);

			holder.iv_one = (ImageView) convertView
					.findViewById(R.id.iv_head_one);
			holder.iv_two = (ImageView) convertView
					.findViewById(R.id.iv_head_two);
			holder.tv_one = (TextView) convertView
					.findViewById(R.id.tv_name_one);
			holder.tv_three = (TextView) convertView
					.findViewById(R.id.tv_praise_your_photos);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_one = (Button) convertView
					.findViewById(R.id.btn_praise_follow);
			// The level badge is stored in iv_eight, the field that bindItem toggles.
			holder.iv_eight = (ImageView) convertView.findViewById(R.id.iv_vs);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 绑定数据和点击事件
		bindItem(holder, position);
		// The listeners are recreated on each bind so they carry the current position rather than
		// one from the row's previous use.
		holder.iv_one.setOnClickListener(new FansClickListener(this, position));
		holder.iv_two.setOnClickListener(new NotificationClickListener(this,
				position));
		holder.btn_one
				.setOnClickListener(new FanFollowClickListener(this, position));
		return convertView;
	}
}
