/*
 * Main screen that hosts one fragment container switched by a bottom navigation bar, under a
 * collapsing toolbar that holds an ad image slider and a floating edit button. onCreate registers
 * with EventBus, binds the views, wires the listeners, shows the dashboard and requests ads; when
 * a NewsEventBus event later carries an ad list, GetDataResponse appends a language-specific
 * default slide and then one slide per ad. The edit button and the profile screen talk only
 * through EventBus: a click posts OnEditClickEvent or OnSaveEditClickEvent, and OnFinishEditEvent
 * resets the button. The add-ticket fragment's state is captured whenever a navigation item
 * replaces it and is restored the next time the centre button opens it.
 */
package com.quavitec.crm.MainScreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.squareup.picasso.Picasso;
import com.quavitec.crm.EventBusEvents.NewsEventBus;
import com.quavitec.crm.EventBusEvents.OnEditClickEvent;
import com.quavitec.crm.EventBusEvents.OnFinishEditEvent;
import com.quavitec.crm.EventBusEvents.OnSaveEditClickEvent;
import com.quavitec.crm.EventBusEvents.OpenTicketsFragmentEvent;
import com.quavitec.crm.MainScreen.AddTickets.AddTicketsFragment;
import com.quavitec.crm.MainScreen.DashBoard.DashBoardFragment;
import com.quavitec.crm.MainScreen.More.MoreFragment;
import com.quavitec.crm.MainScreen.Profile.ProfileFragment;
import com.quavitec.crm.MainScreen.Tickets.TicketsFragment;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.GeneralDataAds;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.LocationObject;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainScreenActivity extends BaseActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private SliderLayout mAdsSlider;
    LinearLayout WebSite_Location_Layout;
    SpaceNavigationView spaceNavigationView;
    FloatingActionButton btnEditProfile;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout appBarLayout;
    /**
     * True means the next button click starts editing; false means it asks to save. Only
     * OnFinishEditEvent sets it back to true.
     */
    boolean isEdit = true;
    /**
     * Instance state of the last AddTicketsFragment left through a navigation item. It stays set
     * once captured and is applied to every later add-ticket fragment.
     */
    Fragment.SavedState savedState;
    Menu menu;
    /**
     * Tag under which the add-ticket fragment is added, so savedFragmentState can find it again.
     */
    String ADD_FRAGMENT_TAG = "ADD_FRAGMENT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Registered for the activity's whole life and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        DefineToolbar(getString(R.string.dashboard),true);
        // Must run before the three setup calls below, because they dereference the fields it
        // fills.
        DefineViews();
        collapseToolbarSettings();
        DefineBottomNav();
        getAds();

        setonEditFloatAction();
    }


    private void setonEditFloatAction() {
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click in save mode changes neither isEdit nor the icon, so repeated
                // clicks post repeated save events until OnFinishEditEvent arrives.
                if (isEdit) {
                    isEdit = false;
                    EventBus.getDefault().post(new OnEditClickEvent());
                    btnEditProfile.setImageResource(R.drawable.ic_save);
                } else {
                    EventBus.getDefault().post(new OnSaveEditClickEvent());
                }
            }
        });
    }

    private void getAds() {
        // When offline, only a toast is shown, and the slider stays empty: even the default slide
        // is added only from AddAdsToSlider.
        if (ConnectionDetector.isConnectingToInternet(context)) {
            ServerRequestManager manager = new ServerRequestManager(ServerRequestManager.GET_ADS_REQSTCODE, context);
            // No result is read here. Slides are built only when a NewsEventBus event carrying ads
            // reaches GetDataResponse.
            manager.getAds(user.getCountryCode());

        } else
            Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

    }


    private void collapseToolbarSettings() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // menu is null until onCreateOptionsMenu runs, so offset changes before that are
                // ignored.
                if (menu != null) {
                    // verticalOffset goes negative as the bar collapses. With a scroll range of
                    // 300, an offset of -300 gives 300 - 300 = 0, which means fully collapsed.
                    if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                        menu.getItem(0).setVisible(false);
                    } else {
                        menu.getItem(0).setVisible(false);

                    }
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_new, menu);
        // Kept so the offset listener can reach item 0 of the toolbar menu.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Returns true for every item, so each selection counts as handled whatever the superclass
        // does.
        return true;
    }

    private void AddAdsToSlider(List<GeneralDataAds> generalDataAds) {
        // Runs on each call, so the default slide comes before this batch of ads, and each later
        // ads event appends another default slide plus its ads.
        addDefaultSlide();
        for (int i = 0; i < generalDataAds.size(); i++) {

            DefaultSliderView sliderView = new DefaultSliderView(this);
            Bundle bundle = new Bundle();
            bundle.putString("website", generalDataAds.get(i).getImgAction());
            // The image URL is built from the user's country code and the ad's image path; the
            // ad's image action travels in the bundle under "website".
            sliderView
                    .image(getAdsImageUrl(user.getCountryCode(), generalDataAds.get(i).getImgPath()))
                    .bundle(bundle)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            sliderView.setPicasso(Picasso.get());

            mAdsSlider.addSlider(sliderView);
        }

        mAdsSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mAdsSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAdsSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide is shown for 4500 ms before the slider moves on.
        mAdsSlider.setDuration(4500);
        mAdsSlider.addOnPageChangeListener(this);

    }

    private void addDefaultSlide() {
        // Every case uses the key "map", so the map holds at most one slide. For a language id
        // outside 1 to 4 it stays empty and the loop below adds nothing.
        HashMap<String, LocationObject> slidersList = new HashMap<>();

        // Language ids: 1 Arabic, 2 English, 3 French, 4 Turkish
        switch (getLanguageId()) {
            case 1:
                // The default slide has an empty latitude, longitude and website; only its
                // drawable is used for the image.
                slidersList.put("map", getLocationObject(R.drawable.defaultslider_ar, "", "", ""));
                break;
            case 2:
                slidersList.put("map", getLocationObject(R.drawable.defaultslider_en, "", "", ""));
                break;
            case 3:
                slidersList.put("map", getLocationObject(R.drawable.defaultslider_fr, "", "", ""));
                break;
            case 4:
                slidersList.put("map", getLocationObject(R.drawable.defaultslider_tr, "", "", ""));
                break;
        }

        for (String name : slidersList.keySet()) {
            DefaultSliderView sliderView = new DefaultSliderView(this);
            Bundle bundle = new Bundle();
            // The bundle carries the location, website and key name with the slide, alongside the
            // drawable image.
            bundle.putString("locationlat", slidersList.get(name).getLocationLat());
            bundle.putString("locationlongt", slidersList.get(name).getLocationLong());
            bundle.putString("website", slidersList.get(name).getWebsiteUrl());
            bundle.putString("name", name);
            sliderView
                    .image(slidersList.get(name).getDrawableId())
                    .bundle(bundle)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            sliderView.setPicasso(Picasso.get());

            mAdsSlider.addSlider(sliderView);
        }
    }


    /**
     * Packs a drawable id, coordinates and website into a LocationObject for the default slide.
     */
    private LocationObject getLocationObject(int drawableId, String lat, String Long, String website) {
        LocationObject object = new LocationObject();
        object.setDrawableId(drawableId);
        object.setWebsiteUrl(website);
        object.setLocationLat(lat);
        object.setLocationLong(Long);
        return object;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    private void DefineViews() {
        collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        mAdsSlider = findViewById(R.id.slider);
        WebSite_Location_Layout = findViewById(R.id.website_location_layout);
        btnEditProfile = findViewById(R.id.floatingActionButton);

    }

    private void savedFragmentState() {
        // findFragmentByTag returns null unless an add-ticket fragment is currently added, so
        // state is captured only when leaving the add-ticket screen. Callers run this before their
        // replace, while that fragment is still attached.
        AddTicketsFragment addFragment = (AddTicketsFragment) getSupportFragmentManager().findFragmentByTag(ADD_FRAGMENT_TAG);
        if (addFragment!=null){
            savedState = getSupportFragmentManager().saveFragmentInstanceState(addFragment);
        }

    }

    private void DefineBottomNav() {
        spaceNavigationView = findViewById(R.id.space);
        // Items show icons only, and their titles are empty strings.
        spaceNavigationView.showIconOnly();
        // Left to right, so the items keep the same order under right-to-left languages.
        spaceNavigationView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Items get indexes 0 to 3 in the order added, and onItemClick's branches depend on this
        // order.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_dashboard));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_tickets));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_profile));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_more));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                btnEditProfile.setVisibility(View.GONE);
                collapsingToolbarLayout.setTitle(getString(R.string.add_ticket));
                spaceNavigationView.changeCurrentItem(-1);
                appBarLayout.setExpanded(true);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                AddTicketsFragment addFragment = new AddTicketsFragment();
                // setInitialSavedState must be called before the fragment is added, which is why
                // it comes before the replace below.
                if (savedState != null)
                    addFragment.setInitialSavedState(savedState);
                // The tag is what lets savedFragmentState find this fragment later.
                fragmentTransaction.replace(R.id.fragment, addFragment, ADD_FRAGMENT_TAG);
                fragmentTransaction.commit();


            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Each branch saves the add-ticket state first, sets the edit button, title and
                // expanded bar, then replaces the container with a new fragment instance.
                if (itemIndex == 0) {
                    savedFragmentState();
                    btnEditProfile.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(getString(R.string.dashboard));
                    appBarLayout.setExpanded(true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, new DashBoardFragment());
                    fragmentTransaction.commit();

                }
                if (itemIndex == 1) {
                    savedFragmentState();
                    btnEditProfile.setVisibility(View.GONE);
                    appBarLayout.setExpanded(true);
                    collapsingToolbarLayout.setTitle(getString(R.string.tickets));
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, new TicketsFragment());
                    fragmentTransaction.commit();

                }
                if (itemIndex == 2) {
                    savedFragmentState();
                    // Profile is the only screen that shows the edit button.
                    btnEditProfile.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(true);
                    collapsingToolbarLayout.setTitle(getString(R.string.profile));
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, new ProfileFragment());
                    fragmentTransaction.commit();
                }
                if (itemIndex == 3) {
                    savedFragmentState();
                    btnEditProfile.setVisibility(View.GONE);
                    appBarLayout.setExpanded(true);
                    collapsingToolbarLayout.setTitle(getString(R.string.more));
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, new MoreFragment());
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {

            }
        });
        // Shows the dashboard at start-up directly, without going through onItemClick.
        setDashBoardFragment();

    }

    private void setDashBoardFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, new DashBoardFragment());
        fragmentTransaction.commit();

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    private void animateWebLocLayout(int position) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Set by a first back press and cleared 2000 ms later. A second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();

        // Example: a second press 1.5 s after the first exits, while one at 2.5 s finds the flag
        // cleared and shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Subscribe
    public void GetDataResponse(NewsEventBus mMessage) {
        ResponseObject object = mMessage.getResponseObject();
        if (object != null) {
            Result result = object.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    if (object.getGeneralDataAds() != null && object.getGeneralDataAds().size() > 0) {
                        AddAdsToSlider(object.getGeneralDataAds());
                    }
                }
            }
        }
    }

    @Subscribe
    public void OnFinishEditEvent(OnFinishEditEvent mMessage) {
        // Puts the button back into edit mode, so the next click posts OnEditClickEvent again.
        isEdit = true;
        btnEditProfile.setImageResource(R.drawable.ic_edit);
    }

    @Subscribe
    public void OpenTicketsFragmentEvent(OpenTicketsFragmentEvent mMessage) {
        // Moves the bottom bar's selection to the tickets item at index 1.
        spaceNavigationView.changeCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        // After this the activity gets no more EventBus events, so later responses cannot touch
        // its destroyed views.
        EventBus.getDefault().unregister(this);
        // The slider's timer would otherwise go on moving the slides of this destroyed screen.
        mAdsSlider.stopAutoCycle();
        super.onDestroy();
    }


}
