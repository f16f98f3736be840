//Stand-in for ShareSDK's QZone platform, not the real SDK: its name; Platform does the sharing.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";
}
