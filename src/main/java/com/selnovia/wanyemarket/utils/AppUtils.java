/*
 * Static helpers with no shared state: price text styled with spans, an installed-package check
 * through the PackageManager, and phone masking by regex.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/** Formatting of money and phone numbers, and whether an app is installed. */
public class AppUtils {

    /** "¥" and the decimals in the small style, the integer part in the big one. */
    public static CharSequence formatMoney(Context context, String money, int smallStyle, int bigStyle) {
        SpannableString text = new SpannableString("¥" + money);
        // The dot is searched after the ¥ is prepended, so positions count the symbol. For
        // example, "12.50" becomes "¥12.50" with the dot at 3, giving ¥ (0–1) small, "12" (1–3)
        // big and ".50" (3–6) small.
        int dot = text.toString().indexOf('.');
        int end = dot < 0 ? text.length() : dot;
        text.setSpan(new TextAppearanceSpan(context, smallStyle), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(context, bigStyle), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A whole amount such as "12" has no dot, so end equals the length and no small tail span
        // is set.
        if (end < text.length()) {
            text.setSpan(new TextAppearanceSpan(context, smallStyle), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for a package that is not installed, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hides the middle four digits of a mobile number: 138****8000. */
    public static String formatTel(String tel) {
        // A match needs three digits, four more, then at least one; shorter strings come back
        // unchanged, and every matching run in the string is masked.
        return tel.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2");
    }
}
