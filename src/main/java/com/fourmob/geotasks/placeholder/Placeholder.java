package com.fourmob.geotasks.placeholder;

/**
 * This class is empty and has no members or behaviour.
 */
public class Placeholder
{
}
