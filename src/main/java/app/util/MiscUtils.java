/*
 * Static helpers for string assembly with StringBuilder or concatenation, small arithmetic
 * scaling, reading a binder interface out of a Parcel, and logging or error-toast shortcuts. The
 * class has no fields, so no helper keeps state between calls; each works on its arguments plus
 * Android logging or ErrorToast.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

import java.util.Objects;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import utils.ErrorToast;

import org.xmlpull.v1.XmlPullParser;

public class MiscUtils {
    /**
     * Logs through Log.e and returns a new RemoteException for the caller to throw. The given
     * throwable is not attached as its cause.
     */
    public static RemoteException logRemoteException(String str, Throwable th) {
        Log.e("Ads", str, th);
        return new RemoteException();
    }

    /**
     * Integer arithmetic: the multiply runs first and can overflow, and the division truncates
     * toward zero; value 7, scale 3, divisor 2, offset 1 gives 21/2+1 = 11. A divisor of 0 throws
     * ArithmeticException.
     */
    public static int scaleAndOffsetInt(int value, int scale, int divisor, int offset) {
        return (value * scale) / divisor + offset;
    }

    /**
     * Shifts value by offset, scales it, then adds initial: value 5, offset 2, scale 10, initial 1
     * gives (5-2)*10+1 = 31.
     */
    public static float scaleAndOffsetFloat(float value, float offset, float scale, float initial) {
        return ((value - offset) * scale) + initial;
    }

    /**
     * The parcel is recycled after reading, so the caller must not use it again; a null binder
     * yields a null wrapper.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper binderInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binderInterface;
    }

    /**
     * initialCapacity is only the initial capacity, not text. Longer output just grows the builder,
     * and a negative initialCapacity throws NegativeArraySizeException.
     */
    public static String buildIntStringInt(int initialCapacity, String str, int number) {
        return new StringBuilder(initialCapacity).append(str).append(number).toString();
    }

    public static String buildIntStringIntStringInt(int initialCapacity, String str, int number, String str2, int number2) {
        return new StringBuilder(initialCapacity).append(str).append(number).append(str2).append(number2).toString();
    }

    public static String buildIntTwoStrings(int initialCapacity, String str, String str2) {
        return new StringBuilder(initialCapacity).append(str).append(str2).toString();
    }

    public static String buildIntThreeStrings(int initialCapacity, String str, String str2, String str3) {
        return new StringBuilder(initialCapacity).append(str).append(str2).append(str3).toString();
    }

    /**
     * Appends a space and the view plus its adapter, layout manager and context, each through
     * string conversion (null prints as "null"), and returns all builder text, including anything
     * already in it.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * Plain string concatenation: a null str becomes "null", so concatStringAndInt(null, 5)
     * returns "null5".
     */
    public static String concatStringAndInt(String str, int number) {
        return str + number;
    }

    public static String concatStringAndUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatStringFragmentString(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThreeStrings(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The passed builder is changed in place as well as read, so the caller's builder keeps the
     * appended position and suffix.
     */
    public static String appendParserPosition(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String str) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder newStringBuilderWithCapacity(int initialCapacity, String str, String str2, String str3, String str4) {
        return new StringBuilder(initialCapacity).append(str).append(str2).append(str3).append(str4);
    }

    public static StringBuilder newStringBuilderFrom(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * The stack trace goes to standard error before the toast with the given message is shown.
     */
    public static void showError(Exception exception, HDMXPlayerMainActivity mainFragment, String message) {
        exception.printStackTrace();
        ErrorToast.show(mainFragment.getContext(), message);
    }

    /**
     * The tag comes last in this signature but is passed first to Log.w; the logged message is str
     * followed by number.
     */
    public static void logWarningWithValue(String str, int number, String tag) {
        Log.w(tag, str + number);
    }

    /**
     * Both null checks run before the put, so the map is left unchanged if either throws. A
     * repeated key replaces the value but keeps its original position.
     */
    public static void addCheckedEntryToMap(String checkedKey, String keyMessage, Object checkedValue, String valueMessage, LinkedHashMap linkedHashMap, String entryKey, Object entryValue) {
        Objects.requireNonNull(checkedKey, keyMessage);
        Objects.requireNonNull(checkedValue, valueMessage);
        linkedHashMap.put(entryKey, entryValue);
    }

    /**
     * String.valueOf turns null into "null", so a null str counts as length 4:
     * lengthPlusOffset(null, 2) returns 6.
     */
    public static int lengthPlusOffset(String str, int i2) {
        return String.valueOf(str).length() + i2;
    }

    /**
     * A fresh builder with default capacity is returned so the caller can keep appending to it.
     */
    public static StringBuilder concatToNewBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }
}
