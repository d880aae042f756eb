package com.fourmob.geotasks.util.event;

/**
 * Posted on the app's event bus when the location should be checked again; the task list then starts
 * the location watcher.
 */
public class LocationEvent
{
}
