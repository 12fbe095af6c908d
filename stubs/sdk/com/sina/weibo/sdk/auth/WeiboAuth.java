// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth (the app's key, redirect URL and
// scope; the stand-in's answer needs none of them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
