/*
 * Holds one task's text, place, due date and time, done state and flags as an ORMLite row that is
 * also Java-serialisable. The place is kept as two doubles and rebuilt into a new platform
 * Location on each request, while hasLocation looks only at the address text. Repeat days are
 * stored as one serialised boolean array column.
 */
package com.fourmob.geotasks.bean;

import android.location.Location;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * A task, stored in its table and carried in intents and bundles. Column names are the field names.
 */
@DatabaseTable
public class Task implements Serializable {
	/**
	 * Fixes the serial version, so deserialising a Task does not compare against a version
	 * computed from the current fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored in the stateFlag column; ORMLite persists an enum by its constant name by default, so
	 * renaming a constant breaks rows already saved.
	 */
	public enum StateFlag {
		IGNORED, IN_REPEAT, IN_REMINDER
	}

	/**
	 * Stored in the locationFlag column by constant name, with the same renaming rule as
	 * StateFlag.
	 */
	public enum LocationFlag {
		IN_CONFIRMED, OUT_CONFIRMED
	}

	/**
	 * Assigned by the database when the row is created; a task never saved keeps the int default
	 * 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String description;
	@DatabaseField
	private String address;
	@DatabaseField
	private double latitude;
	@DatabaseField
	private double longitude;
	@DatabaseField
	private Date creationDate;
	@DatabaseField
	private Date dueDate;
	@DatabaseField
	private Date dueTime;
	@DatabaseField
	private boolean isDone;
	@DatabaseField
	private StateFlag stateFlag;
	@DatabaseField
	private LocationFlag locationFlag;
	/** One flag per day, in the order of R.array.days. */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private boolean[] repeatDays;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** A task has a place when it has an address. */
	public boolean hasLocation() {
		// TextUtils.isEmpty treats null and an empty string alike, so a task with coordinates but
		// no address text counts as having no place.
		return !TextUtils.isEmpty(address);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Location getLocation() {
		// Only latitude and longitude are set on a new object, so changing the returned Location
		// never changes the task.
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * Copies only the coordinates; the address is left unchanged, so hasLocation still depends on
	 * setAddress.
	 */
	public void setLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Date getDueTime() {
		return dueTime;
	}

	public void setDueTime(Date dueTime) {
		this.dueTime = dueTime;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean done) {
		isDone = done;
	}

	public StateFlag getStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(StateFlag stateFlag) {
		this.stateFlag = stateFlag;
	}

	public LocationFlag getLocationFlag() {
		return locationFlag;
	}

	public void setLocationFlag(LocationFlag locationFlag) {
		this.locationFlag = locationFlag;
	}

	/**
	 * Returns the stored array itself, so writes to its elements change the task.
	 */
	public boolean[] getRepeatDays() {
		return repeatDays;
	}

	public void setRepeatDays(boolean[] repeatDays) {
		this.repeatDays = repeatDays;
	}
}
