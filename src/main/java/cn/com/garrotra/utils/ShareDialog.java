/*
 * Builds a dialog with four share targets in a grid and a cancel button, and shows it from the
 * constructor, so callers attach their listeners to a dialog already on screen. Grid positions
 * follow the label array: 0 is 微博, 1 is 微信好友, 2 is 朋友圈 and 3 is QQ空间, and the item listener
 * decides what each position does.
 */
package cn.com.garrotra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.com.garrotra.R;

import java.util.ArrayList;
import java.util.HashMap;

//分享对话框：四个分享平台和取消按钮，创建后即显示
public class ShareDialog extends Dialog {

	private GridView gridView;

	public ShareDialog(Context context) {
		super(context);
		setContentView(R.layout.share_dialog);
		// Each row is a map with one ItemText entry, which SimpleAdapter binds to text1 of the
		// platform's simple_list_item_1 layout.
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for(String text : new String[]{"微博", "微信好友", "朋友圈", "QQ空间"}){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemText", text);
			items.add(item);
		}
		gridView = findViewById(R.id.share_grid);
		gridView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
				new String[]{"ItemText"}, new int[]{android.R.id.text1}));
		show();
	}

	/**
	 * Until a listener is set here, tapping cancel does nothing and the dialog stays open.
	 */
	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.share_cancel).setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
}
