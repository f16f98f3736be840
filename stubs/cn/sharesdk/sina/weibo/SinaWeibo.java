//Stand-in for ShareSDK's SinaWeibo platform, not the real SDK: its name; Platform does the sharing.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";
}
