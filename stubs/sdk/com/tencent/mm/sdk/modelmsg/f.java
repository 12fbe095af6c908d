// Stand-in for the WeChat SDK's SendAuth.Req under its obfuscated name com.tencent.mm.sdk.modelmsg.f.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class f extends BaseReq {

	/** scope */
	public String c;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_SENDAUTH;
	}
}
