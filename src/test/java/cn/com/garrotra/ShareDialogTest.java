/*
 * Checks the dialog that the share link opens: each grid item shares to its platform and shows a
 * toast, cancel closes the dialog, and cancelled or failed shares are reported as toasts.
 */
package cn.com.garrotra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareDialogTest extends PageTest {

	private Dialog openShareDialog() {
		follow("aichashuo://share/");
		// The web view makes the dialog itself, so the test reaches it through Robolectric's
		// record of the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void eachPlatformSharesAndToasts() {
		String[] toasts = {"微博分享成功", "微信分享成功", "朋友圈分享成功", "QQ空间分享成功"};
		for(int i = 0; i < toasts.length; i++){
			// A fresh dialog is opened for each platform because an item click closes it, as the
			// assertion below checks.
			Dialog dialog = openShareDialog();
			GridView grid = dialog.findViewById(R.id.share_grid);
			// Position i follows the label order in ShareDialog, so item 0 expects the 微博 toast;
			// the view argument is null and the id equals the position.
			grid.performItemClick(null, i, i);
			shadowOf(app.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertTrue(toasts[i], ShadowToast.showedToast(toasts[i]));
		}
	}

	@Test
	public void cancelButtonClosesDialog() {
		Dialog dialog = openShareDialog();
		dialog.findViewById(R.id.share_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelledAndFailedSharesToast() {
		// Calls the view's listener methods directly, as a platform would, with action 0. The
		// failure toast is the fixed text 分享失败啊 followed by the error's message.
		webView.onCancel(ShareSDK.getPlatform(SinaWeibo.NAME), 0);
		webView.onError(ShareSDK.getPlatform(SinaWeibo.NAME), 0, new Throwable("网络错误"));
		shadowOf(app.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("取消分享"));
		assertTrue(ShadowToast.showedToast("分享失败啊网络错误"));
	}
}
