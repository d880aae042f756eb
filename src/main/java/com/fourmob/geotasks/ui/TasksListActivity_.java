package com.fourmob.geotasks.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class TasksListActivity_ extends com.fourmob.geotasks.ui.TasksListActivity
{


	/**
	 * initExtras runs before super.onCreate. The base onCreate runs before setContentView, so the
	 * injected views are still null during it.
	 */
	@Override
	public void onCreate(android.os.Bundle savedInstanceState)
	{
		initExtras(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(com.fourmob.geotasks.R.layout.main);
	}

	private void initExtras(android.os.Bundle savedInstanceState) {}

	private void initViews()
	{
		newTaskButton = ((android.widget.ImageButton) findViewById(com.fourmob.geotasks.R.id.btnNewTask));
		pager = ((android.support.v4.view.ViewPager) findViewById(com.fourmob.geotasks.R.id.pager));
		taskNameField = ((android.widget.EditText) findViewById(com.fourmob.geotasks.R.id.edtTxtTaskName));
		{
			View view = findViewById(com.fourmob.geotasks.R.id.btnNewTask);
			if (view!= null) {
				view.setOnClickListener(new android.view.View.OnClickListener()
				{


					@Override
					public void onClick(android.view.View view)
					{
						onNewQuickTaskClicked();
					}

				}
				);
			}
		}
		setupViewPager();
	}

	/**
	 * Every setContentView overload rebinds the views and runs setupViewPager again, adding its
	 * tabs again.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		initViews();
	}

	@Override
	public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		initViews();
	}

	@Override
	public void setContentView(android.view.View view)
	{
		super.setContentView(view);
		initViews();
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (com.googlecode.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				// Only the first press goes to onBackPressed; repeats are ignored. The event is
				// still passed on to super.
				if (event.getRepeatCount() == 0) {
					onBackPressed();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static IntentBuilder intent(android.content.Context context) {
		return new IntentBuilder(context);
	}

	public static class IntentBuilder {
		private Context context;
		private final Intent intent;

		public IntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, TasksListActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public IntentBuilder setFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start()
		{
			context.startActivity(intent);
		}

		/**
		 * A non-Activity context falls back to startActivity, so no result is delivered.
		 */
		public void startForResult(int requestCode) {
			if (context instanceof android.app.Activity) {
				((android.app.Activity) context).startActivityForResult(intent, requestCode);
			}
			else {
				context.startActivity(intent);
			}
		}

	}

}
