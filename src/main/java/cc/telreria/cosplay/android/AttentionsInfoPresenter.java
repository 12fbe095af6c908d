package cc.telreria.cosplay.android;

import android.app.Activity;
import android.view.View;

import cc.telreria.cosplay.android.adapter.AttentAdapter;
import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.base.InfoListController;

public class AttentionsInfoPresenter extends InfoListController implements
		View.OnClickListener
{

	/**
	 * Calls init(view, activity) before refreshList and listView are touched. Pull-to-refresh goes
	 * to AttentionsInfoRefreshListener, and attentions are shown through AttentAdapter.
	 */
	public AttentionsInfoPresenter(View view, Activity activity)
	{
		init(view, activity);
		InfoMineManager.getInstance().setupListRefresh(refreshList, activity, "InfoAttentionsFragment");
		setRefreshListener();

		attentionAdapter = new AttentAdapter(activity, attentions);
		listView.setAdapter(attentionAdapter);
	}

	private void setRefreshListener()
	{
		refreshList
				.setOnRefreshListener(new AttentionsInfoRefreshListener(this));
	}

	@Override
	public void onClick(View v)
	{
	}
}
