/*
 * Hosts the intro slides in a ViewPager, with a paginator and a navigation bar over them; the
 * adapter's choice slide is the last one reachable by Next. After the first layout it passes the
 * measured bar sizes to the adapter as slide padding and positions the bar for the current slide.
 * If the fragment was created with loginSelected, it also posts a sticky LoginIntentRequest, once.
 * While resumed, it follows page scrolls to move the bar as the choice slide comes in and to keep
 * the paginator in step.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.IntroSlideAdapter;
import com.braneren.bloodpressure.models.requests.LoginIntentRequest;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;

import icepick.State;

public class IntroFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final int[] PAGINATOR_ELEMENT_IDS = new int[] {
            R.id.paginator_element_0,
            R.id.paginator_element_1,
            R.id.paginator_element_2,
            R.id.paginator_element_3,
    };

    private static final String KEY_LOGIN_REQUEST = "loginRequest";

    @BindView(R.id.intro_view_pager)
    ViewPager viewPager;
    @BindView(R.id.slide_navigation_container)
    View slideNavigationContainer;
    @BindView(R.id.intro_paginator)
    RadioGroup paginator;

    /**
     * Restored by Icepick, so the sticky login request is posted at most once, even after the
     * fragment is recreated.
     */
    @State
    boolean loginRequestHandled;

    private IntroSlideAdapter adapter;

    private void handleLoginRequest() {
        Bundle args = getArguments();

        // A true flag is never reassigned, so a restored fragment skips the post; without
        // arguments, or with a false argument, nothing is sent.
        if (!loginRequestHandled && args != null) {
            loginRequestHandled = args.getBoolean(KEY_LOGIN_REQUEST);

            if (loginRequestHandled) {
                EventBusToolkit.postSticky(new LoginIntentRequest());
            }
        }
    }

    private void initNavigationOffset() {
        boolean choiceSlide = viewPager.getCurrentItem() == adapter.getChoiceIndex();
        // On the choice slide, the bar and paginator are shifted by the full pager width, for
        // example 1080 pixels on a pager that wide; on other slides they sit at zero.
        int translation = choiceSlide ? viewPager.getMeasuredWidth() : 0;
        slideNavigationContainer.setTranslationX(translation);
        paginator.setTranslationX(translation);
    }

    public static IntroFragment newInstance() {
        return newInstance(false);
    }

    public static IntroFragment newInstance(boolean loginSelected) {
        IntroFragment instance = new IntroFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_LOGIN_REQUEST, loginSelected);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_intro;
    }

    @Override
    protected void initFragment(View view) {
        adapter = new IntroSlideAdapter(getChildFragmentManager());
        // Keeping every page alive stops the pager from destroying slides as the user moves
        // through them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        registerForGlobalLayout();
    }

    @OnClick
    public void moveToNextSlide() {
        int currentIndex = viewPager.getCurrentItem();

        if (currentIndex < adapter.getChoiceIndex()) {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    public boolean onBackPressed() {
        // Steps back one slide and consumes the press; on the first slide it returns false so the
        // caller handles back.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return true;
        }

        return false;
    }

    private void registerForGlobalLayout() {
        slideNavigationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                updateSlidePadding();
                initNavigationOffset();
                handleLoginRequest();
                Toolkit.removeOnGlobalLayoutListener(slideNavigationContainer, this);
            }
        });
    }

    private void updatePagination(int nthSlide) {
        // Only four paginator ids exist, so any slide shown here must have an index from 0 to 3.
        paginator.check(PAGINATOR_ELEMENT_IDS[nthSlide]);
    }

    private void updateSlidePadding() {
        int slideTextBottomPadding = slideNavigationContainer.getMeasuredHeight();
        int slideTextTopPadding = paginator.getMeasuredHeight();

        adapter.setSlidePadding(slideTextBottomPadding, slideTextTopPadding);
    }

    @Override
    public void onPause() {
        // Removed here and re-added in onResume, so the listener is registered only while the
        // fragment is resumed and never twice.
        viewPager.removeOnPageChangeListener(this);
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // On the slide just before the choice slide, the bar follows the drag: a 300-pixel swipe
        // towards the choice slide moves it 300 pixels left.
        if (position == adapter.getChoiceIndex() - 1) {
            int translation = -positionOffsetPixels;
            slideNavigationContainer.setTranslationX(translation);
            paginator.setTranslationX(translation);
        }

        adapter.setScrollOffset(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        // The choice slide leaves the paginator unchanged, so the previous dot stays checked.
        if (position != adapter.getChoiceIndex()) {
            updatePagination(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick
    public void skipToChoiceSlide() {
        viewPager.setCurrentItem(adapter.getChoiceIndex());
    }
}
