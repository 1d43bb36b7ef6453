// Stand-in for the WeChat SDK's response class (com.tencent.mm.sdk.modelbase.BaseResp): 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
