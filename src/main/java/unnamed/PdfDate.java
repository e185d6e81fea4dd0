package unnamed;

import com.lowagie.text.pdf.PdfString;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A PDF date string of the form D:YYYYMMDDHHmmSS followed by the time zone.
 */

public final class PdfDate extends PdfString {

	/**
	 * Calendar fields of the date string, each followed by its width and one more value.
	 */
	private static final int[] DATE_FIELDS = {
		Calendar.YEAR, 4, 0,
		Calendar.MONTH, 2, -1,
		Calendar.DAY_OF_MONTH, 2, 0,
		Calendar.HOUR_OF_DAY, 2, 0,
		Calendar.MINUTE, 2, 0,
		Calendar.SECOND, 2, 0
	};
	
	/** Constructs a PdfDate-object for the current time. */
	public PdfDate() {
		this(new GregorianCalendar());
	}
	
	/**
	 * Constructs a PdfDate-object.
	 * @param   d		a date
	 */
	private PdfDate(Calendar d) {
		StringBuffer date = new StringBuffer("D:");
		date.append(padNumber(d.get(Calendar.YEAR), 4));
		// Calendar.MONTH counts from 0, so January becomes "01".
		date.append(padNumber(d.get(Calendar.MONTH) + 1, 2));
		date.append(padNumber(d.get(Calendar.DAY_OF_MONTH), 2));
		date.append(padNumber(d.get(Calendar.HOUR_OF_DAY), 2));
		date.append(padNumber(d.get(Calendar.MINUTE), 2));
		date.append(padNumber(d.get(Calendar.SECOND), 2));
		// The total offset in milliseconds, daylight saving included.
		int tz = d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET);
		// Integer division drops any part of an hour; -5.5 h becomes -5.
		tz /= 3600000;
		// An offset below one whole hour prints Z with no minutes.
		if (tz == 0)
			date.append('Z');
		else if (tz < 0) {
			date.append('-');
			tz = -tz;
		}
		else {
			date.append('+');
		}
		if (tz != 0) {
			date.append(padNumber(tz, 2)).append('\'');
			int offset = d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET);
			// The minutes left after the whole hours are removed; +5:30 gives 330 - 300 = 30,
			// written as +05'30'.
			date.append(padNumber(Math.abs(offset / 60000) - 60 * tz, 2)).append('\'');
		}
		value = date.toString();
	}

	/**
	 * Formats nb as exactly size characters: zero-padded on the left, cut off on the right.
	 */
	private static String padNumber(int nb, int size) {
		StringBuffer buf = new StringBuffer();
		buf.append(nb);
		while (buf.length() < size) {
			buf.insert(0, "0");
		}
		// Longer numbers are cut from the right; 12345 with size 4 becomes "1234".
		buf.setLength(size);
		return buf.toString();
	}
}
