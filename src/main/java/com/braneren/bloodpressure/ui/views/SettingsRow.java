/*
 * A settings row that inflates its own layout, binds a title, a subtitle and an optional
 * separator, and fills them from the SettingsRow styled attributes. The constructor inflates the
 * layout, then binds the views, then calls setFields. Subclasses extend the row by overriding
 * getLayoutRes and setFields, and both run before the subclass constructor body. Rows are drawn
 * fully opaque when enabled and at half alpha when disabled.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;

public class SettingsRow extends LinearLayout
{
    @BindView(R.id.settings_row_title) TextView titleView;
    @BindView(R.id.settings_row_subtitle) TextView subtitleView;
    /**
     * Nullable so layouts without a separator still bind; setSeparator skips it when it is absent.
     */
    @BindView(R.id.settings_row_separator) @Nullable View separatorView;

    public SettingsRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflation must come first because binding in init looks the views up among the inflated
        // children.
        inflateLayout(context);
        init(context, attrs);
    }

    private void applyStyledFields(final Context context, final AttributeSet attrs)
    {
        final TypedArray
                styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SettingsRow);

        // Recycling in finally returns the TypedArray even if an overriding setFields throws.
        try { setFields(styledAttributes); } finally
        {
            styledAttributes.recycle();
        }
    }

    private void bindViews()
    {
        ButterKnife.bind(this);
    }

    private void inflateLayout(final Context context)
    {
        LayoutInflater.from(context)
                      .inflate(getLayoutRes(), this, true);
    }

    private void setSeparator(TypedArray styledAttributes)
    {
        if(separatorView != null)
        {
            // Defaults to false, so the separator stays visible unless hideSeparator is true.
            // Nothing here makes it visible again.
            boolean hideSeparator =  styledAttributes.getBoolean(R.styleable.SettingsRow_hideSeparator, false);

            if(hideSeparator)
                separatorView.setVisibility(View.GONE);
        }
    }

    private void setTextFields(TypedArray styledAttributes)
    {
        String title = styledAttributes.getString(R.styleable.SettingsRow_rowTitle);
        titleView.setText(title);

        String subtitle = styledAttributes.getString(R.styleable.SettingsRow_rowSubtitle);
        subtitleView.setText(subtitle);
    }

    protected void init(Context context, AttributeSet attrs)
    {
        // The views must be bound before applyStyledFields, because setFields writes into them.
        bindViews();
        applyStyledFields(context, attrs);

        // A disabled row is shown with reduced opacity.
        float alphaWhenEnabled = 1.0f;
        float alphaWhenDisabled = 0.5f;
        float alpha = isEnabled() ? alphaWhenEnabled : alphaWhenDisabled;

        setAlpha(alpha);
    }

    /**
     * Keeps alpha in step with enabled state after construction. It uses the same 1.0 and 0.5
     * values as init, so change both together.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        float alpha = enabled ? 1.0f : 0.5f;
        setAlpha(alpha);
    }

    /**
     * Overrides should call super to keep the title, subtitle and separator handling. They must
     * not keep the array, because it is recycled as soon as this returns.
     */
    protected void setFields(TypedArray styledAttributes)
    {
        setTextFields(styledAttributes);
        setSeparator(styledAttributes);
    }

    public void setSubtitle(String subtitle)
    {
        subtitleView.setText(subtitle);
    }

    protected int getLayoutRes()
    {
        return R.layout.row_settings;
    }
}
