package com.braneren.bloodpressure.toolkits;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the selected value centred. A tap on the left half selects the previous value, a tap on
 * the right half the next one, and both report it to OnItemSelected. A tap towards a side with no
 * further value is a click on the selected value and goes to OnItemClicked. setSelectedItem
 * reports to no listener. Text size and color come from android:textSize and android:textColor.
 */
public class HorizontalPicker extends View
{
    public interface OnItemSelected
    {
        void onItemSelected(int index);
    }

    public interface OnItemClicked
    {
        void onItemClicked(int index);
    }

    private static final int[] TEXT_ATTRIBUTES = { android.R.attr.textSize, android.R.attr.textColor };

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] values = new CharSequence[0];
    private int selectedItem = 0;
    private OnItemSelected onItemSelectedListener;
    private OnItemClicked onItemClickedListener;

    public HorizontalPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        TypedArray attributes = context.obtainStyledAttributes(attrs, TEXT_ATTRIBUTES);
        textPaint.setTextSize(attributes.getDimension(0, defaultTextSize));
        textPaint.setColor(attributes.getColor(1, Color.BLACK));
        attributes.recycle();

        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CharSequence[] getValues()
    {
        return values;
    }

    public void setValues(CharSequence[] values)
    {
        this.values = values;
        invalidate();
    }

    public void setSelectedItem(int index)
    {
        selectedItem = index;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected listener)
    {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickedListener(OnItemClicked listener)
    {
        onItemClickedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (selectedItem >= 0 && selectedItem < values.length)
        {
            CharSequence text = values[selectedItem];
            float x = getWidth() / 2f;
            // Centres the text line vertically.
            float y = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), x, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            int target = selectedItem + (event.getX() < getWidth() / 2f ? -1 : 1);

            if (target >= 0 && target < values.length)
            {
                setSelectedItem(target);

                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(target);
            }
            else if (onItemClickedListener != null)
            {
                onItemClickedListener.onItemClicked(selectedItem);
            }

            performClick();
        }
        return true;
    }
}
