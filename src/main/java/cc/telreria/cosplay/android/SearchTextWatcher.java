/*
 * One watcher class serves two screens. Each constructor sets exactly one owner, and
 * afterTextChanged uses SearchActivity's ivClear when that owner is set, otherwise CreateTag's
 * clearButton.
 */
package cc.telreria.cosplay.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of a search field only while it holds text. The watcher is made before
 * the views are found, so the icon is read from its screen on each change.
 */
class SearchTextWatcher implements TextWatcher {

	private SearchActivity searchActivity;
	private CreateTag createTag;

	SearchTextWatcher(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	SearchTextWatcher(CreateTag createTag) {
		this.createTag = createTag;
	}

	@Override
	public void afterTextChanged(Editable input) {
		// Example: typing one character gives length 1 and shows the icon. Deleting it gives 0 and
		// sets GONE, which also frees the icon's layout space.
		View clearIcon = searchActivity != null ? searchActivity.ivClear : createTag.clearButton;
		clearIcon.setVisibility(input.length() != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
