/*
 * Shows a focusable popup that lists the given strings. The inner adapter and the click handler
 * read the same list, so a row's position maps straight to the text passed to getnode. The window
 * sizes to its content and has a white background drawable; together with outside touch, this lets
 * it close on taps outside it.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

import java.util.List;

/**
 * 下拉的文字列表。点一行把该文字交给监听并关闭，点窗外也会关闭。
 */
public class String_PopupWindow extends PopupWindow {
	private List<String> items;
	private OnPopStringListenner onpopstringlistenner;

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup is dismissed before getnode runs, so it is already closed when the
			// listener acts.
			dismiss();
			// With no listener, a tap only closes the popup.
			if (onpopstringlistenner != null)
				onpopstringlistenner.getnode(items.get(position));
		}
	};

	public String_PopupWindow(Context context, List<String> items, OnPopStringListenner onpopstringlistenner) {
		super(context);
		this.items = items;
		this.onpopstringlistenner = onpopstringlistenner;
		View mainview = LayoutInflater.from(context).inflate(R.layout.pop_string, null);
		ListView string_list = (ListView) mainview.findViewById(R.id.string_list);
		string_list.setAdapter(new StringAdapter());
		string_list.setOnItemClickListener(onitem);
		setContentView(mainview);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	class StringAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows no rows, so getItem and getView are never reached with it.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
				// The row's TextView is kept as its tag, so recycled rows skip findViewById.
				convertView.setTag(convertView.findViewById(R.id.item));
			}
			((TextView) convertView.getTag()).setText(items.get(position));
			return convertView;
		}
	}

	public interface OnPopStringListenner {
		void getnode(String node);
	}
}
