/*
 * Fills a list of comments: each row shows the commenter's avatar, nickname, comment text, a
 * relative time and a badge icon for users whose level is "1". getView inflates and tags a
 * CommentHolder only when no view is recycled, then bindComment copies one Comment's data into it.
 * Each bind also attaches a fresh CommentAvatarClickListener carrying the row's position, which
 * opens that commenter's profile.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Comment;
import cc.telreria.cosplay.android.entity.UserInfo;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
@SuppressLint("InflateParams")
public class CommentAdapter extends BaseAdapter {

    public ArrayList<Comment> comments;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Package-visible so CommentAvatarClickListener can start activities from it.
     */
    Activity activity;

    public CommentAdapter(ArrayList<Comment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        // Avatar options come shared from TelreriaApplication.getOptionsUser rather than being
        // built per adapter.
        options = TelreriaApplication.getOptionsUser();
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed position instead of a Comment.
        return comments != null ? comments.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null) {
            holder = new CommentHolder(this);
            convertView = inflater.inflate(R.layout.activity_review_list, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_review_comment);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head_one);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_review_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_review_time);
            holder.vsView = (ImageView) convertView.findViewById(R.id.iv_vs);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        bindComment(holder, position);
        // A new listener is attached on each bind so a recycled view's avatar opens the user now
        // at this position, not the one it showed before.
        holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this, position));

        return convertView;
    }

    private void bindComment(CommentHolder vh, int i) {
        Comment c = comments.get(i);
        UserInfo userInfo = c.getUser();
        imageLoader.displayImage(userInfo.getAvatar_hd(),
                vh.avatarView, options);
        String content = c.getContent();
        vh.contentView.setText(content);
        vh.nameView.setText(userInfo.getNickname());
        // StringUtils.setTimeAgo writes the text for the creation time straight into the view.
        StringUtils.setTimeAgo(vh.timeView, c.getCreated_time());
        String level = userInfo.getLevel();
        // Only the exact string "1" shows the badge; any other or invalid level hides it, which
        // also resets a recycled row.
        if (StringUtils.isValid(level) && level.equals("1")) {
            vh.vsView.setVisibility(View.VISIBLE);
        } else {
            vh.vsView.setVisibility(View.GONE);
        }
    }
}
