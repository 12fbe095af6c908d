package cc.telreria.cosplay.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewErrorClient extends WebViewClient {

	final WebViewActivity activity;
	private String retriedUrl;
	
	WebViewErrorClient(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// On a load error the failing URL is requested again in the same view, once.
		if (!failingUrl.equals(retriedUrl)) {
			retriedUrl = failingUrl;
			view.loadUrl(failingUrl);
		}
	}

}
