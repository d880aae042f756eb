/*
 * Opens the geotasks SQLite database through ORMLite, creating the Task and LogLocation tables,
 * and hands out lazily created DAOs for them that wrap SQL errors in runtime exceptions.
 */
package com.fourmob.geotasks.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.bean.Task;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TaskDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "geotasks.db";
	/**
	 * Raising this number runs onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 9;

	private RuntimeExceptionDao<Task, Integer> taskDao = null;
	private RuntimeExceptionDao<LogLocation, Integer> logLocationDao = null;

	public TaskDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Task.class);
			TableUtils.createTable(connectionSource, LogLocation.class);
		} catch (SQLException e) {
			Log.e(TaskDatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrown unchecked so a failed create stops the open instead of leaving tables
			// missing.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			// Any version change drops both tables, ignoring errors for absent ones, and recreates
			// them, so stored tasks and logged locations are lost.
			TableUtils.dropTable(connectionSource, Task.class, true);
			TableUtils.dropTable(connectionSource, LogLocation.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(TaskDatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	public RuntimeExceptionDao<Task, Integer> getTaskDao() {
		// Created on first call and cached for the life of this helper.
		if (taskDao == null) {
			taskDao = getRuntimeExceptionDao(Task.class);
		}
		return taskDao;
	}

	public RuntimeExceptionDao<LogLocation, Integer> getLogLocationDao() {
		if (logLocationDao == null) {
			logLocationDao = getRuntimeExceptionDao(LogLocation.class);
		}
		return logLocationDao;
	}

	@Override
	public void close() {
		super.close();
	}
}
