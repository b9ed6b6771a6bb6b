/*
 * Robolectric tests of DebugLog and RuntimeLog, read back through ShadowLog. DebugLog writes
 * nothing until its static enabled flag is set, and the @After method clears the flag so later
 * tests start with it off. RuntimeLog writes under a TRuntime.-prefixed tag only when that tag is
 * loggable at debug level.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.runtime.RuntimeLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    @After
    public void disable() {
        DebugLog.enabled = false;
    }

    @Test
    public void messagesAreWrittenOnlyWhenEnabled() {
        DebugLog.logDebug("t", "hidden");
        DebugLog.logException(new IllegalStateException("x"));
        // With the flag off, neither the given tag nor the lumen tag used for dumps and exceptions
        // gets any entry.
        assertTrue(ShadowLog.getLogsForTag("t").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("lumen").isEmpty());

        DebugLog.enabled = true;
        DebugLog.logDebug("t", "shown");
        DebugLog.logError("t", "failed");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("t");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("shown", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }

    @Test
    public void bytesAreDumpedAsHexAndPrintableText() {
        DebugLog.enabled = true;
        // 0x01 and 0x85 are control characters, 0xE9 is printable (Latin-1).
        DebugLog.dumpBytes("t", new byte[] {'A', 'B', 0x01, (byte) 0x85, (byte) 0xe9});
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lumen");
        // The first line is the tag followed by the byte count, 5. The last line shows each byte
        // as two upper-case hex digits joined by colons, then the same bytes as text.
        assertEquals("t5", logs.get(0).msg);
        assertEquals("41:42:01:85:E9:AB..\u00e9", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void exceptionIsLoggedWithEachFrame() {
        DebugLog.enabled = true;
        IllegalStateException e = new IllegalStateException("x");
        DebugLog.logException(e);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lumen");
        assertEquals(e.toString() + "x", logs.get(0).msg);
        // One line for the exception's text and message, then one line per stack frame.
        assertEquals(e.getStackTrace().length + 1, logs.size());
    }

    @Test
    public void runtimeLogWritesUnderItsTagWhenLoggable() {
        RuntimeLog.logDebug("job", "step %d", 1);
        // The tag is not loggable by default, so the first call writes nothing. After setLoggable,
        // the format argument fills in to give step 2.
        assertTrue(ShadowLog.getLogsForTag("TRuntime.job").isEmpty());
        ShadowLog.setLoggable("TRuntime.job", Log.DEBUG);
        RuntimeLog.logDebug("job", "step %d", 2);
        assertEquals("step 2", ShadowLog.getLogsForTag("TRuntime.job").get(0).msg);
    }
}
