/*
 * Pages the attention list of AttentionsInfoPresenter with an item-id cursor instead of a page
 * count. Pull-down resets page and lastId and reloads. Pull-up takes the cursor from the last
 * adapter item and reloads only when it differs from the previous cursor. Both pulls record a
 * refresh time under the key InfoAttentionsFragment, and message 31 tells the presenter's handler
 * that nothing more will load.
 */
package cc.telreria.cosplay.android;

import android.os.Message;
import android.widget.ListView;

import cc.telreria.cosplay.android.app.SetPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionsInfoRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView>
{

	final AttentionsInfoPresenter presenter;

	AttentionsInfoRefreshListener(AttentionsInfoPresenter presenter)
	{
		this.presenter = presenter;
	}

	/**
	 * Pull-down restarts paging from page "0".
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		presenter.page = "0";
		// With lastId set to "-1", the first pull-up after a reset loads unless the last item's id
		// is itself "-1".
		presenter.lastId = "-1";
		presenter.loadAttentions(true);
		SetPreferences.getInstance(presenter.activity).saveLastTime(
				"InfoAttentionsFragment");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		SetPreferences.getInstance(presenter.activity).saveLastTime(
				"InfoAttentionsFragment");
		// Pull-up uses the id of the last shown item as the next page cursor. The item type picks
		// the id: "0" fans, "1" first group entry, "2" paper. Any other type leaves page
		// unchanged.
		if (presenter.attentionAdapter.attents != null
				&& presenter.attentionAdapter.attents.size() != 0)
		{
			String type = presenter.attentionAdapter.attents.get(
					presenter.attentionAdapter.getCount() - 1).getType();
			if (type.equals("0"))
			{
				presenter.page = presenter.attentionAdapter.attents.get(
						presenter.attentionAdapter.getCount() - 1).getFans()
						.getId();
			} else if (type.equals("1"))
			{
				// Group entries use the id of the first element of getGroup(), so that list must
				// not be empty.
				presenter.page = presenter.attentionAdapter.attents.get(
						presenter.attentionAdapter.getCount() - 1).getGroup()
						.get(0).getId();
			} else if (type.equals("2"))
			{
				presenter.page = presenter.attentionAdapter.attents.get(
						presenter.attentionAdapter.getCount() - 1).getaPaper()
						.getId();
			}
			// A cursor equal to the previous request means nothing new, so message 31 is sent
			// instead of loading. An empty list sends 31 as well.
			if (presenter.page.equals(presenter.lastId))
			{
				Message message = presenter.handler.obtainMessage();
				message.what = 31;
				presenter.handler.sendMessage(message);
			} else
			{
				// Recording the cursor here means a second pull-up with the same last item sends
				// 31 instead of reloading the same page.
				presenter.lastId = presenter.page;
				presenter.loadAttentions(true);
			}
		} else
		{
			Message message = presenter.handler.obtainMessage();
			message.what = 31;
			presenter.handler.sendMessage(message);
		}
	}

}
