//Stand-in for ShareSDK's WechatMoments platform, not the real SDK: its name; Platform does the sharing.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";
}
