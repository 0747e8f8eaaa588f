package com.braneren.bloodpressure;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.IntroFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsIntroAndSkippingReachesMainList() {
        BloodPressure splash = launchApp();
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.toString()));

        MainActivity main = startThroughIntro();
        assertNotNull(main.findViewById(R.id.entry_recycler_view));
    }
}
