/*
 * Shows a web page whose address arrives in the "url" intent extra, with a back button in the
 * title bar that closes the screen. onCreate must call findViews before bindEvents and
 * initWebView, because initWebView needs both the WebView found there and the url read by
 * bindEvents. Page loads are watched by WebViewChromeClient and WebViewErrorClient, which both
 * receive this activity.
 */
package cc.telreria.cosplay.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.StringUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener
{	
	private String url;
	private String titleValue;
	private WebView webView;
	
	WebChromeClient chromeClient = new WebViewChromeClient(this);
	
	private void bindEvents()
	{
		title_left_iv.setOnClickListener(this);
		
		// Read here instead of in initWebView, so it must run before initWebView in onCreate.
		url = getIntent().getStringExtra("url");
		titleValue = getIntent().getStringExtra("titleValue");	
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		webView.getSettings().setJavaScriptEnabled(true);
		
		// An invalid url leaves the WebView blank rather than loading anything.
		if (StringUtils.isValid(url)) 
		{
			webView.loadUrl(url);
		}
		
		// Set after loadUrl is called.
		webView.setWebViewClient(new WebViewErrorClient(this));
	}
	
	private void findViews()
	{
		webView =  (WebView) findViewById(R.id.webview);
		
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_value = (TextView) findViewById(R.id.title_value);
		
		title_left_iv.setVisibility(View.VISIBLE);
		
		webView.setWebChromeClient(chromeClient);
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_iv:
			finish();
			break;
			
		default:
			break;
			
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web_view);
		findViews();
		bindEvents();
		initWebView();

	}

}
