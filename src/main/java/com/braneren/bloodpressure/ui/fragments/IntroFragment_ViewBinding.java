/*
 * Binds IntroFragment's pager, navigation container and paginator, each as a required view, and
 * routes the skip and next buttons to skipToChoiceSlide and moveToNextSlide. unbind clears those
 * three fields and both listeners, then lets the parent binding clear its own.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class IntroFragment_ViewBinding extends BaseFragment_ViewBinding {
    private IntroFragment target;

    private View buttonSkipIntro;
    private View buttonNext;

    @UiThread
    public IntroFragment_ViewBinding(final IntroFragment target, View source) {
        super(target, source);

        this.target = target;

        // The typed lookup also checks the view's class, failing at bind time if the id belongs to
        // something other than a ViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'viewPager'", ViewPager.class);
        target.slideNavigationContainer = Utils.findRequiredView(source, R.id.slide_navigation_container, "field 'slideNavigationContainer'");
        target.paginator = Utils.findRequiredViewAsType(source, R.id.intro_paginator, "field 'paginator'", RadioGroup.class);

        View button;

        button = Utils.findRequiredView(source, R.id.button_skip_intro, "method 'skipToChoiceSlide'");
        buttonSkipIntro = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.skipToChoiceSlide();
            }
        });

        button = Utils.findRequiredView(source, R.id.button_next, "method 'moveToNextSlide'");
        buttonNext = button;
        // Debounced like the skip button, so a rapid double tap advances at most one slide.
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.moveToNextSlide();
            }
        });
    }

    @Override
    public void unbind() {
        IntroFragment target = this.target;
        // Calling unbind twice throws; the local copy of target lets the field be nulled first
        // while the fragment's fields are still reset.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.viewPager = null;
        target.slideNavigationContainer = null;
        target.paginator = null;

        buttonSkipIntro.setOnClickListener(null);
        buttonSkipIntro = null;

        buttonNext.setOnClickListener(null);
        buttonNext = null;

        super.unbind();
    }
}
