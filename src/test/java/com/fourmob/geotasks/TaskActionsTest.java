/*
 * Checks TaskActions.completeTask: a task with repeat days stays open and moves to its next chosen
 * weekday, with an alarm at the new time, while a task without repeat days is marked done.
 */
package com.fourmob.geotasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fourmob.geotasks.bean.Task;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class TaskActionsTest extends AppTest {

	/** Today's index in the repeat flags, Sunday first. */
	private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

	/**
	 * Today's date moved by days, at the given hour and minute with seconds and milliseconds
	 * cleared, so it compares exactly with stored dates.
	 */
	private static Date inDays(int days, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** Completes a task due today at 18:30 that repeats on one weekday, and returns it as stored. */
	private Task completeRepeatingOn(int day) {
		Task task = task("Gym", null, 0, 0);
		boolean[] days = new boolean[7];
		days[day] = true;
		task.setRepeatDays(days);
		task.setDueTime(inDays(0, 18, 30));
		save(task);
		TaskActions.completeTask(task, context);
		return tasks().queryForId(task.getId());
	}

	@Test
	public void completingARepeatingTaskMovesItToTheNextChosenDayAcrossTheWeekEnd() {
		// The day before today in the week, (TODAY + 6) % 7, is six days ahead; on a Monday, index
		// 1, it is index 0, the coming Sunday.
		Task moved = completeRepeatingOn((TODAY + 6) % 7);
		assertFalse(moved.isDone());
		// The due date must be midnight of that day, and the due time 18:30 on it.
		assertEquals(inDays(6, 0, 0), moved.getDueDate());
		assertEquals(inDays(6, 18, 30), moved.getDueTime());
		assertEquals(moved.getDueTime().getTime(), nextAlarm().triggerAtTime);

		// Repeating only on today moves a full week ahead instead of staying on today.
		assertEquals(inDays(7, 18, 30), completeRepeatingOn(TODAY).getDueTime());
	}

	@Test
	public void aTaskWithoutRepeatDaysIsMarkedDone() {
		Task task = save(task("Once", null, 0, 0));
		TaskActions.completeTask(task, context);
		assertTrue(tasks().queryForId(task.getId()).isDone());
	}
}
