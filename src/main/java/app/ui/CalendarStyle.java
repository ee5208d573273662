package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selmetec.internetacademy.R;

import base.StyleableAttrs;
import theme.AttributeResolver;
import theme.ColorResources;

/**
 * There are two unrelated shapes. One holds drawables and a paint read from the theme. The other
 * holds eight views, which the field names do not describe.
 */
public final class CalendarStyle {

    public final Object dayBackground;
    public final Object selectedDayBackground;
    public final Object todayBackground;
    public final Object stripePaint;
    public final Object invalidDayText;
    public final Object yearBackground;
    public final Object rangeBackground;
    public final Object selectedDayText;


    public CalendarStyle(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(
                AttributeResolver.resolveOrThrow(context, R.attr.materialCalendarStyle, com.google.android.material.datepicker.f.class.getCanonicalName()),
                StyleableAttrs.CALENDAR);
        // These are indices into StyleableAttrs.CALENDAR: 3, 1, 2, 4 and 9 go to the backgrounds,
        // 8 and 7 to the text styles, and 6 is a colour.
        dayBackground = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(3, 0));
        selectedDayBackground = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(1, 0));
        todayBackground = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(2, 0));
        rangeBackground = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(4, 0));
        // Only the default colour of this list is used, as the stripe paint's colour.
        ColorStateList colorStateList = ColorResources.getColorStateList(context, typedArray, 6);
        invalidDayText = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(8, 0));
        selectedDayText = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(7, 0));
        yearBackground = com.google.android.material.datepicker.b_2.a(context, typedArray.getResourceId(9, 0));
        stripePaint = new Paint();
        ((Paint) stripePaint).setColor(colorStateList.getDefaultColor());
        // Recycled once every index has been read; the array must not be read afterwards.
        typedArray.recycle();
    }


    /**
     * Views are stored in fields whose names do not match their types, such as a TextView in
     * todayBackground.
     */
    public CalendarStyle(ConstraintLayout constraintLayout, TextView textView, Button button, ImageView imageView, Button button2, ImageView imageView2, Button button3, ImageView imageView3) {
        this.dayBackground = constraintLayout;
        this.todayBackground = textView;
        this.rangeBackground = button;
        this.yearBackground = imageView;
        this.invalidDayText = button2;
        this.selectedDayBackground = imageView2;
        this.selectedDayText = button3;
        this.stripePaint = imageView3;
    }
}
