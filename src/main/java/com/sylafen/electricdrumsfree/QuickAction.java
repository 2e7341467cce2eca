/*
 * Builds a drop-down pop-up whose content is one LinearLayout row, with one TextView child per
 * added ActionItem. Each child sits at the same index as its item in mActionItems, and ShowItem
 * copies that item's title and icon into it, so the list and the row stay in step. A tap dismisses
 * the window first and then reports the position and the action id to the listener, if one is set.
 */
package com.sylafen.electricdrumsfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu shown below its anchor: one column per ActionItem, its icon over its title. A tap
 * on item pos closes the pop-up and hands pos and the item's action id to the listener.
 */
public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final PopupWindow mWindow;
	private final LinearLayout mTrack;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context) {
		mContext = context;
		mTrack = new LinearLayout(context);
		// The final true makes the pop-up focusable, so it takes touches and keys while shown; the
		// dark grey background sits behind the items' white text.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public void addActionItem(ActionItem action) {
		// pos is read before the add, so it is the new item's index in both the list and mTrack;
		// nothing here removes items, so the captured value stays valid.
		final int pos = mActionItems.size();
		mActionItems.add(action);
		TextView item = new TextView(mContext);
		item.setGravity(Gravity.CENTER);
		item.setPadding(16, 8, 16, 8);
		item.setTextColor(Color.WHITE);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWindow.dismiss();
				if (mItemClickListener != null) {
					// The id is read from the list at tap time, so after EditActionItem replaces
					// the item the new item's id is reported.
					mItemClickListener.onItemClick(QuickAction.this, pos, mActionItems.get(pos).actionId);
				}
			}
		});
		mTrack.addView(item);
		// The TextView must already be in mTrack, since ShowItem finds it by getChildAt(pos).
		ShowItem(pos);
	}

	public ActionItem getActionItem(int pos) {
		return mActionItems.get(pos);
	}

	/**
	 * pos must be an existing index, or set throws IndexOutOfBoundsException; only the text and
	 * icon are refreshed, and the click handler stays as it was.
	 */
	public void EditActionItem(int pos, ActionItem action) {
		mActionItems.set(pos, action);
		ShowItem(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	private void ShowItem(int pos) {
		ActionItem action = mActionItems.get(pos);
		TextView item = (TextView) mTrack.getChildAt(pos);
		item.setText(action.title);
		// The icon goes in the top slot, above the title; a null icon shows only text.
		item.setCompoundDrawablesWithIntrinsicBounds(null, action.icon, null, null);
	}
}
