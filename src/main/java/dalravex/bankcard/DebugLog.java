/*
 * Debug logging helpers that do nothing unless BankManager reports debugging enabled. Each public
 * method creates a Throwable in its own frame, recordCaller copies the caller's file, method and
 * line into the shared static fields, and formatMessage builds the prefixed text from those
 * fields. logInfo then writes it with Log.i, using the caller's file name as tag.
 */
package dalravex.bankcard;

import android.util.Log;

public class DebugLog {
	/**
	 * Shared static fields hold the last caller; the log methods are synchronized so concurrent
	 * calls from several threads do not mix up tags and line numbers.
	 */
	public static String fileName;
	public static String methodName;
	public static int lineNumber;

	private DebugLog() {
	}
	public static boolean isEnabled()
	{
		return BankManager.getInstance().isDebugEnabled();
	}

	public static synchronized void logDebug(String message) {
		if (!isEnabled())
			return;
		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
	}

	public static synchronized void logVerbose(String message) {
		if (!isEnabled())
			return;

		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
	}

	public static synchronized void logInfo(String message) {
		if (!isEnabled())
			return;

		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
		Log.i(fileName, message);
	}

	public static synchronized void logWarn(String message) {
		if (!isEnabled())
			return;
		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
	}

	public static synchronized void logError(String message) {
		if (!isEnabled())
			return;
		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
	}

	public static synchronized void logTrace(String message) {
		if (!isEnabled())
			return;

		StackTraceElement[] elements = new Throwable().getStackTrace();
		recordCaller(elements);
		message = formatMessage(message);
	}

	private static void recordCaller(StackTraceElement[] trace) {
		// Frame 0 is the log method that created the Throwable and frame 1 is its caller, so the
		// trace must be made directly inside the public method; creating it in a helper would
		// shift this index.
		StackTraceElement e = trace[1];

		fileName = e.getFileName();
		methodName = e.getMethodName();
		lineNumber = e.getLineNumber();
	}

	private static String formatMessage(String msg) {
		StringBuffer sb = new StringBuffer();

		sb.append("[").append(methodName).append(":").append(lineNumber)
				.append("]").append(msg);
		return sb.toString();
	}
}
