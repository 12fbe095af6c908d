/*
 * Shows a ranking as rows: rank badge, avatar, nickname, a value count, a badge icon for level "1"
 * users and a divider. getView reuses RankingHolder tags, sets the rank badge by position, lets
 * bindRank fill the user fields and hides the divider on the last row. The first three positions
 * get their own drawables with no text; every later row shows its rank number on a plain
 * background.
 */
package cc.telreria.cosplay.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.Rank;
import cc.telreria.cosplay.android.entity.Ranking;
import cc.telreria.cosplay.android.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
public class RankingAdapter extends BaseAdapter {

    public Ranking ranking;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public RankingAdapter(Ranking ranking, Activity activity) {
        this.ranking = ranking;
        inflater = activity.getLayoutInflater();
        options = TelreriaApplication.getOptionsUser();
    }

    @Override
    public int getCount() {
        // A null ranking gives zero rows; a non-null one must return a non-null rank list.
        return ranking != null ? ranking.getRanks().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no ranking this returns the boxed position instead of a Rank.
        return ranking != null ? ranking.getRanks().get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingHolder holder = null;
        if (convertView == null) {
            holder = new RankingHolder(this);
            convertView = inflater.inflate(R.layout.rankinglistviewone, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head_one);
            holder.heartView = (TextView) convertView.findViewById(R.id.heartTexts);
            holder.nameView = (TextView) convertView.findViewById(R.id.rankingname);
            holder.rankView = (Button) convertView.findViewById(R.id.ranking);
            holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.vsView = (ImageView) convertView.findViewById(R.id.iv_vs);
            convertView.setTag(holder);
        } else {
            holder = (RankingHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.rankView.setBackgroundResource(R.drawable.img_rank);
            // Text is cleared for the top three because a recycled button may still show a number
            // from a lower row.
            holder.rankView.setText("");
        } else if (position == 1) {
            holder.rankView.setBackgroundResource(R.drawable.img_rank_two);
            holder.rankView.setText("");
        } else if (position == 2) {
            holder.rankView.setBackgroundResource(R.drawable.img_rank_three);
            holder.rankView.setText("");
        } else {
            holder.rankView.setBackgroundResource(R.drawable.img_rank_bg);
            // The number comes from the Rank's own rank value, not from position + 1.
            holder.rankView.setText(String.valueOf(ranking.getRanks().get(position)
                    .getRank()));
        }
        bindRank(position, holder, ranking.getRanks().get(position));
        // Only the last row hides its divider; with 10 ranks, position 9 hides it and 0 through 8
        // show it.
        if (position == ranking.getRanks().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void bindRank(int i, RankingHolder vh, final Rank rank) {
        vh.heartView.setText(rank.getValue() + "");
        vh.nameView.setText(rank.getUserInfo().getNickname());
        String avatarUrl = rank.getUserInfo().getAvatar_hd();
        // An invalid avatar URL falls back to a fixed drawable so a recycled row does not keep
        // another user's image.
        if (StringUtils.isValid(avatarUrl)) {
            imageLoader.displayImage(avatarUrl, vh.headView,
                    options);
        } else {
            vh.headView.setImageResource(R.drawable.img_head_defalut_one);
        }
        String level = rank.getUserInfo().getLevel();
        // Only the exact string "1" shows the badge; anything else hides it.
        if (StringUtils.isValid(level) && level.equals("1")) {
            vh.vsView.setVisibility(View.VISIBLE);
        } else {
            vh.vsView.setVisibility(View.GONE);
        }
    }
}
