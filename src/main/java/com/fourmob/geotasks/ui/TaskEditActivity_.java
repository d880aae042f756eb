package com.fourmob.geotasks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * The activity that intents in this app launch, such as the widget's add button. It runs the
 * parent's onCreate and setContentView with empty hook methods around them.
 */
public final class TaskEditActivity_ extends TaskEditActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state is restored before the parent's onCreate runs.
		restoreInstanceState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	private void restoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		afterSetContentView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		afterSetContentView();
	}

	private void afterSetContentView() {
	}

	/**
	 * An intent builder for the "TaskEditActivity" activity, you can directly
	 * start the activity with this builder.
	 */
	public static class IntentBuilder {

		private final Intent intent;

		private Context context;

		public IntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, TaskEditActivity_.class);
		}

		/**
		 * Get the intent that you can start with a custom
		 * startActivityForResult
		 * 
		 * @return The built intent
		 */
		public Intent getIntent() {
			return intent;
		}

		/**
		 * Set the flags of the intent
		 * 
		 * @return The builder
		 */
		public IntentBuilder setFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		/**
		 * Start the activity
		 */
		public void start() {
			context.startActivity(intent);
		}

		/**
		 * Start the activity for result with the given request code, or
		 * simply start it when the context is not an activity
		 * 
		 * @param requestCode
		 */
		public void startForResult(int requestCode) {
			// Only an Activity can receive a result. Any other context just starts the activity,
			// and the request code is dropped.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent,
						requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}

	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}

}
