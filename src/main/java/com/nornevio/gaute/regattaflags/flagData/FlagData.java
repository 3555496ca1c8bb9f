/*
 * Holds an in-memory list of signal flag entries built from Android string resources, and lets the
 * user attach a custom text to each entry that is kept in the default SharedPreferences.
 * addFlagInformation fills the shared static ITEMS list. readFromPreferences, deleteCustomTexts,
 * setCustomText and numCustomTexts then walk or index that same list, so they see nothing until it
 * has been filled. Each custom text is stored under a key made of a fixed prefix plus the entry's
 * display name. It is also mirrored into the entry's sailingInstructionsContent field, which is
 * what numCustomTexts counts.
 */
package com.nornevio.gaute.regattaflags.flagData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.nornevio.gaute.regattaflags.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlagData {
    /**
     * Static and shared by every caller. addFlagInformation appends without clearing, so calling
     * it twice yields each entry twice. Positions in this list are the itemNo indices that
     * setCustomText expects.
     */
    public static List<FlagItem> ITEMS = new ArrayList<FlagItem>();
    public static Map<String, FlagItem> ITEM_MAP = new HashMap<String, FlagItem>();

	/**
	 * Prefix for preference keys with the flag's display name appended, so an entry named "Alpha"
	 * would be stored under "custom_flag_textAlpha". Because the name comes from a string
	 * resource, the key follows the current resource value of that name.
	 */
	private static final String PREF_CUSTOMTEXT = "custom_flag_text";

    /**
     * One flag entry whose values are set only by the constructor and by direct field writes.
     * sailingInstructionsContent starts as null until a custom text is loaded or set.
     */
    public static class FlagItem {
        public String maritimeContent;
        public String sailingInstructionsContent;
        public String id;
        public String regattaContent;
        public String name;
		public String drawing;
		public String soundLower;
		public String soundRaise;
		/**
		 * Boxed Boolean; addFlagInformation passes an explicit true or false for every entry.
		 */
		public Boolean customizable;
		
        /**
         * The content argument is stored as regattaContent. The sound arguments come raise first,
         * then lower, while the fields are assigned in the opposite order, so callers must keep
         * the parameter order rather than the field order.
         */
        public FlagItem(String id, String name, String drawing, String content, Boolean customizable, String soundRaise, String soundLower) {
            this.id = id;
            this.regattaContent = content;
            this.name = name;
			this.drawing = drawing;
			this.soundLower = soundLower;
			this.soundRaise = soundRaise;
			this.customizable = customizable;
        }

        @Override
        public String toString() {
            // Returning the display name lets the item appear by that name wherever its string
            // form is used.
            return name;
        }
    }

	/**
	 * Copies each stored custom text back into the matching entry after the list has been filled.
	 * Entries without a stored value keep whatever sailingInstructionsContent they already hold.
	 */
	public static void readFromPreferences(Activity curActivity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(curActivity);
		for (int i = 0; i < ITEMS.size(); i++) {
			String flagName = ITEMS.get(i).name;
			// Looks up the key built from the prefix and this entry's display name, with "" as the
			// default when nothing is stored.
			String customText = sp.getString(PREF_CUSTOMTEXT + flagName, "");
			if (customText != "")
				ITEMS.get(i).sailingInstructionsContent = customText;
			
		}
	}
	
	/**
	 * Resets custom texts to the empty string and removes the matching preference keys, so a later
	 * readFromPreferences finds nothing to restore.
	 */
	public static void deleteCustomTexts(Activity curActivity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(curActivity);
		for (int i = 0; i < ITEMS.size(); i++) {
			String flagName = ITEMS.get(i).name;
			if (ITEMS.get(i).sailingInstructionsContent != "") {
				ITEMS.get(i).sailingInstructionsContent = "";
				// apply() writes to disk asynchronously and is used on Honeycomb and later. Older
				// releases fall back to commit(), which writes synchronously; its result is
				// ignored here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					sp.edit().remove(PREF_CUSTOMTEXT + flagName).apply();
				else
					sp.edit().remove(PREF_CUSTOMTEXT + flagName).commit();
			}
		}
	}
	
	/**
	 * itemNo is a position in ITEMS, so an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException before anything is stored. The in-memory field is updated first,
	 * even when newText is null or empty.
	 */
	public static void setCustomText(int itemNo, String newText, Activity curActivity) {
		String flagName = ITEMS.get(itemNo).name;
		ITEMS.get(itemNo).sailingInstructionsContent = newText;
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(curActivity);
		// A null or empty text removes the stored key rather than saving an empty value.
		// numCustomTexts and later loads therefore both treat the entry as having no custom text.
		if (newText != null && !newText.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				sp.edit().putString(PREF_CUSTOMTEXT + flagName, newText).apply();
			else
                sp.edit().putString(PREF_CUSTOMTEXT + flagName, newText).commit();
		} else { // It should be deleted
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				sp.edit().remove(PREF_CUSTOMTEXT + flagName).apply();
			else
				sp.edit().remove(PREF_CUSTOMTEXT + flagName).commit();
		}
	}
	
	/**
	 * Counts entries whose sailingInstructionsContent is neither null nor empty. With custom texts
	 * set on only two entries the result is 2, and it is 0 before the list has been filled.
	 */
	public static int numCustomTexts() {
		int numTexts = 0;
		for (int i = 0; i < ITEMS.size(); i++) {
			if (ITEMS.get(i).sailingInstructionsContent != null && !ITEMS.get(i).sailingInstructionsContent.isEmpty()) {
				numTexts++;
			}
		}
		return numTexts;
	}
	
    private static void addItem(FlagItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

	/**
	 * Appends the fixed set of entries in display order, starting with the "About" entry at index
	 * 0, followed by the flag entries. Every name, description and sound text is read from the
	 * given Context's string resources, so the texts follow the current resource configuration.
	 */
	public static void addFlagInformation(Context ctx) {
        // Arguments are id, display name, drawing name, description, customizable flag, raise
        // sound text and lower sound text. null is passed where an entry has no raise or lower
        // sound text.
        ITEMS.add(new FlagItem("About", ctx.getString(R.string.nameAbout), "ic_launcher", ctx.getString(R.string.flagDescAbout), false, null, null));
        ITEMS.add(new FlagItem("AP", ctx.getString(R.string.flagNameAP), "ap", ctx.getString(R.string.flagDescAP), false, ctx.getString(R.string.flag2ShortSignals), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("AP+H", ctx.getString(R.string.flagNameAPH), "aph", ctx.getString(R.string.flagDescAPH), false, ctx.getString(R.string.flag2ShortSignals), null));
        ITEMS.add(new FlagItem("AP+A", ctx.getString(R.string.flagNameAPA), "apa", ctx.getString(R.string.flagDescAPA), false, ctx.getString(R.string.flag2ShortSignals), null));
        ITEMS.add(new FlagItem("First Substitute", ctx.getString(R.string.flagNameFirstSub), "general", ctx.getString(R.string.flagDescFirstSub), false, ctx.getString(R.string.flag2ShortSignals), ctx.getString(R.string.flag1ShortSignal)));
        // Letter flags set customizable one by one. For example, A is true while M, N, P, S, X and
        // Z are false.
        ITEMS.add(new FlagItem("A", ctx.getString(R.string.flagNameA), "alfa", ctx.getString(R.string.flagDescA), true, null, null));
        ITEMS.add(new FlagItem("B", ctx.getString(R.string.flagNameB), "bravo", ctx.getString(R.string.flagDescB), true, null, null));
        ITEMS.add(new FlagItem("C", ctx.getString(R.string.flagNameC), "charlie", ctx.getString(R.string.flagDescC), true, ctx.getString(R.string.flagRepetetiveSignals), null));
        ITEMS.add(new FlagItem("D", ctx.getString(R.string.flagNameD), "delta", ctx.getString(R.string.flagDescD), true, null, null));
        ITEMS.add(new FlagItem("E", ctx.getString(R.string.flagNameE), "echo", ctx.getString(R.string.flagDescE), true, null, null));
        ITEMS.add(new FlagItem("F", ctx.getString(R.string.flagNameF), "foxtrot", ctx.getString(R.string.flagDescF), true, null, null));
        ITEMS.add(new FlagItem("G", ctx.getString(R.string.flagNameG), "golf", ctx.getString(R.string.flagDescG), true, null, null));
        ITEMS.add(new FlagItem("H", ctx.getString(R.string.flagNameH), "hotel", ctx.getString(R.string.flagDescH), true, ctx.getString(R.string.flag2ShortSignals), null));
        ITEMS.add(new FlagItem("I", ctx.getString(R.string.flagNameI), "india", ctx.getString(R.string.flagDescI), true, ctx.getString(R.string.flag1ShortSignal), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("J", ctx.getString(R.string.flagNameJ), "juliet", ctx.getString(R.string.flagDescJ), true, null, null));
        ITEMS.add(new FlagItem("K", ctx.getString(R.string.flagNameK), "kilo", ctx.getString(R.string.flagDescK), true, null, null));
        ITEMS.add(new FlagItem("L", ctx.getString(R.string.flagNameL), "lima", ctx.getString(R.string.flagDescL), true, ctx.getString(R.string.flag1ShortSignal), null));
        ITEMS.add(new FlagItem("M", ctx.getString(R.string.flagNameM), "mike", ctx.getString(R.string.flagDescM), false, ctx.getString(R.string.flagRepetetiveSignals), null));
        ITEMS.add(new FlagItem("N", ctx.getString(R.string.flagNameN), "november", ctx.getString(R.string.flagDescN), false, ctx.getString(R.string.flag1ShortSignal), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("O", ctx.getString(R.string.flagNameO), "oscar", ctx.getString(R.string.flagDescO), true, null, null));
        ITEMS.add(new FlagItem("P", ctx.getString(R.string.flagNameP), "papa", ctx.getString(R.string.flagDescP), false, ctx.getString(R.string.flag1ShortSignal), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("Q", ctx.getString(R.string.flagNameQ), "quebec", ctx.getString(R.string.flagDescQ), true, ctx.getString(R.string.flagUpQ), null));
        ITEMS.add(new FlagItem("R", ctx.getString(R.string.flagNameR), "romeo", ctx.getString(R.string.flagDescR), true, null, null));
        ITEMS.add(new FlagItem("S", ctx.getString(R.string.flagNameS), "sierra", ctx.getString(R.string.flagDescS), false, ctx.getString(R.string.flag2ShortSignals), null));
        ITEMS.add(new FlagItem("T", ctx.getString(R.string.flagNameT), "tango", ctx.getString(R.string.flagDescT), true, null, null));
        ITEMS.add(new FlagItem("U", ctx.getString(R.string.flagNameU), "uniform", ctx.getString(R.string.flagDescU), true, null, null));
        ITEMS.add(new FlagItem("V", ctx.getString(R.string.flagNameV), "victor", ctx.getString(R.string.flagDescV), true, null, null));
        ITEMS.add(new FlagItem("W", ctx.getString(R.string.flagNameW), "whiskey", ctx.getString(R.string.flagDescW), true, null, null));
        ITEMS.add(new FlagItem("X", ctx.getString(R.string.flagNameX), "xray", ctx.getString(R.string.flagDescX), false, ctx.getString(R.string.flag1ShortSignal), null));
        ITEMS.add(new FlagItem("Y", ctx.getString(R.string.flagNameY), "yankee", ctx.getString(R.string.flagDescY), true, ctx.getString(R.string.flag1ShortSignal), null));
        ITEMS.add(new FlagItem("Z", ctx.getString(R.string.flagNameZ), "zulu", ctx.getString(R.string.flagDescZ), false, ctx.getString(R.string.flag1ShortSignal), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("Black", ctx.getString(R.string.flagNameBlack), "black", ctx.getString(R.string.flagDescBlack), false, ctx.getString(R.string.flag1ShortSignal), ctx.getString(R.string.flag1ShortSignal)));
        ITEMS.add(new FlagItem("Blue", ctx.getString(R.string.flagNameBlue), "blue", ctx.getString(R.string.flagDescBlue), true, ctx.getString(R.string.flagUpBlue), null));
        // Entries "1" to "6" are all customizable and carry no sound texts.
        ITEMS.add(new FlagItem("1", ctx.getString(R.string.flagName1), "p1", ctx.getString(R.string.flagDesc1), true, null, null));
        ITEMS.add(new FlagItem("2", ctx.getString(R.string.flagName2), "p2", ctx.getString(R.string.flagDesc2), true, null, null));
        ITEMS.add(new FlagItem("3", ctx.getString(R.string.flagName3), "p3", ctx.getString(R.string.flagDesc3), true, null, null));
        ITEMS.add(new FlagItem("4", ctx.getString(R.string.flagName4), "p4", ctx.getString(R.string.flagDesc4), true, null, null));
        ITEMS.add(new FlagItem("5", ctx.getString(R.string.flagName5), "p5", ctx.getString(R.string.flagDesc5), true, null, null));
        ITEMS.add(new FlagItem("6", ctx.getString(R.string.flagName6), "p6", ctx.getString(R.string.flagDesc6), true, null, null));
    }
}
