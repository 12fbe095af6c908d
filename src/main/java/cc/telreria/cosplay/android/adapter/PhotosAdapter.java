/*
 * Feeds a list of photo posts. Each row shows the poster's rounded avatar, name, elapsed time and
 * VIP mark, a square photo sized to the screen width, optional text, praise and comment counts, a
 * picture-count badge, and tag labels laid over the photo. getView inflates a row once, caches its
 * views in a PhotoViewHolder, then runs the bind steps and attaches fresh click listeners that
 * capture the position and holder. Per-post state such as the tag visibility and praise flags
 * lives on the Events objects, so it survives view recycling. A bottom ShareDialog built in the
 * constructor calls back into deleteData to drop a post.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.PhotoCountBackground;
import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Tags;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.widget.ShareDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

@SuppressLint({"InflateParams"})
public class PhotosAdapter extends BaseAdapter implements ShareDialog.OnDeleteListener {
    // Package-visible so the click listeners in this package can start activities from it.
    Activity activity;
    protected DisplayImageOptions avatarOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    public ArrayList<Events> events;
    private DisplayImageOptions photoOptions;
    private int screenWidth;
    // The post whose comment count updateCommentCount adjusts; while it is null, that call changes
    // nothing.
    Events selectedEvent;
    // Width used to scale tag coordinates: the screen width minus 28 pixels, 1052 on a 1080-pixel
    // screen.
    private float tagWidth;
    ShareDialog shareDialog;
    public String commentText = "";


    public PhotosAdapter(Activity activity, ArrayList<Events> arrayList, int i) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.events = arrayList;
        // Avatar options show img_avatar while loading, for an empty URI and on failure. They also
        // cache in memory, decode as RGB_565, scale exactly and round corners with a 300-pixel
        // radius.
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_avatar).showImageForEmptyUri(R.drawable.img_avatar).showImageOnFail(R.drawable.img_avatar).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();
        this.photoOptions = TelreriaApplication.getOptions();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.tagWidth = this.screenWidth - 28;
        // Built once with no anchor view. Gravity.BOTTOM makes the dialog slide in at the bottom.
        this.shareDialog = new ShareDialog(R.style.style_dialog, activity, null);
        // Delete requests from the dialog come back through deleteData.
        this.shareDialog.setOnDeleteListener(this);
        Window window = this.shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.style_share);
    }

    private void bindContent(int i, PhotoViewHolder photoViewHolder) {
        // getContent must not return null here, since equals is called on it. An empty string
        // hides both the text block and the separator view. Any other value shows both again,
        // which a recycled row needs because an earlier post may have hidden them.
        if (this.events.get(i).getContent().equals("")) {
            photoViewHolder.contentLayout.setVisibility(View.GONE);
            photoViewHolder.loneView.setVisibility(View.GONE);
            return;
        }
        photoViewHolder.contentLayout.setVisibility(View.VISIBLE);
        photoViewHolder.loneView.setVisibility(View.VISIBLE);
        photoViewHolder.contentText.setText(this.events.get(i).getContent());
    }

    private void bindTextClick(TextView textView) {
        textView.setOnClickListener(new TagDetailClickListener(this, textView));
    }

    // New listeners are attached on every bind so each captures this row's current position and
    // holder; listeners left on a recycled row would otherwise act on the previous post.
    private void bindClickListeners(int i, PhotoViewHolder holder) {
        holder.tagLayout.setOnClickListener(new TagToggleListener(this, i, holder));
        holder.countIcon.setOnClickListener(new PicsClickListener(this, i));
        holder.avatarMask.setOnClickListener(new PhotosUserClickListener(this, i));
        holder.reviewIcon.setOnClickListener(new PhotosImageReviewClickListener(this, i));
        holder.shareIcon.setOnClickListener(new PhotosShareClickListener(this, i, holder));
        holder.reviewText.setOnClickListener(new PhotosReviewClickListener(this, i));
        holder.praiseText.setOnClickListener(new PraiseDetailClickListener(this, i));
        holder.praiseIcon.setOnClickListener(new PhotosPraiseToggleListener(this, i, holder));
    }

    private void bindPraiseIcon(int i, PhotoViewHolder holder) {
        // The pressed icon is chosen whenever the post's isVotecount flag is true, so recycled
        // rows are reset either way.
        if (this.events.get(i).getIsVotecount()) {
            holder.praiseIcon.setImageResource(R.drawable.img_photo_likepressed);
        }else {
            holder.praiseIcon.setImageResource(R.drawable.img_photo_like);
        }
    }

   // Package-private and final so TagToggleListener can rebuild the labels directly when tags are
   // turned on.
   final void bindTags(int i, PhotoViewHolder photoViewHolder) {
        int n;
        View label;
        ArrayList<Tags> tags = this.events.get(i).getTags();
        if (this.events.get(i).isShowTag()) {
            // Existing labels are cleared first; otherwise a recycled row would keep the previous
            // post's labels under the new ones.
            photoViewHolder.tagLayout.removeAllViews();
            for (n = 0; n < tags.size(); n++) {
                // Tag coordinates are stored in thousandths of the image width
                float x = tags.get(n).getX() / 1000.0f;
                float left = this.tagWidth * x;
                // The x variable is reused for the vertical offset. With tagWidth 1052, x 500 and
                // y 250 give a left of 526 and a top of 263.
                x = tags.get(n).getY() / 1000.0f;
                x = this.tagWidth * x;
                String name = tags.get(n).getName();
                // Dur "0" picks the add_tag_right layout and its tv_value_right text; any other
                // value uses tag_images with tv_value. Either way, the label's text view gets a
                // click listener.
                if (tags.get(n).getDur().equals("0")) {
                    label = this.inflater.inflate(R.layout.add_tag_right, null);
                    TagManager.getInstance().positionRightLabel(left, x, name, photoViewHolder.tagLayout, label, this.tagWidth);
                    bindTextClick((TextView) label.findViewById(R.id.tv_value_right));
                }else {
                    label = this.inflater.inflate(R.layout.tag_images, null);
                    TagManager.getInstance().positionLeftLabel(left, x, name, photoViewHolder.tagLayout, label, this.tagWidth);
                    bindTextClick((TextView) label.findViewById(R.id.tv_value));
                }
            }
            return;
        }
        // With tags hidden, existing labels are made invisible rather than removed, so the
        // children stay in the overlay.
        n = photoViewHolder.tagLayout.getChildCount();
        for (int child = 0; child < n; child++) {
            photoViewHolder.tagLayout.getChildAt(child).setVisibility(View.INVISIBLE);
        }
    }

    private void bindAvatars(int i, PhotoViewHolder photoViewHolder) {
        UserInfo user = this.events.get(i).getUser();
        // Only the first picture's large URL is shown, so every post needs at least one picture.
        String url_large = this.events.get(i).getPic().get(0).getUrl_large();
        this.imageLoader.displayImage(user.getAvatar_hd(), photoViewHolder.avatarView, this.avatarOptions);
        this.imageLoader.displayImage(url_large, photoViewHolder.photoView, this.photoOptions);
    }

    private void bindHeader(int i, PhotoViewHolder photoViewHolder) {
        UserInfo user = this.events.get(i).getUser();
        photoViewHolder.nameText.setText(user.getNickname());
        StringUtils.setTimeAgo(photoViewHolder.timeText, this.events.get(i).getCreated_time());
        // Each count is shown as the localized label followed by the number in parentheses, so a
        // vote count of 12 ends in (12).
        photoViewHolder.praiseText.setText(String.valueOf(this.activity.getString(R.string.praise)) + "(" + this.events.get(i).getVotecount() + ")");
        photoViewHolder.reviewText.setText(String.valueOf(this.activity.getString(R.string.review_review)) + "(" + this.events.get(i).getCommentcount() + ")");
        int size = this.events.get(i).getPic().size();
        PhotoCountBackground.getInstance().setCountBackground(size, photoViewHolder.countIcon);
        // The VIP icon appears only when the level passes StringUtils.isValid and equals "1";
        // every other case hides it, which clears it on recycled rows.
        if (!StringUtils.isValid(user.getLevel()) || !user.getLevel().equals("1")) {
            photoViewHolder.vipIcon.setVisibility(View.GONE);
        } else {
            photoViewHolder.vipIcon.setVisibility(View.VISIBLE);
        }
    }

    // Adds a signed delta to the selected post's comment count and refreshes the list, so 5 with
    // -1 becomes 4. A zero delta or no selected post leaves the count alone and skips the refresh.
    public void updateCommentCount(int i) {
        int commentcount;
        if (this.selectedEvent != null) {
            if (i > 0) {
                commentcount = this.selectedEvent.getCommentcount() + i;
                this.selectedEvent.setCommentcount(commentcount);
                notifyDataSetChanged();
            }else if (i < 0) {
                commentcount = this.selectedEvent.getCommentcount() + i;
                this.selectedEvent.setCommentcount(commentcount);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void deleteData() {
        // Removes the first element equal to the shared events_share object. If none matches, the
        // list is unchanged but the refresh still runs.
        this.events.remove(TelreriaApplication.events_share);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.events != null ? this.events.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.events != null ? this.events.get(i) : Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder photoViewHolder;
        if (view == null) {
            photoViewHolder = new PhotoViewHolder(this);
            view = this.inflater.inflate(R.layout.photos, null);
            photoViewHolder.praiseIcon = (ImageView) view.findViewById(R.id.iv_photo_praise);
            photoViewHolder.countIcon = (ImageView) view.findViewById(R.id.iv_photo_count);
            photoViewHolder.praiseText = (TextView) view.findViewById(R.id.tv_photo_praise);
            photoViewHolder.reviewText = (TextView) view.findViewById(R.id.tv_photo_review);
            photoViewHolder.timeText = (TextView) view.findViewById(R.id.tv_photo_time);
            photoViewHolder.nameText = (TextView) view.findViewById(R.id.tv_photo_name);
            photoViewHolder.contentText = (TextView) view.findViewById(R.id.tv_photo_content);
            photoViewHolder.loneView = view.findViewById(R.id.iv_photo_lone);
            photoViewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_photo_content);
            photoViewHolder.tagLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_addtag);
            photoViewHolder.photoView = (ImageView) view.findViewById(R.id.iv_photo_photo);
            photoViewHolder.reviewIcon = (ImageView) view.findViewById(R.id.iv_photo_review);
            photoViewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_photo_avate);
            photoViewHolder.shareIcon = (ImageView) view.findViewById(R.id.iv_photo_share);
            photoViewHolder.titleLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_title);
            photoViewHolder.avatarMask = (ImageView) view.findViewById(R.id.iv_photo_avate_out);
            photoViewHolder.vipIcon = (ImageView) view.findViewById(R.id.iv_vs);
            photoViewHolder.frameLayout = (FrameLayout) view.findViewById(R.id.fl);
            // The photo and the tag overlay are both forced to a screenWidth square, so tag
            // positions scaled by tagWidth fall on the image area.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoViewHolder.photoView.getLayoutParams();
            layoutParams.height = this.screenWidth;
            layoutParams.width = this.screenWidth;
            photoViewHolder.photoView.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) photoViewHolder.tagLayout.getLayoutParams();
            layoutParams.height = this.screenWidth;
            layoutParams.width = this.screenWidth;
            photoViewHolder.tagLayout.setLayoutParams(layoutParams);
            view.setTag(photoViewHolder);
        } else {
            photoViewHolder = (PhotoViewHolder) view.getTag();
        }
        // bindTags reads the showTag flag that TagToggleListener writes, so a rebound row shows
        // the post's current tag state.
        bindContent(i, photoViewHolder);
        bindHeader(i, photoViewHolder);
        bindAvatars(i, photoViewHolder);
        bindPraiseIcon(i, photoViewHolder);
        bindTags(i, photoViewHolder);
        bindClickListeners(i, photoViewHolder);
        return view;
    }
}
