//Stand-in for ShareSDK's Platform, not the real SDK: no social network is reached here, and every share
//is reported to the platform's listener as complete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 1;

	String name;
	private PlatformActionListener listener;

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * onComplete runs at once on the caller's thread with the share values, whereas the real
	 * Platform reports later, asynchronously.
	 */
	public void share(ShareParams params) {
		listener.onComplete(this, 0, params.values);
	}

	//what a share sends: text, title, links and type
	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
