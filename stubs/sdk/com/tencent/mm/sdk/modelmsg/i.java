// Stand-in for the WeChat SDK's SendMessageToWX.Req under its obfuscated name com.tencent.mm.sdk.modelmsg.i.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class i extends BaseReq {

	/** transaction */
	public String a;
	/** message */
	public WXMediaMessage c;
	/** scene: 0 chat, 1 timeline */
	public int d;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
	}
}
