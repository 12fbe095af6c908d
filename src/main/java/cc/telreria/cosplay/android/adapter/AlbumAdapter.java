/*
 * Supplies the rows of a photo-folder list. Each row shows a square thumbnail read from a file
 * path, a folder name, a picture count, and a selection mark for the folder whose index matches
 * CameraActivity.selectedGroup. getView inflates a row once and caches its four views in a
 * ViewHolder kept as the view's tag. bindView then fills the text and image, and updateSelection
 * sets the mark. Row 0 is built from the camera entity list instead of the album list, but the
 * album list's size alone sets the row count.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.CameraActivity;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.AlbumGroup;
import cc.telreria.cosplay.android.entity.CameraEntity;
import cc.telreria.cosplay.android.entity.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint({"InflateParams"})
public class AlbumAdapter extends BaseAdapter {
    // Drives getCount. Index 0 must exist as a slot even though row 0 reads none of its data.
    public ArrayList<AlbumGroup> albums;
    // Read only for row 0: its size gives the count and its second element gives the thumbnail.
    public ArrayList<CameraEntity> cameraEntities;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    private String unitText;
    private String allPicText;
    private DisplayImageOptions options;

    public AlbumAdapter(ArrayList<AlbumGroup> albums, Context context, ArrayList<CameraEntity> cameraEntities) {
        this.albums = albums;
        this.cameraEntities = cameraEntities;
        this.options = TelreriaApplication.getOptions();
        this.inflater = LayoutInflater.from(context);
        this.unitText = context.getString(R.string.app_zhang);
        this.allPicText = context.getString(R.string.app_all_pic);
    }

    // Only the folder whose index equals CameraActivity.selectedGroup shows the mark. Every other
    // row hides it explicitly, because views are recycled.
    private void updateSelection(int i, ViewHolder viewHolder) {
        if (CameraActivity.selectedGroup == i) {
            viewHolder.iv_two.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_two.setVisibility(View.GONE);
        }
    }

    private void bindView(int i, ViewHolder viewHolder) {
        String url;
        // Position 0 is the "all pictures" entry
        if (i == 0) {
            // The count is one less than the entity list size, so 11 entries make the row read 10
            // followed by the unit text. The list needs at least two entries, because the
            // thumbnail comes from index 1 and get(1) throws otherwise.
            int size = this.cameraEntities.size() - 1;
            url = this.cameraEntities.get(1).getPath();
            viewHolder.tv_two.setText(this.allPicText);
            viewHolder.tv_one.setText(new StringBuilder(String.valueOf(size)).append(this.unitText).toString());
        }else{
            AlbumGroup albumGroup = this.albums.get(i);
            url = albumGroup.getUrl();
            viewHolder.tv_two.setText(albumGroup.getName());
            viewHolder.tv_one.setText(new StringBuilder(String.valueOf(albumGroup.getSize())).append(this.unitText).toString());
        }
        this.imageLoader.displayImage("file://" + url, viewHolder.iv_one, this.options);
    }

    @Override
    public int getCount() {
        // A null album list yields zero rows instead of an exception; getItem falls back to the
        // boxed position the same way.
        return this.albums != null ? this.albums.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.albums != null ? this.albums.get(i) : Integer.valueOf(i);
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
            view = this.inflater.inflate(R.layout.adapter_group_gamera, null);
            viewHolder.iv_one = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.iv_two = (ImageView) view.findViewById(R.id.iv_select);
            viewHolder.tv_one = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_two = (TextView) view.findViewById(R.id.tv_folder_name);
            // The thumbnail is forced to a TAG_WIDTH square only on first inflation, since a
            // recycled row keeps the size it was given.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_one.getLayoutParams();
            layoutParams.height = TelreriaApplication.TAG_WIDTH;
            layoutParams.width = TelreriaApplication.TAG_WIDTH;
            viewHolder.iv_one.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs on every call, new or recycled, so each row overwrites whatever its
        // previous position left in it.
        bindView(i, viewHolder);
        updateSelection(i, viewHolder);
        return view;
    }
}
