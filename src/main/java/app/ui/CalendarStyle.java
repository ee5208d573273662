/*
 * Holds eight views of one layout in untyped fields, set once by the constructor; readers must
 * cast each field back to the view type it was given.
 */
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


/**
 * The view binding of item_learning_diary_duty: eight views, held in fields whose names do not
 * describe them.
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




    /**
     * Field names do not follow parameter order. The layout goes to dayBackground and the TextView
     * to todayBackground. The three buttons go to rangeBackground, invalidDayText and
     * selectedDayText. The three image views go to yearBackground, selectedDayBackground and
     * stripePaint.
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
