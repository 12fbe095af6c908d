/*
 * Shows events as a grid of square tiles, each showing the large image of the event's first pic.
 * getView inflates a tile and sizes its image to TelreriaApplication.TAG_WIDTH on both sides only
 * when no view is recycled, reusing the ViewHolder tag otherwise, and then loads the image with
 * the shared options from TelreriaApplication.getOptions.
 */
package cc.telreria.cosplay.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Pic;
import cc.telreria.cosplay.android.entity.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 活动列表适配器
 */
public class EventGridAdapter extends BaseAdapter {

    private Activity activity;
    public ArrayList<Events> events;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public EventGridAdapter(Activity activity, ArrayList<Events> events) {
        this.events = events;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        options = TelreriaApplication.getOptions();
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
            // Inflated with a null parent, so the layout root's own params are not taken from the
            // grid.
            convertView = inflater.inflate(R.layout.events_gride_item, null);
            viewHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.iv_one.getLayoutParams();
            // Width and height both come from TAG_WIDTH, so tiles stay square; a reused view keeps
            // the size set at inflation.
            param.height = TelreriaApplication.TAG_WIDTH;
            param.width = TelreriaApplication.TAG_WIDTH;
            viewHolder.iv_one.setLayoutParams(param);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Events event = events.get(position);
        // Only the first pic is used; an event whose pic list is empty makes get(0) throw.
        Pic pic = event.getPic().get(0);
        // The image loads only when that first pic is flagged as cover. Otherwise the image view
        // shows the empty image.
        imageLoader.displayImage(pic.getCover() ? pic.getUrl_large() : null,
                viewHolder.iv_one, options);
        return convertView;
    }
}
