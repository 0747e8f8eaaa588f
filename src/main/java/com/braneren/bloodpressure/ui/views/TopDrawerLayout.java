/*
 * A panel that slides in from the top and back out. isDisplayed is the state: when it is false,
 * the top margin is minus the screen height, which places the panel above the screen; when it is
 * true, the margin is zero. toggleDisplay flips the state at once and starts a slide animation,
 * and a shared listener times the margin change. The panel moves into place when the show
 * animation starts and moves off screen when the hide animation ends, so the hide animation plays
 * in view. Layout passes and state restore reapply the margin for the current state.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.braneren.bloodpressure.R;

import icepick.Icepick;
import icepick.State;

public class TopDrawerLayout extends LinearLayout
{
    /**
     * The display height in pixels, read once at construction and used as the hidden offset.
     */
    private int screenHeight;

    private Animation.AnimationListener animationListener;
    private Animation hideAnimation;
    private Animation showAnimation;

    @State boolean isDisplayed = false;

    public TopDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;

        // Starts invisible, so nothing shows until a toggle or a restore of a displayed state
        // makes it visible.
        setVisibility(INVISIBLE);
    }

    private Animation loadAnimation(int animationId)
    {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
        // Both animations share one listener, which branches on isDisplayed.
        animation.setAnimationListener(getAnimationListener());

        return animation;
    }

    private void updateMargin()
    {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Only layout params that carry margins are handled; for any other kind, this method does
        // nothing.
        if(layoutParams instanceof MarginLayoutParams)
        {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;

            // For example, with a 1920-pixel-tall display, a hidden panel gets a top margin of
            // -1920 and a shown one gets 0.
            int margin = isDisplayed ? 0 : -screenHeight;

            // Skipping an unchanged margin avoids setLayoutParams and the new layout request it
            // triggers, which matters because onLayout calls this on every pass.
            if(marginLayoutParams.topMargin != margin)
            {
                marginLayoutParams.setMargins(0, margin, 0, 0);
                setLayoutParams(layoutParams);
            }
        }
    }

    private Animation.AnimationListener getAnimationListener()
    {
        if(animationListener == null)
            animationListener = new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // toggleDisplay has already set isDisplayed to false, so the panel moves off
                    // screen only after the hide animation finishes.
                    if(!isDisplayed)
                        updateMargin();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation)
                {
                    // isDisplayed is already true here, so the panel moves into place as the show
                    // animation begins.
                    if(isDisplayed)
                        updateMargin();
                }
            };

        return animationListener;
    }

    private Animation getHideAnimation()
    {
        if(hideAnimation == null)
        {
            // Loaded on first use and reused for every later hide.
            hideAnimation = loadAnimation(R.anim.slide_out_top);
        }

        return hideAnimation;
    }

    private Animation getShowAnimation()
    {
        if(showAnimation == null)
        {
            // Loaded on first use and reused for every later show.
            showAnimation = loadAnimation(R.anim.slide_in_top);
        }

        return showAnimation;
    }

    /**
     * Reverses the current display state of this view.
     * <p>
     * The state is maintained internally and toggled immediately when this method is executed. Note
     * that an animation will temporarily delay applying updates to the margin for the view.
     */
    public void toggleDisplay()
    {
        // Made visible on every toggle because the view starts INVISIBLE. Once hidden again, it
        // stays VISIBLE but is offset above the screen by its margin.
        setVisibility(VISIBLE);

        Animation animation = isDisplayed ? getHideAnimation() : getShowAnimation();
        // Flipped before startAnimation so the listener callbacks see the new state.
        isDisplayed = !isDisplayed;
        startAnimation(animation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied after each layout pass, so the margin matches isDisplayed when the parent
        // first lays the view out.
        updateMargin();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // isDisplayed is restored first, so updateMargin and the visibility check use the saved
        // value. A restored hidden panel keeps the INVISIBLE set at construction.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));

        // Ensure that the layout is correct for current display state
        updateMargin();

        if(isDisplayed)
            setVisibility(VISIBLE);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }
}
