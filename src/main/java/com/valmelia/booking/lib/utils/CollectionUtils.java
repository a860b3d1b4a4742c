package com.valmelia.booking.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Static helpers shared by the screens and the data layer: collections and enum look-ups, and a
 * few view, keyboard and bitmap helpers.
 */
public class CollectionUtils {

    private static final String TIME_24 = "HH:mm";
    private static final String TIME_12 = "h:mm a";

    // region collections

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * The first element, or null for a null or empty list.
     */
    public static <T> T first(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    public static <T> T getFirst(List<T> list) {
        return first(list);
    }

    /**
     * A new modifiable list holding the given items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * Index of the first element the condition accepts, or -1.
     */
    public static <T> int indexOf(List<T> list, Predicate<T> condition) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (condition.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Both lists in one new list, ordered by the comparator. Elements that compare equal keep
     * their order, those of the first list coming first.
     */
    public static <T> List<T> mergeSorted(List<T> first, List<T> second, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>(size(first) + size(second));
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        Collections.sort(result, comparator);
        return result;
    }

    // endregion

    // region enums

    /**
     * The constant with this name, or null for a null or unknown name.
     */
    public static <E extends Enum<E>> E findEnumValue(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    public static <E extends Enum<E>> E enumValueOf(Class<E> type, String name) {
        return findEnumValue(type, name);
    }

    public static <E extends Enum<E>> E toEnum(Class<E> type, String name) {
        return findEnumValue(type, name);
    }

    public static <E extends Enum<E>> E lookupByName(Class<E> type, String name) {
        return findEnumValue(type, name);
    }

    /**
     * The first constant whose declared field holds a value equal to the given one, or null.
     */
    public static <E extends Enum<E>> E findByField(Class<E> type, String fieldName, Object value) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (E constant : type.getEnumConstants()) {
                if (Objects.equals(field.get(constant), value)) {
                    return constant;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(type.getName() + " has no readable field " + fieldName, e);
        }
        return null;
    }

    public static <E extends Enum<E>> E lookupByField(Class<E> type, String fieldName, Object value) {
        return findByField(type, fieldName, value);
    }

    // endregion

    // region views and system

    /**
     * Uses the system display metrics, so it can run before any context exists.
     */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * Every view below the group (the group itself included) whose tag equals the given one.
     */
    public static List<View> findViewsWithTag(ViewGroup group, Object tag) {
        List<View> result = new ArrayList<>();
        collectViewsWithTag(group, tag, result);
        return result;
    }

    private static void collectViewsWithTag(View view, Object tag, List<View> result) {
        if (view == null) {
            return;
        }
        if (tag != null && tag.equals(view.getTag())) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViewsWithTag(group.getChildAt(i), tag, result);
            }
        }
    }

    /**
     * Enables or disables the group and every view below it.
     */
    public static void setEnabled(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * Hidden content keeps its place in the layout.
     */
    public static void setContentVisible(View content, boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Switches the field between masked and plain text, keeping the cursor at the end. The toggle
     * is selected while the text is shown.
     */
    public static void togglePasswordVisibility(EditText field, View toggle) {
        boolean masked = field.getTransformationMethod() instanceof PasswordTransformationMethod;
        field.setTransformationMethod(masked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        toggle.setSelected(masked);
        moveCursorToEnd(field);
    }

    /**
     * The field starts masked and every click on the toggle switches it.
     */
    public static void setupPasswordToggle(EditText field, View toggle) {
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggle.setSelected(false);
        toggle.setOnClickListener(v -> togglePasswordVisibility(field, toggle));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Before a dialog is put over the content: the keyboard and the action bar are hidden.
     */
    public static void prepareForDialog(Activity activity) {
        hideKeyboard(activity);
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Undoes prepareForDialog.
     */
    public static void restoreAfterDialog(Activity activity) {
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * True only for a non-empty result in which every permission was granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean canMakeCalls(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call. Nothing happens on a
     * device without a dialer.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the installed app with this package. False when it is not installed.
     */
    public static boolean openApplication(Context context, String appPackage) {
        Intent intent = appPackage != null ? context.getPackageManager().getLaunchIntentForPackage(appPackage) : null;
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Rewrites a time of day ("HH:mm") in the device's 12 or 24 hour form. Text that is not such
     * a time comes back as it is.
     */
    public static String convert(Context context, String time) {
        if (time == null || DateFormat.is24HourFormat(context)) {
            return time;
        }
        try {
            Date date = new SimpleDateFormat(TIME_24, Locale.US).parse(time);
            return new SimpleDateFormat(TIME_12, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The display metrics of the activity's screen.
     */
    public static DisplayMetrics getScreenParams(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    // endregion
}
