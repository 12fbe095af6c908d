// Stand-in for the QQ SDK's com.tencent.tauth.UiError (the app only names the type).
package com.tencent.tauth;

public class UiError {
}
