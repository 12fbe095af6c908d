/*
 * Shows each page title reported by the WebView in the activity's title_value text, after the base
 * class has handled it.
 */
package cc.telreria.cosplay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;
	
	WebViewChromeClient(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		this.activity.title_value.setText(title);
	}

}
