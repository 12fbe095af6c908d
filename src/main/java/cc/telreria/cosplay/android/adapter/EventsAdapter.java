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
 * Grid of event covers, one square image per event.
 */
public class EventsAdapter extends BaseAdapter {
    public ArrayList<Events> events;
    /**
     * Highest position bound so far. Every bind loads its own cover, so recycled cells at lower
     * positions show their own event.
     */
    public int lastPosition = 0;
    private Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public EventsAdapter(Activity activity, ArrayList<Events> arrayList) {
        this.events = arrayList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.options = TelreriaApplication.getOptions();
    }

    @Override
    public int getCount() {
        return this.events != null ? this.events.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.events != null ? this.events.get(i) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(R.layout.events_gride_item, null);
            viewHolder.iv_one = (ImageView) view.findViewById(R.id.iv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_one.getLayoutParams();
            layoutParams.height = TelreriaApplication.TAG_WIDTH;
            layoutParams.width = TelreriaApplication.TAG_WIDTH;
            viewHolder.iv_one.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Images are loaded at every position, also below the last one shown. Only the first
        // picture of an event is used, so every event needs at least one. Unless that picture is
        // marked as cover, the cell shows the empty image.
        Pic pic = this.events.get(i).getPic().get(0);
        String url_large = pic.getCover() ? pic.getUrl_large() : null;
        this.imageLoader.displayImage(url_large, viewHolder.iv_one, this.options);
        this.lastPosition = Math.max(this.lastPosition, i);
        return view;
    }
}
