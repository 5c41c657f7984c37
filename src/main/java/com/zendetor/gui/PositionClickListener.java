/*
 * Click listener that forwards each click, with the position fixed at construction, to an
 * ItemClickCallback; a null callback throws NullPointerException on the first click.
 */
package com.zendetor.gui;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
	public final PositionClickListener.ItemClickCallback listener;
	public final int position;

	public PositionClickListener(PositionClickListener.ItemClickCallback listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.listener.onItemClick(this.position, view);
	}

	public interface ItemClickCallback {
		void onItemClick(int position, View view);
	}
}
