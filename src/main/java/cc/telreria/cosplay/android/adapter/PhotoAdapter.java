/*
 * Builds a feed of photo cards by inflating one layout per event straight into a LinearLayout.
 * renderPhotos stores the events, handler and paging values in fields, then for each event fills a
 * PhotoDetailViews holder, puts row data into view tags, sizes the photo and tag overlay, and runs
 * the bind helpers. Listeners made for each row read those tags and this adapter's fields when
 * tapped. loadData and loadTagPhotos run queries on new threads that answer through a Handler, and
 * updateReviewCount writes a changed comment count back to the row whose comments were last
 * opened.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.AppState;
import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.api.PhotoCountBackground;
import cc.telreria.cosplay.android.api.TagManager;
import cc.telreria.cosplay.android.app.AppContact;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.entity.Tags;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PhotoAdapter {
    public TextView reviewCountView;
    public int commentCount;
    Activity activity;
    /**
     * Side length in pixels used to scale tag coordinates, set once as screen width minus 28; a
     * 1080-pixel-wide screen gives 1052.
     */
    private float imageSize;
    private LayoutInflater inflater;
    /**
     * Replaced on every renderPhotos call; the bind helpers read it by row index, so each index
     * they get must exist in it.
     */
    public ArrayList<Events> events;
    private DisplayImageOptions photoOptions;
    /**
     * Avatars show the avatar drawable while loading, for an empty URI and on failure, are cached
     * on disk, drawn with rounded corners of radius 300 and scaled to fit the view exactly.
     */
    protected DisplayImageOptions avatarOptions;

    public String text = "";

    private int screenWidth;
    String keyword;
    /**
     * Assigned only by renderPhotos and read by TagSearchTask, so loadTagPhotos depends on
     * renderPhotos having run first.
     */
    Handler handler;

    protected ImageLoader imageLoader = ImageLoader
            .getInstance();

    boolean enabled;
    int pageNum;
    int what;


    public PhotoAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        avatarOptions = (new DisplayImageOptions.Builder())
                .showImageOnLoading(R.drawable.img_avatar)
                .showImageForEmptyUri(R.drawable.img_avatar)
                .showImageOnFail(R.drawable.img_avatar)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(300))
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        // Photos use the application-wide display options, while avatars use the rounded options
        // built above.
        photoOptions = TelreriaApplication.getOptions();
        // The width is read once here; imageSize is assigned nowhere else, so later display
        // changes do not alter it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        imageSize = screenWidth - 28;
    }

    private void bindContent(int pos, PhotoDetailViews photoDetailViews) {
        // getContent() must not be null because equals is called on it; an empty string hides both
        // the content block and loneView.
        if (!events.get(pos).getContent().equals("")) {
            photoDetailViews.contentLayout.setVisibility(View.VISIBLE);
            photoDetailViews.loneView.setVisibility(View.VISIBLE);
            photoDetailViews.contentText.setText(events.get(pos).getContent());
        } else {
            photoDetailViews.contentLayout.setVisibility(View.GONE);
            photoDetailViews.loneView.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener gets this row's holder, so a tap acts on the views and tags of the row it came
     * from; the share listener also gets the container.
     */
    private void bindClickListeners(int i, PhotoDetailViews holder, LinearLayout container) {
        holder.tagLayout.setOnClickListener(new TagToggleClickListener(
                this, holder));
        holder.countIcon.setOnClickListener(new GroupClickListener(this,
                holder));
        holder.avatarOuterView.setOnClickListener(new UserClickListener(
                this, holder));
        holder.reviewIcon.setOnClickListener(new ImageReviewClickListener(
                this, holder));
        holder.shareIcon.setOnClickListener(new ShareClickListener(this,
                holder, container));
        holder.reviewText.setOnClickListener(new ReviewClickListener(this,
                holder));
        holder.praiseText
                .setOnClickListener(new PraiseClickListener(this, holder));
        holder.praiseIcon
                .setOnClickListener(new PraiseToggleListener(this, holder));

    }

    private void bindTagClick(TextView textview) {
        textview.setOnClickListener(new TagClickListener(this,
                textview));
    }

    /**
     * The icon must match getIsVotecount(), because PhotosPraiseToggleListener flips both together.
     */
    private void bindPraiseIcon(int pos, PhotoDetailViews photoDetailViews) {
        if (events.get(pos).getIsVotecount()) {
            photoDetailViews.praiseIcon
                    .setImageResource(R.drawable.img_photo_likepressed);
        } else {
            photoDetailViews.praiseIcon
                    .setImageResource(R.drawable.img_photo_like);
        }
    }

    private void bindTags(int pos, final PhotoDetailViews photoDetailViews) {
        ArrayList<Tags> tagArrayList = events.get(pos).getTags();
        // Clearing first keeps labels from piling up if the same row is bound again.
        photoDetailViews.tagLayout.removeAllViews();
        for (int j = 0; j < tagArrayList.size(); j++) {
            // Tag positions are stored in thousandths of the image size
            float xforText = tagArrayList.get(j).getX() / 1000f;
            // For example, a stored x of 500 on a 1052-pixel image gives 0.5 × 1052 = 526 pixels.
            float x = xforText * imageSize;
            float yForText = tagArrayList.get(j).getY() / 1000f;
            float y = yForText * imageSize;
            String name = tagArrayList.get(j).getName();
            // dur "0" selects the right-hand label layout
            if (tagArrayList.get(j).getDur().equals("0")) {
                View view = inflater.inflate(R.layout.add_tag_right, null);
                TagManager.getInstance().positionRightLabel(x, y, name,
                        photoDetailViews.tagLayout, view, imageSize);
                TextView tv = (TextView) view
                        .findViewById(R.id.tv_value_right);
                bindTagClick(tv);
            } else {
                // Any dur other than "0" lands here and uses the tag_images layout placed by
                // positionLeftLabel; both branches give the label text a TagClickListener.
                View view = inflater.inflate(R.layout.tag_images, null);
                TagManager.getInstance().positionLeftLabel(x, y, name,
                        photoDetailViews.tagLayout, view, imageSize);
                TextView tv = (TextView) view.findViewById(R.id.tv_value);
                bindTagClick(tv);
            }

        }
    }

    private void bindImages(int pos, final PhotoDetailViews photoDetailViews) {
        UserInfo userInfo = events.get(pos).getUser();
        String avatarUrl = userInfo.getAvatar_hd();
        // Only the first picture's large URL is shown, so every event needs at least one picture;
        // the full list reaches GroupActivity through the count icon's tag.
        String photoUrl = events.get(pos).getPic().get(0).getUrl_large();
        imageLoader.displayImage(avatarUrl, photoDetailViews.avatarView,
                avatarOptions);
        imageLoader.displayImage(photoUrl, photoDetailViews.photoView, photoOptions);
    }

    private void bindUserInfo(int pos, PhotoDetailViews photoDetailViews) {
        UserInfo userInfo = events.get(pos).getUser();
        photoDetailViews.nameText.setText(userInfo.getNickname());
        StringUtils.setTimeAgo(photoDetailViews.timeText,
                events.get(pos).getCreated_time());
        // Builds the praise prefix plus the vote count in parentheses, so a count of 12 ends in
        // "(12)"; the review line below is built the same way from the comment count.
        photoDetailViews.praiseText
                .setText((new StringBuilder(String.valueOf(AppContact.APP_PRAISE))).append("(")
                        .append(events.get(pos).getVotecount()).append(")")
                        .toString());
        photoDetailViews.reviewText
                .setText((new StringBuilder(String.valueOf(AppContact.REVIEW_REVIEW)))
                        .append("(").append(events.get(pos).getCommentcount())
                        .append(")").toString());
        // The number of pictures picks the count icon's background through PhotoCountBackground.
        int count = events.get(pos).getPic().size();
        PhotoCountBackground.getInstance().setCountBackground(count,
                photoDetailViews.countIcon);
        // equals runs only when isValid passes, and only level "1" shows the vs icon.
        if (StringUtils.isValid(userInfo.getLevel())
                && userInfo.getLevel().equals("1")) {
            photoDetailViews.vsIcon.setVisibility(View.VISIBLE);
        } else {
            photoDetailViews.vsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * reviewCountView and commentCount are set by ImageReviewClickListener and ReviewClickListener.
     * Until a row's comments have been opened, reviewCountView is null and no row's text changes.
     */
    public void updateReviewCount(int i) {
        // i is the change in comments: a row opened with 5 comments and i = 2 shows the review
        // prefix plus "(7)".
        int j = commentCount + i;
        if (reviewCountView != null) {
            reviewCountView.setText((new StringBuilder(String.valueOf(AppContact.REVIEW_REVIEW)))
                    .append("(").append(j).append(")").toString());
        }
        // The shared delta is reset to zero whether or not a row's text was changed.
        AppState.commentDelta = 0;
    }

    public void loadTagPhotos(String tagName, int what) {
        // The task posts its result to the handler stored by renderPhotos, not to one passed in
        // here.
        Thread thread = new Thread(new TagSearchTask(this, tagName, what));
        thread.start();
    }

    public void loadData(String url, Handler handler, Boolean b, int refresh, int what) {
        // Each call starts its own thread; the result arrives at the given handler under what.
        Thread thread = new Thread(new AsyncRequestTask(this, url, handler,
                what));
        thread.start();
    }

    @SuppressLint("InflateParams")
    public void renderPhotos(ArrayList<Events> list, LayoutInflater layoutinflater, int view_height, LinearLayout container, String keyword, Handler handler, boolean enabled, int pageNum, int what) {
        // These fields are overwritten on every call, so the tasks and listeners that read them
        // later see the latest call's values.
        this.events = list;
        this.handler = handler;
        this.keyword = keyword;
        this.enabled = enabled;
        this.pageNum = pageNum;
        this.what = what;

        // An empty list adds nothing; new rows are appended after any views already in the
        // container.
        for (int i = 0; i < events.size(); i++) {
            PhotoDetailViews photoDetailViews = new PhotoDetailViews(this);
            View photo_view = layoutinflater.inflate(R.layout.photos, null);
            // Row data travels as view tags: the picture list on the count icon feeds
            // GroupClickListener, the comment count on the name text and the event id on the
            // review icon feed ImageReviewClickListener, and the share icon carries the whole
            // event.
            photoDetailViews.praiseIcon = (ImageView) photo_view.findViewById(R.id.iv_photo_praise);
            photoDetailViews.praiseIcon.setTag(events.get(i).getIsVotecount());
            photoDetailViews.countIcon = (ImageView) photo_view.findViewById(R.id.iv_photo_count);
            photoDetailViews.countIcon.setTag(events.get(i).getPic());
            photoDetailViews.praiseText = (TextView) photo_view.findViewById(R.id.tv_photo_praise);
            photoDetailViews.praiseText.setTag(events.get(i).getVotecount());
            photoDetailViews.reviewText = (TextView) photo_view.findViewById(R.id.tv_photo_review);
            photoDetailViews.reviewText.setTag(events.get(i).getId());
            photoDetailViews.timeText = (TextView) photo_view.findViewById(R.id.tv_photo_time);
            photoDetailViews.nameText = (TextView) photo_view.findViewById(R.id.tv_photo_name);
            photoDetailViews.nameText.setTag(events.get(i).getCommentcount());
            photoDetailViews.contentText = (TextView) photo_view.findViewById(R.id.tv_photo_content);
            photoDetailViews.loneView = photo_view.findViewById(R.id.iv_photo_lone);
            photoDetailViews.contentLayout = (LinearLayout) photo_view.findViewById(R.id.ll_photo_content);
            photoDetailViews.tagLayout = (RelativeLayout) photo_view.findViewById(R.id.rl_photo_addtag);
            photoDetailViews.photoView = (ImageView) photo_view.findViewById(R.id.iv_photo_photo);
            photoDetailViews.reviewIcon = (ImageView) photo_view.findViewById(R.id.iv_photo_review);
            photoDetailViews.reviewIcon.setTag(events.get(i).getId());
            photoDetailViews.avatarView = (ImageView) photo_view.findViewById(R.id.iv_photo_avate);
            photoDetailViews.shareIcon = (ImageView) photo_view.findViewById(R.id.iv_photo_share);
            photoDetailViews.shareIcon.setTag(events.get(i));
            photoDetailViews.titleLayout = (RelativeLayout) photo_view.findViewById(R.id.rl_photo_title);
            photoDetailViews.avatarOuterView = (ImageView) photo_view.findViewById(R.id.iv_photo_avate_out);
            photoDetailViews.avatarOuterView.setTag(events.get(i).getUser());
            photoDetailViews.vsIcon = (ImageView) photo_view.findViewById(R.id.iv_vs);
            photoDetailViews.frameLayout = (FrameLayout) photo_view.findViewById(R.id.fl);


            // The photo and the tag overlay are both made view_height pixels square, so the
            // overlay has the photo's size.
            FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) photoDetailViews.photoView.getLayoutParams();
            photoParams.height = view_height;
            photoParams.width = view_height;
            photoDetailViews.photoView.setLayoutParams(photoParams);

            FrameLayout.LayoutParams tagParams = (FrameLayout.LayoutParams) photoDetailViews.tagLayout.getLayoutParams();
            tagParams.width = view_height;
            tagParams.height = view_height;
            photoDetailViews.tagLayout.setLayoutParams(tagParams);

            // Every helper reads the holder fields looked up above, so these calls must follow
            // those lookups.
            bindContent(i, photoDetailViews);
            bindUserInfo(i, photoDetailViews);
            bindImages(i, photoDetailViews);
            bindPraiseIcon(i, photoDetailViews);
            bindTags(i, photoDetailViews);
            bindClickListeners(i, photoDetailViews, container);

            // The time text carries the row's root view as its tag, so code holding the time text
            // can reach the whole card.
            photoDetailViews.timeText.setTag(photo_view);
            container.addView(photo_view);
        }
    }


}
