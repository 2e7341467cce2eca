package com.sylafen.electricdrumsfree;

import android.graphics.drawable.Drawable;

/**
 * One entry of the QuickAction menu: the id handed back on a click, and the title and icon shown.
 */
public class ActionItem {
	final int actionId;
	final String title;
	Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
