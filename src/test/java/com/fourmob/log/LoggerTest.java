/*
 * Checks how Logger picks a tag. A String first argument becomes the tag, any other object gives
 * its class's simple name, and a null object or a call with only a message falls back to "Logger".
 * ShadowLog keeps entries in call order, so the two "Logger" entries are c then d.
 */
package com.fourmob.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void tagsComeFromTheFirstArgument() {
		Logger.error("MyTag", "a");
		Logger.warn(new StringBuilder(), "b");
		Logger.info((Object) null, "c");
		Logger.debug("d");

		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MyTag").get(0).type);
		assertEquals("b", ShadowLog.getLogsForTag("StringBuilder").get(0).msg);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Logger");
		assertEquals("c", logs.get(0).msg);
		assertEquals("d", logs.get(1).msg);
	}
}
