package app.log;

import android.util.Log;

import app.codec.LiteralTable;
import app.codec.ObfuscatedStrings;

public final class DebugLog {

	static public boolean enabled = false;

	/**
	 * Converts a digit in a given radix to a character.
	 * 
	 * 
	 * @param digit
	 *            A number from 0 to <tt>Character.MAX_RADIX</tt>.
	 * @param radix
	 *            The radix.
	 * 
	 * @return A <tt>Character</tt> holding the representation of the digit in
	 *         the specified radix.
	 */
	private static char toDigit(int digit, int radix) {

		if ((digit >= radix) || (digit < 0) || radix < Character.MIN_RADIX
				|| radix > Character.MAX_RADIX) {

			return 0;

		}

		if (digit < 10) {

			return (char) (digit + '0');

		}

		return (char) (digit - 10 + 'a');

	}

	private static void hexDump(byte[] input) {

		if (!enabled) {
			
			return;
			
		}

		final int MAX_COLUMNS = 16;

		int row;
		int column;

		int lastRow = input.length / MAX_COLUMNS;

		int lastRowBytes = input.length
				- ((input.length / MAX_COLUMNS) * MAX_COLUMNS);

		int endOffset;

		char current;
		char nextChar;

		StringBuffer sb;

		int spaceCount;

		Log.v("lumen", ObfuscatedStrings.decode(""));
		Log.v("lumen", LiteralTable.decode(""));

		for (row = 0; row <= lastRow; row++) {

			sb = new StringBuffer(MAX_COLUMNS * 5 + 3);

			endOffset = MAX_COLUMNS;

			if (row == lastRow) {

				endOffset = lastRowBytes;

			}

			for (column = 0; column < endOffset; column++) {

				current = toDigit((input[(row * MAX_COLUMNS) + column] >> 4)
						& 0xf, 16);

				nextChar = toDigit(input[(row * MAX_COLUMNS) + column] & 0xf, 16);

				sb.append(Character.toUpperCase(current));
				sb.append(Character.toUpperCase(nextChar));
				sb.append(':');

			}

			spaceCount = MAX_COLUMNS;

			while (spaceCount >= endOffset) {

				sb.append(ObfuscatedStrings.decode(""));

				spaceCount--;

			}

			for (column = 0; column < endOffset; column++) {

				if (isNonPrintable((char) (input[column + (row * MAX_COLUMNS)] & 0xff))) {

					sb.append('.');

				} else {

					sb.append((char) (input[column + (row * MAX_COLUMNS)] & 0xff));

				}

			}

			Log.v("lumen", LiteralTable.decode("") + sb.toString());

		}

	}

	private static boolean isNonPrintable(char check) {

		if ((check <= 0x9F) && (check <= 0x1F || check >= 0x7F)) {

			return true;

		} else {

			return false;

		}

	}

	private static DebugLog instance = new DebugLog();

	private DebugLog() {

	}

	/**
	 * 
	 * Logs a debug-level message.
	 * 
	 * @param tag
	 *            The tag.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public static void logDebug(String tag, String message) {

		if (enabled) {

			Log.d(tag, message);

		}

	}

	/**
	 * Logs an error.
	 * 
	 * @param tag
	 *            The tag.
	 * 
	 * @param message
	 *            The message to log.
	 */
	public static void logError(String tag, String message) {

		if (enabled) {

			Log.e(tag, message);

		}

	}

	/**
	 * 
	 * Hex dumps the contents of a byte array.
	 * 
	 * @param tag
	 *            The tag.
	 * 
	 * @param input
	 *            The byte array to dump.
	 */
	synchronized public static void dumpBytes(String tag, byte[] input) {

		if (enabled & tag != null & input != null) {

			Log.v("lumen", ObfuscatedStrings.decode("") + tag + LiteralTable.decode("") + input.length
					+ ObfuscatedStrings.decode(""));

			hexDump(input);

		}

	}

	/**
	 * 
	 * Logs an exception.
	 * 
	 * @param throwable
	 *            The exception to log.
	 */
	public static void logException(Exception throwable) {

		logExceptionWithMessage(null, throwable);

	}

	/**
	 * 
	 * Logs a message before logging an exception.
	 * 
	 * @param prepend
	 *            The message to append to this exception. May be null.
	 * 
	 * @param throwable
	 *            The exception to write.
	 */
	public static void logExceptionWithMessage(String prepend, Exception throwable) {

		if (enabled) {

			if (prepend == null) {

				prepend = "";

			} else {

				prepend = LiteralTable.decode("") + prepend
						+ ObfuscatedStrings.decode("");

			}

			Log.i("lumen",
					prepend
							+ LiteralTable.decode("") + throwable.toString()
							+ ObfuscatedStrings.decode("")
							+ throwable.getMessage()
			);

			StackTraceElement[] elements = throwable.getStackTrace();

			for (StackTraceElement element : elements) {

				Log.i("lumen", prepend
						+ LiteralTable.decode("")
						+ element.getClassName()
						+ ObfuscatedStrings.decode("")
						+ element.getMethodName()
						+ LiteralTable.decode("") + element.getFileName()
						+ ObfuscatedStrings.decode("")
						+ element.getLineNumber() + LiteralTable.decode("")
				);

			}

		}

	}

}
