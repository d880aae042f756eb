package com.fourmob.geotasks.util.events;

/**
 * Posted on the app's event bus when a task is saved or changed, so that open lists refresh.
 */
public class TaskChangedEvent
{
}
