/*
 * Checks FlagData's rules for saved sailing-instruction texts against the default
 * SharedPreferences of a freshly set-up MainActivity. ITEMS is cleared first so that the activity
 * reloads the list, and stored() tests whether the preference key for an item exists.
 */
package com.nornevio.gaute.regattaflags.flagData;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nornevio.gaute.regattaflags.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** FlagData's rules for the saved sailing-instruction texts, on the list MainActivity loads. */
@RunWith(RobolectricTestRunner.class)
public class FlagDataTest {
    private MainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void start() {
        FlagData.ITEMS.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private boolean stored(int itemNo) {
        return preferences.contains("custom_flag_text" + FlagData.ITEMS.get(itemNo).name);
    }

    @Test
    public void emptyOrNullTextRemovesTheSavedKey() {
        FlagData.setCustomText(5, "Start line moved", activity);
        assertTrue(stored(5));
        // An empty string removes the key instead of storing an empty value.
        FlagData.setCustomText(5, "", activity);
        assertFalse(stored(5));

        FlagData.setCustomText(6, "Protest flag", activity);
        // Null also removes the key, and it leaves the in-memory content null.
        FlagData.setCustomText(6, null, activity);
        assertFalse(stored(6));
        assertNull(FlagData.ITEMS.get(6).sailingInstructionsContent);
    }

    @Test
    public void numCustomTextsCountsOnlyNonEmptyTexts() {
        FlagData.setCustomText(5, "Start line moved", activity);
        FlagData.setCustomText(6, "", activity);
        FlagData.setCustomText(7, null, activity);
        // Of the three calls, only position 5 gets a non-empty text, so the count is 1.
        assertEquals(1, FlagData.numCustomTexts());
    }

    @Test
    public void deleteCustomTextsClearsMemoryAndPreferences() {
        FlagData.setCustomText(5, "Start line moved", activity);
        FlagData.setCustomText(6, "Protest flag", activity);
        // One call must clear the count in memory and both keys in the preferences.
        FlagData.deleteCustomTexts(activity);
        assertEquals(0, FlagData.numCustomTexts());
        assertFalse(stored(5));
        assertFalse(stored(6));
    }
}
