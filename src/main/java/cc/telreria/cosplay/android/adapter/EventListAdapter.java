/*
 * Lists events as rows with a cover picture, the poster's avatar, nickname, relative time and a
 * badge icon for level "1" users. getView inflates and tags a ViewHolder only when no view is
 * recycled, sizing the cover from the screen width, then binds the event and attaches two new
 * listeners: the cover opens PhotoActivity for this event, and the avatar opens the poster's
 * profile through UserAvatarClickListener. Cover and avatar load with separate option sets from
 * TelreriaApplication.
 */
package cc.telreria.cosplay.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.entity.ViewHolder;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 活动列表适配器
 */
public class EventListAdapter extends BaseAdapter {

    public ArrayList<Events> events;
    private LayoutInflater inflater;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions avatarOptions;
    /**
     * Package-visible so the click listeners can start activities from it.
     */
    Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public EventListAdapter(ArrayList<Events> events, Activity activity) {
        this.events = events;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        coverOptions = TelreriaApplication.getOptions();
        avatarOptions = TelreriaApplication.getOptionsUser();
    }

    @Override
    public int getCount() {
        return events != null ? events.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the Integer 0 instead of an Events.
        return events != null ? events.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_up_date, null);
            viewHolder.iv_one = (ImageView) convertView
                    .findViewById(R.id.iv_zp);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.iv_one
                    .getLayoutParams();
            // Half the screen width less 18 pixels, with height set equal so the cover is square;
            // with widthPixels 1080 this gives 540 - 18 = 522 by 522.
            param.width = (int) (TelreriaApplication.widthPixels / 2f) - 18;
            param.height = param.width;
            viewHolder.iv_one.setLayoutParams(param);
            viewHolder.iv_two = (ImageView) convertView
                    .findViewById(R.id.iv_head);
            viewHolder.tv_one = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_two = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.iv_vs = (ImageView) convertView.findViewById(R.id.iv_vs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Events event = events.get(position);
        // The event must have at least one pic, or get(0) throws.
        Pic pic = event.getPic().get(0);
        // The cover image loads only when the first pic is flagged as cover. Otherwise the view
        // shows the empty image.
        imageLoader.displayImage(pic.getCover() ? pic.getUrl_large() : null,
                viewHolder.iv_one, coverOptions);

        UserInfo userInfo = event.getUser();
        viewHolder.tv_one.setText(userInfo.getNickname());
        StringUtils.setTimeAgo(viewHolder.tv_two,
                event.getCreated_time());
        imageLoader.displayImage(userInfo.getAvatar_big(),
                viewHolder.iv_two, avatarOptions);

        // Listeners are replaced on each bind so a recycled row acts on the event and user it now
        // shows.
        viewHolder.iv_one.setOnClickListener(new EventPhotoClickListener(this, event));
        viewHolder.iv_two.setOnClickListener(new UserAvatarClickListener(this, userInfo));

        String level = userInfo.getLevel();
        // Only the exact string "1" shows the badge; anything else hides it, which also resets a
        // recycled row.
        if (StringUtils.isValid(level) && level.equals("1")) {
            viewHolder.iv_vs.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_vs.setVisibility(View.GONE);
        }

        return convertView;
    }
}
