/*
 * Builds a bottom sheet whose rows are created from a list of queued items at show time. builder
 * must run before any setter or show, because it creates the dialog and the views they use. Items
 * keep the order in which they were added. Only setLayout turns items into rows, so items added
 * after a show appear only after the next rebuild.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表（可带标题），最下方为“取消”。先 builder()，再 addSheetItem(...)，
 * 用 show() 或 showComment(int) 显示。点击选项先关闭再回调 onClick(序号，从 1 开始)。
 */
public class ActionSheetDialog {

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Hex strings that are given to Color.parseColor when the rows are built.
		 */
		Blue("#037BFF"), Red("#E53935"), GRAY("#8F8F8F");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	/**
	 * One queued row. A textSize of 0 or less means the default size, and a null color means Blue.
	 */
	private static class SheetItem {
		String name;
		SheetItemColor color;
		int textSize;
		OnSheetItemClickListener listener;
	}

	private Context context;
	private Dialog dialog;
	private TextView title;
	private LinearLayout itemsLayout;
	private List<SheetItem> items = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
		title = (TextView) view.findViewById(R.id.scr_sheet_title);
		itemsLayout = (LinearLayout) view.findViewById(R.id.scr_sheet_items);
		view.findViewById(R.id.scr_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog and calls no item listener.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ScrDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity together with a width equal to the screen width makes the sheet span the
		// whole bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String text) {
		setTitleText(text);
		return this;
	}

	public void setTitleText(String text) {
		// Showing the title also makes setLayout draw a divider above the first row.
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		return addSheetItem(name, color, 0, listener);
	}

	/**
	 * textSize 为 0 时用默认字号 18sp
	 */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, int textSize, OnSheetItemClickListener listener) {
		SheetItem item = new SheetItem();
		item.name = name;
		item.color = color;
		item.textSize = textSize;
		item.listener = listener;
		items.add(item);
		return this;
	}

	/**
	 * 按已添加的选项重新生成列表
	 */
	public void setLayout() {
		// Clears the old rows so that repeated shows do not duplicate them.
		itemsLayout.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.size(); i++) {
			final SheetItem item = items.get(i);
			// Callers receive 1-based positions, so the first added item reports 1.
			final int which = i + 1;
			// A divider goes between rows, and above the first row only when a visible title sits
			// over it.
			if (i > 0 || title.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.scr_line));
				itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView text = new TextView(context);
			text.setText(item.name);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(item.textSize > 0 ? item.textSize : 18);
			// A null color falls back to Blue.
			text.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).color));
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the item's listener is called.
					dialog.dismiss();
					if (item.listener != null) {
						item.listener.onClick(which);
					}
				}
			});
			// Row height is 45 dp converted to px, so density 2 gives 90 px.
			itemsLayout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	/**
	 * first 为 1 时先按选项生成列表，其他值直接显示已生成的列表
	 */
	public void showComment(int first) {
		// Any value other than 1 skips the rebuild, so items added since the last setLayout are
		// not shown.
		if (first == 1) {
			setLayout();
		}
		dialog.show();
	}
}
