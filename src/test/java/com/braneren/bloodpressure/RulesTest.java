/*
 * Checks model rules without the UI. It classifies readings against the default pressure limits
 * and keeps the times of day when a null list is given. It also reads a string "true" through the
 * Gson instance from NetworkClient. clearDataCache runs first in the range tests so that defaults
 * are used, not values cached by an earlier test in the same process.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braneren.bloodpressure.managers.network.NetworkClient;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.network.HubResponse;

import java.util.ArrayList;

import org.junit.Test;

/** Rules of the first commit's models. */
public class RulesTest extends AppTestBase {

    @Test
    public void pressureRangeOfAReadingFollowsTheDefaultLimits() {
        BloodPressureApplication.clearDataCache();
        // With no systolic value, a diastolic of 80 is still classified as TOO_LOW.
        assertEquals(PressureRanges.TOO_LOW, PressureRanges.getRange(null, 80f));
        // 89/59 falls under the limit of the lowest range on both values.
        assertEquals(PressureRanges.TOO_LOW, PressureRanges.getRange(89f, 59f));
        // the two lowest ranges exclude their limit, the others include it
        assertEquals(PressureRanges.LOW_NORMAL, PressureRanges.getRange(90f, 59f));
        assertEquals(PressureRanges.NORMAL, PressureRanges.getRange(110f, 69f));
        assertEquals(PressureRanges.NORMAL, PressureRanges.getRange(120f, 80f));
        assertEquals(PressureRanges.PREHYPERTENSION, PressureRanges.getRange(120f, 81f));
        assertEquals(PressureRanges.PREHYPERTENSION, PressureRanges.getRange(139f, 89f));
        // the higher of the two values decides
        assertEquals(PressureRanges.HYPERTENSION_STAGE_2, PressureRanges.getRange(100f, 100f));
        // Systolic 180 alone lifts the range to stage 3, even though diastolic 60 is low.
        assertEquals(PressureRanges.HYPERTENSION_STAGE_3, PressureRanges.getRange(180f, 60f));
    }

    @Test
    public void timesOfDayStayAsTheyAreOnANullList() {
        BloodPressureApplication.clearDataCache();
        // The cast picks the overload that takes an ArrayList<Time>.
        TimeOfDayRanges.updateRanges((ArrayList<Time>) null);
        // Index 3 still holds its default time after the null update.
        assertEquals("22:00", TimeOfDayRanges.getRange(3));
    }

    @Test
    public void hubBooleanReadsTheStringTrueAsTrue() {
        // createGson turns the JSON string "true" into the boolean success.
        assertTrue(NetworkClient.createGson().fromJson("{\"success\":\"true\"}", HubResponse.class).isSuccess());
    }
}
