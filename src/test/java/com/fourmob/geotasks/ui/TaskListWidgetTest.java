/*
 * Drives the task list home-screen widget through a shadowed widget manager, with tasks and a
 * location fix seeded by helpers inherited from AppTest. The first test saves tasks and then
 * creates a widget. It reads the rows the widget rendered and clicks its title and add button. It
 * then saves one more task to check that the widget refreshes. The second test runs the
 * configuration activity for an existing widget id and checks the background it stores and the
 * widget then shows. Views can only be read after createWidget, since getViewFor needs the id it
 * returns.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class TaskListWidgetTest extends AppTest {

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(context));
	}

	/**
	 * Reads the distance text of one rendered row; for a task with a due time the same view shows
	 * the time left instead.
	 */
	private static TextView distance(ViewGroup rows, int row) {
		return (TextView) rows.getChildAt(row).findViewById(R.id.txtViewDistance);
	}

	@Test
	public void theWidgetListsOpenTasksHighlightsImminentOnesAndOpensTheListAndTheEditor() {
		// The fix lies 0.001 degrees of latitude south of the bakery, about 111 m, which is the
		// "111 m" the first row must show. The done task is saved only to prove it is left out, so
		// two rows remain.
		fix("gps", location(48.8566, 2.3522, 10));
		Task here = task("Bread", "Bakery", 48.8576, 2.3522);
		here.setLocationFlag(Task.LocationFlag.IN_CONFIRMED);
		save(here);
		Task call = task("Call", null, 0, 0);
		call.setDueTime(inMinutes(90));
		save(call);
		Task done = task("Old", null, 0, 0);
		done.setDone(true);
		save(done);

		int id = widgets().createWidget(TaskListWidget.class, R.layout.taskslist_widget);
		View widget = widgets().getViewFor(id);
		ViewGroup rows = (ViewGroup) widget.findViewById(R.id.layoutRoot);
		assertEquals(2, rows.getChildCount());
		assertEquals("111 m", distance(rows, 0).getText().toString());
		// A task flagged IN_CONFIRMED has its distance drawn in the highlight colour.
		assertEquals(context.getResources().getColor(R.color.goldfish_color), distance(rows, 0).getCurrentTextColor());
		// 90 minutes left shows as "1 h", so the leftover 30 minutes are dropped rather than
		// rounded up.
		assertEquals("1 h", distance(rows, 1).getText().toString());

		widget.findViewById(R.id.txtvTitle).performClick();
		assertEquals(TasksListActivity_.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
		widget.findViewById(R.id.btnAdd).performClick();
		assertEquals(TaskEditActivity_.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		// Saving through the store must be enough to refresh the widget; idle lets the posted
		// update run before the rows are counted again.
		save(task("Milk", null, 0, 0));
		idle();
		assertEquals(3, ((ViewGroup) widgets().getViewFor(id).findViewById(R.id.layoutRoot)).getChildCount());
	}

	@Test
	public void setupStoresTheBackgroundOfItsWidgetWhichThenShowsIt() {
		int id = widgets().createWidget(TaskListWidget.class, R.layout.taskslist_widget);
		Activity setup = start(SetupWidgetActivity_.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(context, SetupWidgetActivity_.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		setup.findViewById(R.id.radioTransparent).performClick();
		idle();

		assertEquals(R.drawable.widget_background_no_border, context.getSharedPreferences(GeoTasksConstants.PREFS_NAME, 0)
				.getInt(GeoTasksConstants.PREF_WIDGET_BACKGROUND_PREFIX_KEY + id, 0));
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals(id, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		GradientDrawable background = (GradientDrawable) widgets().getViewFor(id).findViewById(R.id.layoutRoot).getBackground();
		assertEquals(0, background.getColor().getDefaultColor());
	}
}
