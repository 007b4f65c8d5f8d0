/*
 * Checks that Utilities.getShamsidate turns a Gregorian year, month and day into an unpadded
 * "year/month/day" Solar Hijri string around Nowruz, at a leap year's end and for 1 January 2000.
 */
package com.galroria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tools.Utilities;

public class UtilitiesTest {

    @Test
    public void shamsiDatesAroundNowruzAndLeapYears() {
        assertEquals("1403/1/1", Utilities.getShamsidate(2024, 3, 20));
        assertEquals("1402/12/29", Utilities.getShamsidate(2024, 3, 19));
        // 1403 is a leap year, so 20 March 2025 is still its 30th of Esfand and Nowruz falls a day
        // later than in 2024.
        assertEquals("1403/12/30", Utilities.getShamsidate(2025, 3, 20));
        assertEquals("1404/1/1", Utilities.getShamsidate(2025, 3, 21));
        assertEquals("1403/7/1", Utilities.getShamsidate(2024, 9, 22));
        assertEquals("1378/10/11", Utilities.getShamsidate(2000, 1, 1));
    }
}
