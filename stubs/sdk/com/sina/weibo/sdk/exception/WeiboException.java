// Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (the app only names the type).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
