/*
 * Shows one flag at a time from the static list FlagData.ITEMS, chosen from a navigation drawer,
 * from next and previous buttons, or by a fling on the flag view. Each choice replaces the
 * container with a new PlaceholderFragment built for that index. The fragment's onAttach calls
 * back into onSectionAttached, which sets mPos and the title that restoreActionBar shows. mPos is
 * the state shared by the menu, edit, delete and navigation handlers. Custom sailing-instruction
 * text is saved through FlagData.setCustomText when the editor loses focus, on Done or Enter, and
 * on delete. A banner ad is created the first time it is needed and is paused, resumed and
 * destroyed along with the activity.
 */
package com.nornevio.gaute.regattaflags;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nornevio.gaute.regattaflags.flagData.FlagData;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Index into FlagData.ITEMS of the flag on screen, starting at 0. The menu, edit, delete and
     * next/prev handlers all call ITEMS.get(mPos), so it must stay within 0..size-1.
     */
    private int mPos;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;
    /**
     * Null until the first createAndLoadAds call on Gingerbread or later, which is why each
     * lifecycle override checks it before use.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ITEMS is static: fill it once per process, with the saved texts, before the drawer lists it.
        if (FlagData.ITEMS.isEmpty()) {
            FlagData.addFlagInformation(this);
            FlagData.readFromPreferences(this);
        }
        setContentView(R.layout.activity_main);

        // The drawer fragment is declared in the activity_main layout, so it can only be found
        // after setContentView has run.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Starts as the activity title and is replaced by a flag name once a fragment attaches.
        mTitle = getTitle();
        mPos = 0;

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    /**
     * Adds the banner to linearBanner only when adView is still null. Later calls reuse it and
     * only request a new ad, so repeated calls from onCreateOptionsMenu and onConfigurationChanged
     * do not stack banners. Nothing happens below Gingerbread.
     */
    private void createAndLoadAds(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.linearBanner);


            // Create the adView
            if (adView == null) {
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.admob_id));
                adView.setAdSize(AdSize.SMART_BANNER);

                bannerLayout.addView(adView);
            }

            // A fresh request is built on every call. The emulator is registered as a test device,
            // so emulator runs get test ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);

        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments

        displayFlagItem(position);
    }

    @Override
    public void onNavigationDrawerIsOpening() {
        // Hides the soft keyboard as the drawer slides over the editor.
        closeKeyboard();
    }

    /**
     * mPos is set first so that the menu refresh below already sees the new index. The commit runs
     * asynchronously, and the new fragment's onAttach later sets mPos again to the same value.
     */
    private void displayFlagItem(int position) {
        mPos = position;
        closeKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position))
                .commit();
        // Ask Android to regenerate the visibility of the menu icons
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // This makes onPrepareOptionsMenu run again, so the edit and delete items are
            // re-checked for the new flag.
            invalidateOptionsMenu();
        }
    }

    /**
     * Called from PlaceholderFragment.onAttach with the fragment's own index. It keeps the title
     * and mPos in line with the fragment that is actually attached, including one the framework
     * re-creates, not only ones shown through displayFlagItem.
     */
    public void onSectionAttached(int number) {
        mTitle = FlagData.ITEMS.get(number).name;
        mPos = number;

    }

    /**
     * Runs from onCreateOptionsMenu when the drawer is closed, which puts the flag name stored by
     * onSectionAttached in the bar.
     */
    public void restoreActionBar() {
        closeKeyboard();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each findItem can return null when the main menu was not inflated because the drawer was
        // open, hence the checks.
        MenuItem menuItem = menu.findItem(R.id.action_edit);
        if(menuItem != null) {
            menuItem.setVisible(FlagData.ITEMS.get(mPos).customizable);
        }
        menuItem = menu.findItem(R.id.action_delete );
        if(menuItem != null) {
            // Delete shows only for a non-empty stored text. For example, a customizable flag with
            // text "" shows edit but hides delete.
            String customText = FlagData.ITEMS.get(mPos).sailingInstructionsContent;
            menuItem.setVisible(customText != null && !customText.isEmpty());
        }
        menuItem = menu.findItem(R.id.action_deleteall);
        if(menuItem != null) {
            // Delete-all depends on every flag's text, not only the current one.
            menuItem.setVisible(FlagData.numCustomTexts() > 0);
        }

        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is displayed.
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // With the drawer closed, the main menu is inflated and the flag title restored. With it
        // open, the menu is left to the drawer and the banner ad is loaded.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);

            restoreActionBar();
            result=true;
        }else {
            createAndLoadAds();
            result = super.onCreateOptionsMenu(menu);
        }


        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        createAndLoadAds();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The settings item is consumed without any action.
                return true;
            case R.id.action_edit:
                onEditBtn();
                return true;
            case R.id.action_delete:
                // The editor view is passed to onDeletebtnclick, which hands it to setCustomtext.
                // There, findViewById matches the view's own id, so the editor itself works as the
                // root.
                View v = findViewById(R.id.editFlagSailingInstructions);
                onDeletebtnclick(v);
                Toast.makeText(this, getString(R.string.toast_action_delete), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_deleteall:
                v = findViewById(R.id.editFlagSailingInstructions);
                onDeleteAllClick(v);
                Toast.makeText(this, getString(R.string.toast_action_delete_all), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears every stored custom text, then rebuilds the current flag's fragment so its editor
     * shows the new value and the menu is refreshed.
     */
    private void onDeleteAllClick(View v){
        closeKeyboard();
        FlagData.deleteCustomTexts(this);
        displayFlagItem(mPos);
    }
    private void onEditBtn(){
        // Only customizable flags have a visible editor. Focus and selection go there first, so
        // openKeyboard's showSoftInput targets the editor.
        if(FlagData.ITEMS.get(mPos).customizable) {
            PlaceholderFragment pf = (PlaceholderFragment)getSupportFragmentManager().findFragmentById(R.id.container);

            pf.bringUpEditor(pf.getView());
            openKeyboard();
        }
    }

    public void onNextBtn(View v) {
        // At the last index nothing happens. The View argument is not read, and the fling listener
        // passes null.
        if(mPos < FlagData.ITEMS.size()-1) {
            displayFlagItem(mPos + 1);
        }
    }
    public void onPrevBtn(View v){
        // At index 0 nothing happens, so mPos never goes negative.
        if(mPos > 0) {
            displayFlagItem(mPos - 1);
        }
    }

    /** Called when the user clicks the delete button */
    public void onDeletebtnclick(View v) {
        // Non-customizable flags are ignored. Otherwise the stored text and the field are both
        // emptied, and the menu refresh then hides the delete item.
        if(FlagData.ITEMS.get(mPos).customizable) {
            closeKeyboard();
            PlaceholderFragment pf = (PlaceholderFragment)getSupportFragmentManager().findFragmentById(R.id.container);

            pf.setCustomtext(v,"");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                invalidateOptionsMenu();
            }
        }
    }
    @Override
    public void onPause(){
        // The ad is paused before super.onPause and resumed before super.onResume, and destroyed
        // whenever a banner exists.
        if(adView !=null){adView.pause();}
        super.onPause();
    }
    @Override
    public void onResume(){
        if(adView!=null){adView.resume();}
        super.onResume();
    }
    @Override
    public void onDestroy(){
        if(adView != null) {adView.destroy();}
        super.onDestroy();
    }
    private void closeKeyboard(){

        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only while an input method is accepting text. It then hides the keyboard using the
        // window token of the current fragment's editor.
        if(mgr.isAcceptingText()) {

            PlaceholderFragment pf = (PlaceholderFragment)getSupportFragmentManager().findFragmentById(R.id.container);
            View v = pf.getView().findViewById(R.id.editFlagSailingInstructions);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    public void openKeyboard(){
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         // The keyboard is forced visible first, then also requested for whichever view has focus,
         // normally the editor focused by bringUpEditor.
         mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
    InputMethodManager.HIDE_IMPLICIT_ONLY);
        mgr.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);

    }
    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "flag_number";

        // Fling velocity needed to change flag
        private static final int SWIPE_VELOCITY_THRESHOLD = 1000;

        /**
         * Rebuilt in each onCreateView and fed every touch on the fragment's root view.
         */
        private GestureDetectorCompat mDetector;


        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The index travels in the arguments bundle rather than a field, so it is still there
            // when the framework re-creates the fragment. Every method here reads it back from
            // getArguments.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);

            fragment.setArguments(args);

            return fragment;
        }

        /**
         * Fragments need a public no-argument constructor so the framework can re-instantiate
         * them.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // This one index drives every ITEMS lookup below, so it must be a valid position.
            int newPos = getArguments().getInt(ARG_SECTION_NUMBER);

            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            TextView textView = (TextView) rootView.findViewById(R.id.textFlagname);
            textView.setText(FlagData.ITEMS.get(newPos).name);

            textView = (TextView) rootView.findViewById(R.id.textFlagDescription);
            textView.setText(FlagData.ITEMS.get(newPos).regattaContent);

            setFlagImage(rootView, newPos);
            setSoundFields(rootView,newPos);
            setCustomField(rootView, newPos);
            enableNavButtons(rootView, newPos);

            mDetector = new GestureDetectorCompat(getActivity(),new MyGestureListener());
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The return value matters: because onDown returns true, the detector claims
                    // the gesture and goes on to receive the move and up events that make a fling.
                    return mDetector.onTouchEvent(event);
                }
            });

            return rootView;
        }

        public void setCustomtext(View rootView, String customText){
            // Saves under this fragment's own index, not the activity's mPos, and then mirrors the
            // text into the field.
            int currentFlagno = getArguments().getInt(ARG_SECTION_NUMBER);
            FlagData.setCustomText(currentFlagno, customText, getActivity());
            EditText customEdit = (EditText)rootView.findViewById(R.id.editFlagSailingInstructions);
            customEdit.setText(customText);
        }
        public void bringUpEditor(View v){
            EditText et = (EditText) v.findViewById(R.id.editFlagSailingInstructions);
            // For non-customizable flags the editor is INVISIBLE, so nothing is focused.
            if(et.getVisibility() == View.VISIBLE){
                et.requestFocus();
                et.selectAll();
            }
        }
        private void enableNavButtons(View rootView, int newPos){
            // Enable next button
            Button b =(Button) rootView.findViewById(R.id.nxtBtn);
            // With 10 items, index 9 hides next and shows prev, while index 0 hides prev. GONE
            // removes the buttons from the layout.
            if(newPos < FlagData.ITEMS.size()-1) {
                b.setVisibility(View.VISIBLE);
            } else {
                b.setVisibility(View.GONE);
            }
            // Enable prev button
            b =(Button) rootView.findViewById(R.id.prevBtn);
            if(newPos> 0) {
                b.setVisibility(View.VISIBLE);
            } else {
                b.setVisibility(View.GONE);
            }

        }

        private void setCustomField(final View rootView, int newPos) {
            // Handle custom texts

            boolean displayCustomfield =  FlagData.ITEMS.get(newPos).customizable;
            EditText customEdit = (EditText) rootView.findViewById(R.id.editFlagSailingInstructions);
            // A non-customizable flag's editor is emptied and made INVISIBLE, so it keeps its
            // space. The listeners below are attached either way.
            if(displayCustomfield) {
                // Set text from stored value (or default value if not stored)
                customEdit.setText(FlagData.ITEMS.get(newPos).sailingInstructionsContent);
                customEdit.setVisibility(View.VISIBLE);

            } else {
                customEdit.setText("");
                customEdit.setVisibility(View.INVISIBLE);
            }
            customEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {

                    EditText eView = (EditText) v;

                    // v is this fragment's own editor, so the text saved below is always this flag's.
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Focus gained forces the keyboard up for this editor.
                        imm.showSoftInput(eView, InputMethodManager.SHOW_FORCED);
                    } else {
                        // Losing focus saves whatever the field holds, so an edit is kept without
                        // pressing Done.
                        setCustomtext(rootView, eView.getText().toString());
                    }
                }
            });
            customEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // When the IME sends an action id, event can be null, so only a real Enter key
                    // event is read.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                        // Saving here can change whether delete and delete-all should show, hence
                        // the menu refresh below.
                        setCustomtext(rootView, v.getText().toString());

                        // Ask Android to regenerate the visibility of the menu icons
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the default editor handling
                    // still runs after the save.
                    return false;
                }
            });

        }
        private void setFlagImage(View rootView, int flagNumber) {
            // Handle flag image
            String flagDrawable = FlagData.ITEMS.get(flagNumber).drawing;
            // getIdentifier returns 0 when no drawable has that name in the app package. The image
            // is then made INVISIBLE rather than left showing an old picture.
            int flagImageId = getResources().getIdentifier(flagDrawable, "drawable","com.nornevio.gaute.regattaflags");
            ImageView flagImageView = null;
            if(flagImageId > 0) {

                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlag);
                flagImageView.setVisibility(View.VISIBLE);
                flagImageView.setImageResource(flagImageId);
            }else {
                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlag);
                flagImageView.setVisibility(View.INVISIBLE);

            }
        }

        private void setSoundFields(View rootView, int newPos) {
            // Handle sounds
            boolean hasSoundUp = FlagData.ITEMS.get(newPos ).soundRaise != null;
            boolean hasSoundDown = FlagData.ITEMS.get(newPos ).soundLower != null;
            ImageView flagImageView = null;
            TextView flagSound = null;
            if(hasSoundUp) {
                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlagup);
                flagImageView.setVisibility(View.VISIBLE);
                flagSound= (TextView) rootView.findViewById(R.id.textFlagup);
                flagSound.setText(FlagData.ITEMS.get(newPos).soundRaise);
                flagSound.setVisibility(View.VISIBLE);

            } else {
                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlagup);
                flagImageView.setVisibility(View.INVISIBLE);
                flagSound= (TextView) rootView.findViewById(R.id.textFlagup);
                flagSound.setVisibility(View.INVISIBLE);
            }



            if(hasSoundDown) {
                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlagdown);
                flagImageView.setVisibility(View.VISIBLE);
                flagSound= (TextView) rootView.findViewById(R.id.textFlagdown);
                flagSound.setText(FlagData.ITEMS.get(newPos).soundLower);
                flagSound.setVisibility(View.VISIBLE);

            } else {
                flagImageView = (ImageView) rootView.findViewById(R.id.imageFlagdown);
                flagImageView.setVisibility(View.INVISIBLE);
                flagSound= (TextView) rootView.findViewById(R.id.textFlagdown);
                flagSound.setVisibility(View.INVISIBLE);
            }



        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true here is needed, or the detector would not report the fling that
                // follows.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2,
                                   float velocityX, float velocityY) {
                // A diagonal fling counts only along its faster axis, so it cannot meet both the
                // next and the prev test.
                if (Math.abs(velocityX) > Math.abs(velocityY)) { velocityY = 0; } else { velocityX = 0; }
                onNextNavigation(velocityX, velocityY);
                onPrevNavigation(velocityX, velocityY);
                return true;
            }
            private void onNextNavigation(float velocityX, float velocityY){
                // A left fling (negative X) or a downward one (positive Y) faster than 1000 pixels
                // per second moves to the next flag. For example, vx=-1500 and vy=300 has vy
                // zeroed and goes next.
                if(velocityX < -SWIPE_VELOCITY_THRESHOLD || velocityY > SWIPE_VELOCITY_THRESHOLD){
                    ((MainActivity)getActivity()).onNextBtn(null);
                }
            }
            private void onPrevNavigation(float velocityX, float velocityY){
                // A right or upward fling beyond the same threshold moves back. For example,
                // vx=200 and vy=-1200 has vx zeroed, and vy below -1000 goes to the previous flag.
                if(velocityX > SWIPE_VELOCITY_THRESHOLD || velocityY < -SWIPE_VELOCITY_THRESHOLD){
                    ((MainActivity)getActivity()).onPrevBtn(null);
                }
            }
        }
    }
}
