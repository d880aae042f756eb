// Stand-in for the quick-action popup's action item (no registry serves the library): an action id, a title
// and an icon.
package b.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {
	final int actionId;
	final String title;
	final Drawable icon;

	public a_2(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
