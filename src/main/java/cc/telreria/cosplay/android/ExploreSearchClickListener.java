/*
 * Opens the search screen when the attached view is clicked, using the fragment's hosting activity
 * as the intent's context.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.view.View;

class ExploreSearchClickListener implements View.OnClickListener {
    final ExploreFragment fragment;

    ExploreSearchClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        // Launches through the fragment rather than the activity, so the start request goes
        // through the fragment.
        fragment.startActivity(intent);
    }
}
