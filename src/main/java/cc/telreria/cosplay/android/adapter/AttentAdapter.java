/*
 * Fills a list view with rows from followed users' activity. Each row is an InfoAttent whose type
 * string picks one of three layouts: "0" is a follow, "1" is a user liking several photos and "2"
 * is a user liking one photo. getView inflates or reuses a row with its ViewHolder, then bindItem
 * runs bindHeadAndTime (avatars, photo strip, level badge, time) and then bindTitle (HTML-styled
 * caption). Photo thumbnails get listeners that open PhotoActivity. Both avatars get listeners
 * that look the row up again by position when clicked. Those listeners reach activity and attents
 * directly through package access.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.InfoAttent;
import cc.telreria.cosplay.android.entity.MyNotification;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("InflateParams")
public class AttentAdapter extends BaseAdapter {

	/**
	 * Used by the click listeners in this package as the context for starting activities.
	 */
	Activity activity;

	/**
	 * Backing data read by getCount, by binding and again by the avatar listeners at click time. A
	 * position therefore resolves against whatever the list holds when the tap happens.
	 */
	public ArrayList<InfoAttent> attents;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * options is for photo thumbnails and userOptions for avatars; both come from
	 * TelreriaApplication once per adapter.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions userOptions;
	private LayoutInflater inflater;

	public AttentAdapter(Activity activity, ArrayList<InfoAttent> attents) {
		this.attents = attents;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		userOptions = TelreriaApplication.getOptionsUser();
		options = TelreriaApplication.getOptions();
	}

	/**
	 * 构建点赞文字
	 * 
	 * @param notification
	 * @return Spanned
	 */
	@SuppressWarnings("deprecation")
	private Spanned buildLikeText(MyNotification notification) {
		// The liker and the photo owner are both reached through getVote(), so a null vote, user
		// or timeline throws a NullPointerException here.
		String nickName = StringUtils.wrapBlack(notification.getVote().getUser().getNickname());
		String nickNameOwner = StringUtils.wrapBlack(notification.getVote().getTimeline().getUser().getNickname());
		String action = StringUtils.wrapGray(AppContact.PHOTOS_DE);
		StringBuffer sb = new StringBuffer();

		// Chinese text takes no possessive. Other languages append "'s" after the owner name, so
		// an owner "Mia" reads Mia's, and the whole owner part is then wrapped gray.
		String lang = Locale.getDefault().getLanguage();
		String owner = "";
		if (lang.equals("zh")) {
			owner = StringUtils.wrapGray(nickNameOwner);
		} else {
			owner = StringUtils.wrapGray(nickNameOwner + "'s");
		}

		// The caption order is liker, like verb, owner, then the photo word.
		nickName = nickName + StringUtils.wrapGray(AppContact.APP_LIKE_THE) + owner + action;
		sb.append(nickName);
		return Html.fromHtml(sb.toString());
	}

	/**
	 * 构建点赞分类文字
	 * 
	 * @param notification
	 * @return Spanned
	 */
	@SuppressWarnings("deprecation")
	private Spanned buildGroupLikeText(MyNotification notification, String numberCount) {
		String nickName = StringUtils.wrapBlack(notification.getVote().getUser().getNickname());
		String action = StringUtils.wrapGray(AppContact.PHOTOS);
		StringBuffer sb = new StringBuffer();

		// numberCount is the group size passed in by bindTitle, so a group of 3 reads liker, like
		// verb, a gray "3", then the photos word.
		nickName = nickName + StringUtils.wrapGray(AppContact.APP_LIKE_THE)
				+ StringUtils.wrapGray(numberCount) + action;
		sb.append(nickName);
		return Html.fromHtml(sb.toString());
	}

	/**
	 * 构建关注的文字
	 * 
	 * @param nickName
	 * @param nickNameFan
	 * @return Spanned
	 */
	private Spanned buildAttentText(String nickName, String nickNameFan) {
		// Both names are wrapped black and the follow verb gray. They are joined with no
		// separators of their own.
		nickName = StringUtils.wrapBlack(nickName);
		String attent = StringUtils.wrapGray(AppContact.APP_ATTENTION);
		nickNameFan = StringUtils.wrapBlack(nickNameFan);

		return Html.fromHtml(nickName + attent + nickNameFan);
	}

	/**
	 * 绑定头像和创建时间
	 * 
	 * @param holder
	 * @param createTime
	 * @param info
	 * @param type
	 * @return String
	 */
	private String bindHeadAndTime(ViewHolder holder, String createTime, InfoAttent info, String type, int position) {
		// vs starts false, so a type outside "0" to "2" leaves the level badge hidden.
		boolean vs = false;
		// Thumbnails two to nine are hidden first because a reused row keeps the visibility from
		// its last binding. bindPhoto then shows only the slots it fills.
		hidePhotos(holder);
		// On a follow row the two-avatar frame is shown and the photo strip container hidden.
		// Unlike types "1" and "2", these avatars get no default-drawable fallback.
		if (type.equals("0")) {
			holder.ll_one.setVisibility(View.GONE);
			holder.fl_headd.setVisibility(View.VISIBLE);

			// 图片链接
			MyNotification fansMyNotification = info.getFans();
			String urlUser = fansMyNotification.getUser().getAvatar_hd(); // 用户头像
			imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			String urlFan = fansMyNotification.getFans().getAvatar_hd();
			imageLoader.displayImage(urlFan, holder.iv_head, userOptions);
			// The createTime argument is overwritten in each known branch. For any other type the
			// caller's value, null from bindItem, is returned unchanged.
			createTime = fansMyNotification.getCreated_time();

			// The badge shows only for level "1". isValid is checked before equals so that an
			// absent level counts as false.
			String vsString = fansMyNotification.getUser().getLevel();
			if (StringUtils.isValid(vsString) && vsString.equals("1")) {
				vs = true;
			} else {
				vs = false;
			}

		} else if (type.equals("1")) {
			holder.ll_one.setVisibility(View.VISIBLE);
			holder.fl_headd.setVisibility(View.GONE);

			// The group must hold at least one notification, because its first entry supplies the
			// avatar, the time and the level.
			ArrayList<MyNotification> group = info.getGroup();
			String urlUser = group.get(0).getUser().getAvatar_hd(); // 用户头像
			if (StringUtils.isValid(urlUser)) {
				imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			} else {
				holder.iv_one.setImageResource(R.drawable.img_head_defalut_one);
			}
			// Each liked notification fills the thumbnail for its index. bindPhoto draws indices 0
			// to 7 only, so at most eight photos appear however large the group is.
			for (int j = 0; j < group.size(); j++) {
				bindPhoto(holder, group.get(j), j, position);
			}
			createTime = group.get(0).getCreated_time();
			String vsString = group.get(0).getUser().getLevel();
			if (StringUtils.isValid(vsString) && vsString.equals("1")) {
				vs = true;
			} else {
				vs = false;
			}
		} else if (type.equals("2")) {
			holder.ll_one.setVisibility(View.VISIBLE);
			holder.fl_headd.setVisibility(View.GONE);

			MyNotification aPaper = info.getaPaper();
			String urlUser = aPaper.getUser().getAvatar_hd(); // 用户头像
			if (StringUtils.isValid(urlUser)) {
				imageLoader.displayImage(urlUser, holder.iv_one, userOptions);
			} else {
				holder.iv_one.setImageResource(R.drawable.img_head_defalut_one);
			}
			// A single like always uses slot 0, which is iv_two.
			bindPhoto(holder, aPaper, 0, position);
			createTime = aPaper.getCreated_time();
			String vsString = aPaper.getUser().getLevel();
			if (StringUtils.isValid(vsString) && vsString.equals("1")) {
				vs = true;
			} else {
				vs = false;
			}
		}

		if (vs) {
			holder.iv_vs.setVisibility(View.VISIBLE);
		} else {
			holder.iv_vs.setVisibility(View.GONE);
		}
		return createTime;
	}

	/**
	 * 隐藏显示图片
	 * 
	 * @param holder
	 */
	private void hidePhotos(ViewHolder holder) {
		holder.iv_two.setVisibility(View.GONE);
		holder.iv_three.setVisibility(View.GONE);
		holder.iv_four.setVisibility(View.GONE);
		holder.iv_five.setVisibility(View.GONE);
		holder.iv_six.setVisibility(View.GONE);
		holder.iv_seven.setVisibility(View.GONE);
		holder.iv_eight.setVisibility(View.GONE);
		holder.iv_nine.setVisibility(View.GONE);
	}

	/**
	 * 绑定头像、时间和标题
	 * 
	 * @param holder
	 * @param position
	 */
	private void bindItem(ViewHolder holder, int position) {
		// bindHeadAndTime must run before setTimeAgo because it returns the time to display.
		// bindTitle reuses the same type string.
		InfoAttent info = attents.get(position);
		String type = info.getType();
		String createTime = bindHeadAndTime(holder, null, info, type, position);
		StringUtils.setTimeAgo(holder.tv_two, createTime);
		bindTitle(holder, info, type);
	}

	/**
	 * 绑定标题
	 * 
	 * @param holder
	 * @param info
	 * @param type
	 */
	private void bindTitle(ViewHolder holder, InfoAttent info, String type) {
		// Unknown types leave tv_one holding the text from the row's previous binding.
		if (type.equals("0")) {
			String nickName = info.getFans().getUser().getNickname();
			String nickNameFan = info.getFans().getFans().getNickname();
			holder.tv_one.setText(buildAttentText(nickName, nickNameFan));
		} else if (type.equals("1")) {
			ArrayList<MyNotification> groups = info.getGroup();
			// The count is the whole group size, even when the group holds more than the eight
			// thumbnails shown.
			String numberCount = String.valueOf(groups.size());
			holder.tv_one.setText(buildGroupLikeText(groups.get(0), numberCount));
		} else if (type.equals("2")) {
			MyNotification notification = info.getaPaper();
			holder.tv_one.setText(buildLikeText(notification));
		}
	}

	/**
	 * 绑定图片
	 * 
	 * @param holder
	 * @param notification
	 * @param j
	 * @param position
	 */
	private void bindPhoto(ViewHolder holder, final MyNotification notification, int j, int position) {
		// Only the first Pic of each liked timeline is drawn, so that list must be non-empty.
		// Index 0 fills iv_two, 1 fills iv_three, and so on up to 7, which fills iv_nine. The
		// cases are listed out of order, but each index reaches exactly one view.
		ArrayList<Pic> pics = notification.getVote().getTimeline().getPic();
		switch (j) {
		case 7:
			holder.iv_nine.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_nine, options);
			holder.iv_nine.setOnClickListener(new PhotoNineClickListener(this, notification));
			break;
		case 1:
			holder.iv_three.setOnClickListener(new PhotoThreeClickListener(this, notification));
			holder.iv_three.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_three, options);
			break;
		case 2:
			holder.iv_four.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_four, options);
			holder.iv_four.setOnClickListener(new PhotoFourClickListener(this, notification));
			break;
		case 3:
			holder.iv_five.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_five, options);
			holder.iv_five.setOnClickListener(new PhotoFiveClickListener(this, notification));
			break;
		case 4:
			holder.iv_six.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_six, options);
			holder.iv_six.setOnClickListener(new PhotoSixClickListener(this, notification));
			break;
		case 5:
			holder.iv_seven.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_seven, options);
			holder.iv_seven.setOnClickListener(new PhotoSevenClickListener(this, notification));
			break;
		case 6:
			holder.iv_eight.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_eight, options);
			holder.iv_eight.setOnClickListener(new PhotoEightClickListener(this, notification));
			break;
		case 0:
			holder.iv_two.setVisibility(View.VISIBLE);
			imageLoader.displayImage(pics.get(0).getUrl(), holder.iv_two, options);
			holder.iv_two.setOnClickListener(new PhotoTwoClickListener(this, notification));
			break;
		// Indices 8 and above draw nothing.
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return attents != null ? attents.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return attents != null ? attents.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取holder
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_attent_item, null);

			holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_head_one);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

			holder.iv_two = (ImageView) convertView.findViewById(R.id.iv_head_two);
			holder.iv_three = (ImageView) convertView.findViewById(R.id.iv_head_thre);
			holder.iv_four = (ImageView) convertView.findViewById(R.id.iv_head_four);
			holder.iv_five = (ImageView) convertView.findViewById(R.id.iv_head_five);
			holder.iv_six = (ImageView) convertView.findViewById(R.id.iv_head_six);
			holder.iv_seven = (ImageView) convertView.findViewById(R.id.iv_head_seven);
			holder.iv_eight = (ImageView) convertView.findViewById(R.id.iv_head_eight);
			holder.iv_nine = (ImageView) convertView.findViewById(R.id.iv_head_nine);
			holder.iv_vs = (ImageView) convertView.findViewById(R.id.iv_vs);

			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_name_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_time);

			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.fl_headd = (FrameLayout) convertView.findViewById(R.id.fl_headd);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are replaced on every bind because a reused row may now show a different
		// position.
		bindItem(holder, position);

		holder.iv_one.setOnClickListener(new AttentOwnerClickListener(this, position));          // 图1
		holder.iv_head.setOnClickListener(new AttentFanClickListener(this, position));

		return convertView;
	}
}
