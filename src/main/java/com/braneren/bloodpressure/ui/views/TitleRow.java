package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class TitleRow extends RelativeLayout
{
    @BindView(R.id.title_row_text) TextView titleView;

    public TitleRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout(context);
        bindViews();
        // Binding comes before attribute reading because setText and setColor write into
        // titleView.
        applyTextAttributes(context, attrs);
    }

    private void applyTextAttributes(Context context, AttributeSet attrs)
    {
        TypedArray
                styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TitleRow);

        try
        {
            String text = styledAttributes.getString(R.styleable.TitleRow_titleRowText);
            setText(text);

            // -1 is the fallback when no color is given. Since -1 is also opaque white
            // (0xFFFFFFFF), white passed this way is ignored like a missing color.
            int color = styledAttributes.getColor(R.styleable.TitleRow_titleRowTextColor, -1);
            setColor(color);
        }
        finally
        {
            styledAttributes.recycle();
        }
    }

    private void bindViews()
    {
        ButterKnife.bind(this);
    }

    private void inflateLayout(Context context)
    {
        LayoutInflater.from(context)
                      .inflate(R.layout.view_title_row, this, true);
    }

    public void setColor(int color)
    {
        // Any other value replaces the text color; -1 keeps the layout's color.
        if(color != -1)
            titleView.setTextColor(color);
    }

    /**
     * Sets the specified {@code text} as the main title text for this view.
     *
     * The title view is shown only if the {@code text} is not empty.
     *
     * @param text the title text to be used.
     */
    @SuppressWarnings("WeakerAccess")
    public void setText(String text)
    {
        titleView.setText(text);

        // Ensure view is invisible, if we have no important information to show
        boolean hasText = Toolkit.isNotEmpty(text);
        UiToolkit.setNotInvisible(titleView, hasText);
    }

    /**
     * Sets the specified {@code resourceId} for a string resource, which will be used as the main
     * title text for this view.
     *
     * @param resourceId the string resource to be used.
     */
    public void setText(int resourceId)
    {
        titleView.setText(resourceId);
        // Shown regardless of the resource's content, unlike the String overload, which checks for
        // empty text.
        UiToolkit.setNotInvisible(titleView, true);
    }
}
