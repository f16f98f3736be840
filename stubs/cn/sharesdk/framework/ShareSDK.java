//Stand-in for ShareSDK's entry point, not the real SDK: it hands out the platform of a name.
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		Platform platform = new Platform();
		platform.name = name;
		return platform;
	}
}
