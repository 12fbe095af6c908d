/*
 * Lists nearby users with avatar, nickname, distance text, and either a level badge or a gender
 * icon. Rows are recycled through the shared ViewHolder, whose generic fields mean here: iv_one
 * avatar, iv_two badge, iv_three gender, tv_one name and tv_two distance.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.NearPeople;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NearPeopleAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	public ArrayList<NearPeople> people;
	private DisplayImageOptions displayOptions;

	public NearPeopleAdapter(Context context, ArrayList<NearPeople> arrayList) {
		people = arrayList;
		inflater = LayoutInflater.from(context);
		// Uses the user display options, as needed for avatars.
		displayOptions = TelreriaApplication.getOptionsUser();
	}

	@Override
	public int getCount() {
		return people != null ? people.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return people != null ? people.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_people_near, null);
			holder.iv_one = (ImageView) convertView
					.findViewById(R.id.iv_datail_head);
			holder.iv_two = (ImageView) convertView.findViewById(R.id.iv_vs);
			holder.iv_three = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_one = (TextView) convertView
					.findViewById(R.id.tv_near_name);
			holder.tv_two = (TextView) convertView
					.findViewById(R.id.tv_near_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearPeople nearPeople = people.get(position);
		UserInfo user = nearPeople.getUserInfo();
		String url = user.getAvatar();
		imageLoader.displayImage(url, holder.iv_one, displayOptions);
		holder.tv_one.setText(user.getNickname());
		// The int distance is scaled by 1000 so it can be tested against the meter thresholds
		// below. For example, 2 becomes 2000, which is over 1000, so it is divided back and shown
		// as 2 with APP_KM. A value of 1 gives 1000 and shows "1000" with APP_METER. A value of 0
		// gives 0 and shows LESS_THAN "500" APP_METER.
		int distance = nearPeople.getDistance() * 1000;
		if (distance > 1000) {
			distance = distance / 1000;
			holder.tv_two
					.setText(distance + AppContact.APP_KM);
		} else {
			if (distance <= 500) {
				holder.tv_two
						.setText(AppContact.LESS_THAN + "500" + AppContact.APP_METER);
			} else {
				holder.tv_two.setText(distance + AppContact.APP_METER);
			}
		}
		String level = user.getLevel();
		// Level "1" shows the badge and hides the gender icon; any other level, or an invalid one,
		// shows the gender icon.
		if (StringUtils.isValid(level) && level.equals("1")) {
			holder.iv_two.setVisibility(View.VISIBLE);
			holder.iv_three.setVisibility(View.GONE);
		} else {
			holder.iv_two.setVisibility(View.GONE);
			holder.iv_three.setVisibility(View.VISIBLE);
			// Only "0" and "1" set an icon. Any other gender leaves whatever image the recycled or
			// freshly inflated view already has.
			if (user.getGender().equals("0")) {
				holder.iv_three.setImageResource(R.drawable.img_sexmalelarge);
			} else if (user.getGender().equals("1")) {
				holder.iv_three.setImageResource(R.drawable.img_sexfemalelarge);
			}
		}
		return convertView;

	}
}
