/*
 * Text helpers: string checks (empty, meaningful, e-mail, ID number), HTML font wrappers for
 * coloured text, a relative-time label, and showing or hiding the soft keyboard.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	/** Null or of length 0. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Holds something other than blanks and the text "null". */
	public static boolean isValid(String str) {
		// Example: "  null " and "   " are invalid, "a" is valid.
		return str != null && str.trim().length() > 0 && !str.trim().equals("null");
	}

	public static boolean isEmail(String str) {
		// Trimmed first, so surrounding spaces pass; the domain must end in a dot and at least two
		// letters.
		return str != null && str.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
	}

	/** A mainland ID card number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isIdCard(String str) {
		return str != null && str.trim().matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static String stripWhitespace(String str) {
		// Only trims the ends; inner spaces stay.
		return str == null ? null : str.trim();
	}

	/**
	 * str goes in unescaped, so any markup inside it stays markup.
	 */
	public static String wrapBlack(String str) {
		return "<font color=\"#000000\">" + str + "</font>";
	}

	public static String wrapGray(String str) {
		return "<font color=\"#767676\">" + str + "</font>";
	}

	public static String wrapPink(String str) {
		return "<font color=\"#D6336C\">" + str + "</font>";
	}

	public static String wrapRed(String str) {
		return "<font color=\"#FF0000\">" + str + "</font>";
	}

	/** Shows how long ago a time, in seconds since 1970, was; anything else is shown as it is. */
	public static void setTimeAgo(TextView view, String createdTime) {
		long time;
		try {
			// Seconds to milliseconds; null or non-numeric text lands in the catch and is shown as
			// given.
			time = Long.parseLong(createdTime) * 1000;
		} catch (NumberFormatException e) {
			view.setText(createdTime);
			return;
		}
		// Example: 3700 s gives 3700 / 3600 = 1 hour. Under 60 s, future times included, the label
		// means just now.
		long seconds = (System.currentTimeMillis() - time) / 1000;
		if (seconds < 60) {
			view.setText("刚刚");
		} else if (seconds < 3600) {
			view.setText(seconds / 60 + "分钟前");
		} else if (seconds < 86400) {
			view.setText(seconds / 3600 + "小时前");
		} else if (seconds < 86400 * 30) {
			view.setText(seconds / 86400 + "天前");
		} else {
			// From 30 days on, a plain date in the device's time zone.
			view.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time)));
		}
	}

	public static void focusAndShowKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
