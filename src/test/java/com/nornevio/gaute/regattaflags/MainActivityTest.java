/*
 * Each test drives MainActivity under Robolectric through small helpers: they find views in the
 * page fragment held in R.id.container or in the drawer, send clicks, menu items, key actions or
 * touches, and then settle the main looper before anything is asserted. FlagData.ITEMS is cleared
 * before each launch so that the activity fills the list itself. Menu state is read from the
 * window's options panel, so the assertions see the menu the window actually holds after it is
 * rebuilt. Saved texts are checked in the default SharedPreferences under "custom_flag_text" plus
 * the item's name.
 */
package com.nornevio.gaute.regattaflags;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nornevio.gaute.regattaflags.flagData.FlagData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, through MainActivity started as the launcher starts it. NATIVE graphics with
 * robolectric.useRealDrawTraversals (surefire's argLine) draws frames, so the drawer slides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * These are positions in FlagData.ITEMS. The tests show that position 1 has the page named
     * flagNameAP and position 5 has the page named flagNameA, where texts can be edited.
     */
    private static final int AP = 1;
    private static final int A = 5;
    private static final int B = 6;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // ITEMS is static and outlives an activity: each test starts as a new process would.
        FlagData.ITEMS.clear();
        launch();
    }

    private void launch() {
        // setup() runs the activity through create, start, resume and visible, as a launcher start
        // would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private void settle() {
        // Runs every task due within the next second, delayed ones included, so drawer slides and
        // posted UI work finish before a test looks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View page() {
        // Looked up anew on each call, so it always returns the view of whatever page fragment the
        // container holds at that moment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return page().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private EditText editor() {
        return (EditText) page().findViewById(R.id.editFlagSailingInstructions);
    }

    /** The options menu as the window holds it. */
    private boolean offered(int id) {
        // Calls the window's getPanelState through reflection, with create set to false, and reads
        // its "menu" field.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
                ClassParameter.from(boolean.class, false));
        MenuItem item = ReflectionHelpers.<Menu>getField(panel, "menu").findItem(id);
        // A missing item and a hidden item both count as not offered.
        return item != null && item.isVisible();
    }

    private void openDrawer() {
        // The home item goes to the fragment's onOptionsItemSelected, where the drawer toggle
        // handles it and opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .isDrawerOpen(activity.findViewById(R.id.navigation_drawer));
    }

    private void pick(int position) {
        ListView list = (ListView) activity.findViewById(R.id.listFlags);
        // The id is given the same value as the position. This runs the drawer's item listener,
        // which closes the drawer and reports the position to the activity.
        list.performItemClick(null, position, position);
        settle();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    private void save(String text) {
        editor().setText(text);
        // The DONE action is what stores the text. editSavesTextOnCustomizableFlagsOnly checks
        // that the key is written afterwards.
        editor().onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    private String saved(int position) {
        // Returns null when no text is stored for that item.
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("custom_flag_text" + FlagData.ITEMS.get(position).name, null);
    }

    private void fling(float toX, long millis) {
        View page = page();
        // The touch stays on the page, just inside the name text.
        float y = page.findViewById(R.id.textFlagname).getBottom() - 2;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (250 + toX) / 2, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    @Test
    public void startShowsAbout() {
        String about = activity.getString(R.string.nameAbout);
        assertEquals(about, activity.getActionBar().getTitle());
        assertEquals(about, text(R.id.textFlagname));
        assertEquals(activity.getString(R.string.flagDescAbout), text(R.id.textFlagDescription));
        assertFalse(shown(R.id.prevBtn));
        assertTrue(shown(R.id.nxtBtn));
        assertFalse(offered(R.id.action_edit));
        assertFalse(offered(R.id.action_delete));
    }

    @Test
    public void drawerListsFlagsAndPickingOneShowsIt() {
        openDrawer();
        assertTrue(drawerOpen());
        ListView list = (ListView) activity.findViewById(R.id.listFlags);
        // The height check shows that the list has room to draw once the drawer has slid open.
        assertEquals(39, list.getCount());
        assertTrue(list.getHeight() > 0);

        pick(A);
        assertFalse(drawerOpen());
        assertEquals(activity.getString(R.string.flagNameA), text(R.id.textFlagname));
        assertEquals(activity.getString(R.string.flagNameA), activity.getActionBar().getTitle());
    }

    @Test
    public void nextAndPrevStepOneFlagWithinTheList() {
        click(R.id.nxtBtn);
        assertEquals(activity.getString(R.string.flagNameAP), text(R.id.textFlagname));
        click(R.id.prevBtn);
        assertEquals(activity.getString(R.string.nameAbout), text(R.id.textFlagname));
        assertEquals(activity.getString(R.string.nameAbout), activity.getActionBar().getTitle());

        // Picking the second-to-last item and pressing next reaches the last one, where next is
        // hidden and prev is still shown.
        int last = FlagData.ITEMS.size() - 1;
        pick(last - 1);
        click(R.id.nxtBtn);
        assertEquals(activity.getString(R.string.flagName6), text(R.id.textFlagname));
        assertFalse(shown(R.id.nxtBtn));
        assertTrue(shown(R.id.prevBtn));
    }

    @Test
    public void onlyAFastFlingChangesTheFlag() {
        // A 200 px drag over 400 ms is 500 px/s, which must leave About in place. The same drag
        // over 50 ms is 4000 px/s, which must move one step to the next flag.
        fling(50, 400);
        assertEquals(activity.getString(R.string.nameAbout), text(R.id.textFlagname));
        fling(50, 50);
        assertEquals(activity.getString(R.string.flagNameAP), text(R.id.textFlagname));
    }

    @Test
    public void flagPageShowsImageAndSoundsWhereThereAreSome() {
        pick(AP);
        assertTrue(shown(R.id.imageFlag));
        assertTrue(shown(R.id.imageFlagup));
        assertEquals(activity.getString(R.string.flag2ShortSignals), text(R.id.textFlagup));
        assertTrue(shown(R.id.imageFlagdown));
        assertEquals(activity.getString(R.string.flag1ShortSignal), text(R.id.textFlagdown));
        assertEquals(activity.getString(R.string.flagDescAP), text(R.id.textFlagDescription));

        pick(A);
        assertTrue(shown(R.id.imageFlag));
        assertFalse(shown(R.id.imageFlagup));
        assertFalse(shown(R.id.textFlagup));
        assertFalse(shown(R.id.imageFlagdown));
        assertFalse(shown(R.id.textFlagdown));
    }

    @Test
    public void editSavesTextOnCustomizableFlagsOnly() {
        pick(AP);
        assertFalse(shown(R.id.editFlagSailingInstructions));
        assertFalse(offered(R.id.action_edit));

        pick(A);
        assertTrue(offered(R.id.action_edit));
        assertFalse(offered(R.id.action_delete));
        menu(R.id.action_edit);
        // Choosing edit gives the editor focus.
        assertTrue(editor().hasFocus());
        // A NEXT action is sent first. Only the DONE action sent by save is checked to store the
        // text.
        editor().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        save("Start line moved");
        assertEquals("Start line moved", saved(A));
        assertTrue(offered(R.id.action_delete));
        assertTrue(offered(R.id.action_deleteall));
    }

    @Test
    public void savedTextShowsAgainAfterRestart() {
        pick(A);
        save("Start line moved");
        // The activity is torn down and ITEMS is emptied, so the text can only come back from the
        // preferences after the relaunch.
        controller.pause().stop().destroy();
        FlagData.ITEMS.clear();

        launch();
        pick(A);
        assertEquals("Start line moved", editor().getText().toString());
    }

    @Test
    public void deleteRemovesTheShownFlagsText() {
        pick(A);
        save("Start line moved");
        menu(R.id.action_delete);
        assertEquals("", editor().getText().toString());
        assertEquals(activity.getString(R.string.toast_action_delete), ShadowToast.getTextOfLatestToast());
        // With the only text gone, delete is no longer offered.
        assertFalse(offered(R.id.action_delete));
    }

    @Test
    public void deleteAllRemovesEveryText() {
        pick(A);
        save("Start line moved");
        pick(B);
        save("Protest flag");
        // Texts are saved on two items so that one call must clear both. The editor is empty on B,
        // the page shown last.
        menu(R.id.action_deleteall);
        assertEquals("", editor().getText().toString());
        assertEquals(activity.getString(R.string.toast_action_delete_all), ShadowToast.getTextOfLatestToast());
        assertFalse(offered(R.id.action_deleteall));
    }

    @Test
    public void openingTheDrawerLoadsTheBanner() {
        openDrawer();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.linearBanner);
        // Opening the drawer reports to the activity, which must add exactly one AdView to the
        // banner.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
