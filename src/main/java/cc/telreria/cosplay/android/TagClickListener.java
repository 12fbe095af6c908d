/*
 * Opens the tag detail screen for the tag shown in a text view, passing that text as the "name"
 * extra.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class TagClickListener implements View.OnClickListener {

	final PhotoActivity activity;
	private final TextView nameView;

	TagClickListener(PhotoActivity activity, TextView nameView) {
		this.activity = activity;
		this.nameView = nameView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TagDetailActivity.class);
		// The text is read at click time, so the current contents of the view are sent.
		intent.putExtra("name", nameView.getText()
				.toString());
		activity.startActivity(intent);
	}

}
