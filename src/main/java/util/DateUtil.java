package util;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of table jogo, stored as "yyyy-MM-dd HH:mm:ss", shown in Brazilian Portuguese.
 */
public class DateUtil {

	public static final Locale LOCALE = new Locale("pt", "BR");

	/** null when the text is null or not such a date. */
	public static Date parseDate(String text) {
		if (text == null)
			return null;
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The date in an ICU pattern, which takes 'c' (stand-alone weekday); "" for null. capitalize
	 * makes the first letter upper case.
	 */
	public static String formatDate(Date date, String pattern, boolean capitalize) {
		if (date == null)
			return "";
		String text = new android.icu.text.SimpleDateFormat(pattern, LOCALE).format(date);
		if (capitalize && !text.isEmpty())
			text = text.substring(0, 1).toUpperCase(LOCALE) + text.substring(1);
		return text;
	}
}
