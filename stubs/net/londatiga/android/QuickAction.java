// Stand-in for the quick-action popup (no registry serves the library): shows its items, icon and title,
// in a popup anchored to a view; choosing one dismisses it and tells the listener.
package net.londatiga.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
	private final Context context;
	private final int orientation;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	/** Adds an item. */
	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	/** Sets the listener told of the chosen item. */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the popup anchored to the view. */
	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFF303030);
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final ActionItem item = items.get(i);
			TextView view = new TextView(context);
			view.setText(item.title);
			view.setTextColor(0xFFFFFFFF);
			view.setPadding(16, 16, 16, 16);
			view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					if (listener != null) {
						listener.onItemClick(QuickAction.this, position, item.actionId);
					}
				}
			});
			list.addView(view);
		}
		// This stub always opens the popup as a plain drop-down below the anchor, with no arrow or
		// animation, unlike the library, which measures the screen and may place the popup above
		// the anchor.
		popup.showAsDropDown(anchor);
	}

	/** Told of the chosen item: the popup, the item's position and its action id. */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int position, int actionId);
	}
}
