/*
 * Delivers ranking pages fetched by RankingFetchTask to TopExploreFragment's list. Every message
 * first ends both loading indicators and records a refresh time under "ExploreTopFragment". A
 * successful result then goes to showRankingResult, which merges the page into the cache for the
 * tab named by msg.what and points the adapter at the rows to show; failures only toast. The
 * refreshMode and page counters read here are set beforehand by RankingRefreshListener or the
 * fragment's tab clicks.
 */
package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.Ranking;
import cc.telreria.cosplay.android.util.ToastUtils;

class RankingHandler extends Handler {

	final TopExploreFragment fragment;
	
	RankingHandler(TopExploreFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * A tab's cache holds the pages shown for it: refreshMode 0 or 1 starts it again with this page
	 * and makes the page the list contents, and 2 appends the page to the cache and to the shown
	 * list (once, when the shown list is the cache). An empty page from a tab switch shows a
	 * no-data toast and clears the list only on page 0. An empty page from refresh or load-more
	 * just resets refreshMode to 0.
	 */
	private void showRankingResult(Message msg) {
		// resultData.obj must be a Ranking. The self-ranking footer is updated before the rows are
		// checked, so even an empty page refreshes or hides the footer.
		Ranking tmpRanking = (Ranking) fragment.resultData.obj;
		fragment.showSelfRanking(tmpRanking);
		// msg.what is the tab: 0 week, 1 month, 2 total, matching the messageWhat given to
		// loadRanking.
		switch (msg.what) {
		case 0:
			if (tmpRanking.getRanks() != null
					&& tmpRanking.getRanks().size() != 0) {
				// Load-more extends the cache, while a tab switch or pull-down replaces it. For
				// example, with 20 cached week rows, a pull-up bringing 20 more leaves 40 in the
				// cache.
				if (fragment.refreshMode != 2) {
					fragment.weekRanking.getRanks().clear();
				}
				fragment.weekRanking.getRanks().addAll(
						tmpRanking.getRanks());
				// Modes 0 and 1 show the fetched Ranking object itself, not the cache, so
				// afterwards the adapter and the cache hold separate lists with the same rows.
				if (fragment.refreshMode == 0) {
					fragment.adapter.ranking = tmpRanking;
				} else {
					if (fragment.refreshMode == 1) {
						fragment.adapter.ranking = tmpRanking;
					} else {
						// When the adapter already shows the cache, as after a tab click back to
						// it, the addAll above has already extended the shown rows, and adding
						// again would list the page twice.
						if (fragment.refreshMode == 2 && fragment.adapter.ranking != fragment.weekRanking) {
							fragment.adapter.ranking.getRanks()
									.addAll(tmpRanking.getRanks());
						}
					}
				}
				fragment.adapter.notifyDataSetChanged();
			} else {
				if (fragment.refreshMode != 2
						&& fragment.refreshMode != 1) {
					if (fragment.weekPage == 0) {
						fragment.adapter.ranking = null;
						fragment.adapter
								.notifyDataSetChanged();
					}
					ToastUtils.showToastResource(fragment.getActivity(),
							R.string.app_no_data);
				} else {
					fragment.refreshMode = 0;
				}

			}
			break;
		case 1:
			if (tmpRanking.getRanks() != null
					&& tmpRanking.getRanks().size() != 0) {
				if (fragment.refreshMode != 2) {
					fragment.monthRanking.getRanks().clear();
				}
				fragment.monthRanking.getRanks().addAll(
						tmpRanking.getRanks());
				if (fragment.refreshMode == 0) {
					fragment.adapter.ranking = tmpRanking;
				} else {
					if (fragment.refreshMode == 1) {
						fragment.adapter.ranking = tmpRanking;
					} else {
						if (fragment.refreshMode == 2 && fragment.adapter.ranking != fragment.monthRanking) {
							fragment.adapter.ranking.getRanks()
									.addAll(tmpRanking.getRanks());
						}
					}
				}
				fragment.adapter.notifyDataSetChanged();
			} else {
				if (fragment.refreshMode != 2
						&& fragment.refreshMode != 1) {
					if (fragment.monthPage == 0) {
						fragment.adapter.ranking = null;
						fragment.adapter
								.notifyDataSetChanged();
					}
					ToastUtils.showToastResource(fragment.getActivity(),
							R.string.app_no_data);
				} else {
					fragment.refreshMode = 0;
				}

			}
			break;
		case 2:
			if (tmpRanking.getRanks() != null
					&& tmpRanking.getRanks().size() != 0) {
				if (fragment.refreshMode != 2) {
					fragment.totalRanking.getRanks().clear();
				}
				fragment.totalRanking.getRanks().addAll(
						tmpRanking.getRanks());
				if (fragment.refreshMode == 0) {
					fragment.adapter.ranking = tmpRanking;
				} else {
					if (fragment.refreshMode == 1) {
						fragment.adapter.ranking = tmpRanking;
					} else {
						if (fragment.refreshMode == 2 && fragment.adapter.ranking != fragment.totalRanking) {
							fragment.adapter.ranking.getRanks()
									.addAll(tmpRanking.getRanks());
						}
					}
				}
				fragment.adapter.notifyDataSetChanged();
			} else {
				if (fragment.refreshMode != 2
						&& fragment.refreshMode != 1) {
					if (fragment.totalPage == 0) {
						fragment.adapter.ranking = null;
						fragment.adapter
								.notifyDataSetChanged();
					}
					ToastUtils.showToastResource(fragment.getActivity(),
							R.string.app_no_data);
				} else {
					fragment.refreshMode = 0;
				}

			}
			break;
		}

	}

	@Override
	public void handleMessage(Message msg) {
		// Both indicators are ended for every message, success or not, because loadRanking started
		// one of them.
		fragment.loadDialog.dismiss();
		fragment.refreshList.onRefreshComplete();
		SetPreferences.getInstance(fragment.getActivity()).saveLastTime(
				"ExploreTopFragment");

		// errorCode 0 alone is not enough; a body that failed to parse is reported like any other
		// failure.
		if (fragment.resultData.errorCode == 0 && fragment.resultData.parseJsonOK) {
			showRankingResult(msg);
			// After a pull-down the list scrolls back to the first row.
			if (fragment.refreshMode == 1) {
				fragment.listView.setSelection(0);
			}
		} else {
			// Failures leave the caches, adapter, page counters and refreshMode untouched.
			if (fragment.resultData.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
				ToastUtils.showToastResource(fragment.getActivity(),
						R.string.msg_http_error_timeout);
			} else {
				ToastUtils.showToastResource(fragment.getActivity(),
						R.string.app_get_failure);
			}
		}
	}

}
