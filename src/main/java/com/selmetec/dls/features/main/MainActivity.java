/*
 * This is the app's home screen. It shows a grid of menu tiles and a navigation drawer whose
 * entries each open another screen, and the drawer header shows the signed-in student's name and
 * picture. onCreate wires the views, then asks MainViewModel to load periods, messages,
 * material-links availability and the finance PIN. Each load is guarded by a check on the
 * ViewModel's state, so a recreated activity reuses what the ViewModel already holds instead of
 * reloading. Observers registered on the ViewModel's LiveData receive the results, and the PIN
 * result decides whether the finance drawer entry is visible. onResume sends the user to login
 * when the session has no user, and onCreate also tries to create the WebView provider instance
 * ahead of time through reflection on hidden framework classes.
 */
package com.selmetec.dls.features.main;

import a3.StringBuilderUtil;
import a4.ObserverCallback;
import a4.PlayClickListener;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.borrowedbooks.BorrowedBooksActivity;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.exams.ExamsActivity;
import com.selmetec.dls.features.finance.FinanceActivity;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.learning_support.faq.FaqCoursesActivity;
import com.selmetec.dls.features.learning_support.schedule.ScheduleActivity;
import com.selmetec.dls.features.library.LibraryActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity;
import com.selmetec.dls.features.materials.MaterialMainActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.schoolattendance.AttendanceStatisticsActivity;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.features.thesis.ThesisActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.user_services.competencies.CompetentCoursesActivity;
import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;
import com.selmetec.dls.features.user_services.notes.NoteCoursesActivity;
import com.selmetec.dls.features.user_services.remaining_obligations.RemainingObligationsActivity;
import com.selmetec.dls.features.user_services.statisticsnew.StatisticsNewActivity;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.internetacademy.R;
import com.google.android.material.navigation.NavigationView;

import app.learning.ui.DismissClickListener;

import h5.FinancePinCallback;
import h5.MainMenuAdapter;
import h5.MainMenuItem;
import h5.MainViewModel;
import h5.MaterialLinksCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

import p4.FinancePin;
import p4.FinancePinDialog;

import r3.AppSession;
import r3.RegisterRequest;

import retrofit2.Call;

import t3.ApiClient;
import api.ApiEnvelope;
import t3.SpaceItemDecoration;

import app.assignment.LogoutClickListener;
import app.assignment.MaterialLinksObserver;

import com.squareup.picasso.Picasso;

import y3.ActivityObserver;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int NO_FLAG = 0;

    /**
     * These view references are looked up in onCreate and again in onConfigurationChanged, and
     * they stay null until setContentView has run.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView profileImage;
    public TextView profileName;

    /**
     * Both values are read from resources, so they can differ per configuration;
     * onConfigurationChanged re-reads them and applies the new span count to the existing grid
     * layout manager.
     */
    public int gridSpanCount, recyclerSpaceDecoration;

    /**
     * The ViewModel is obtained through ViewModelProvider, so the same instance outlives rotation;
     * its LiveData fields double as markers that decide whether onCreate starts a new load.
     */
    public MainViewModel viewModel;

    /**
     * The adapter is built once in onCreate from the fixed list of home tiles.
     */
    public MainMenuAdapter menuAdapter;

    /**
     * Static entry point for other screens, passing the caller's context and this class to
     * StringBuilderUtil.openFrom.
     */
    public static void start(final Context context) {
        a3.StringBuilderUtil.openFrom(context, MainActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before every findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);

        // The span count comes from a resource, so each configuration can set its own; with a
        // value of 3, the eight tiles below fill rows of 3, 3 and 2.
        gridSpanCount = getResources().getInteger(R.integer.main_grid_span_count);
        recyclerSpaceDecoration = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

        // The drawer header is header view 0; taps on it go to a PlayClickListener built with this
        // activity and the code 5.
        final View headerView = navigationView.getHeaderView(0);
        headerView.setOnClickListener(new a4.PlayClickListener(this, 5));
        profileImage = headerView.findViewById(R.id.student_profile_image);
        profileName = headerView.findViewById(R.id.student_profile_name);
        // Replaces the Up arrow with a menu icon; the home button then toggles the drawer in
        // onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        // The bar is made visible before the loads below start; no method in this class hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);

        // Scoped to this activity, so after a rotation the provider returns the same ViewModel
        // with its LiveData still filled.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Recycler view
        final List<h5.MainMenuItem> mainMenuItems = new ArrayList<>();
        // Each tile gets an id, a title and an icon, and some calls also pass 0 and false.
        // Insertion order is grid order, so the videos-archive tile (id 110) sits between calendar
        // (105) and downloads (106).
        mainMenuItems.add(new h5.MainMenuItem(100, R.string.main_courses, R.drawable.ic_school_black_24dp, 0, false));
        mainMenuItems.add(new h5.MainMenuItem(101, R.string.main_tasks, R.drawable.ic_assignment_black_24dp, 0, false));
        mainMenuItems.add(new h5.MainMenuItem(102, R.string.main_messages, R.drawable.ic_email_black_24dp, 0, false));
        mainMenuItems.add(new h5.MainMenuItem(103, R.string.main_live_class, R.drawable.ic_ondemand_video_black_24dp));
        mainMenuItems.add(new h5.MainMenuItem(104, R.string.main_live_chat, R.drawable.ic_chat_bubble_black_24dp, 0, false));
        mainMenuItems.add(new h5.MainMenuItem(105, R.string.main_calendar, R.drawable.ic_today_black_24dp));
        mainMenuItems.add(new h5.MainMenuItem(110, R.string.videos_archive, R.drawable.ic_video_library_black_24dp));
        mainMenuItems.add(new h5.MainMenuItem(106, R.string.main_my_downloads, R.drawable.ic_file_download_black_24dp));
        menuAdapter = new h5.MainMenuAdapter(mainMenuItems);

        // The span count sets how many tiles share a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, gridSpanCount));

        // Adds the spacing from recyclerSpaceDecoration around the tiles.
        recyclerView.addItemDecoration(new t3.SpaceItemDecoration(recyclerSpaceDecoration));
        recyclerView.setAdapter(menuAdapter);

        // Every drawer selection is routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        // Sub-menu items are toggled at runtime: findItem on the top-level menu returns the group
        // entry, and getSubMenu returns its children.
        final SubMenu userServicesSubMenu = navigationView.getMenu().findItem(R.id.user_services_item).getSubMenu();
        userServicesSubMenu.findItem(R.id.competences_item).setVisible(true);
        userServicesSubMenu.findItem(R.id.learning_diary_item).setVisible(true);

        final SubMenu learningSupportSubMenu = navigationView.getMenu().findItem(R.id.learning_support_item).getSubMenu();
        learningSupportSubMenu.findItem(R.id.schedule_item).setVisible(true);
        learningSupportSubMenu.findItem(R.id.drawer_main_library).setVisible(true);
        // The exams entry is hidden here, so its case in onNavigationItemSelected cannot be picked
        // while it stays hidden.
        learningSupportSubMenu.findItem(R.id.drawer_main_exams).setVisible(false);

        final AppSession session = app.getSession();
        // With no user in the session the name is set to empty text, and onResume then redirects
        // to login; otherwise the first and last names are joined by one space.
        profileName.setText(session.user == null ? "" : session.user.firstName + " " + session.user.lastName);

        // A null LiveData means no load has been started for this ViewModel. The LiveData is
        // created before the task starts, and after a rotation the existing one is just observed
        // again with no second load.
        if (viewModel.periodsData == null) {
            viewModel.periodsData = new MutableLiveData<>();
            viewModel.new LoadPeriodsTask().execute();
        }
        // Observing with this activity as lifecycle owner delivers values only while it is started
        // and drops the observer when it is destroyed.
        viewModel.periodsData.observe(this, new ObserverCallback(this, 7));

        // Same create-once pattern as for periods, applied to messages.
        if (viewModel.messagesData == null) {
            viewModel.messagesData = new MutableLiveData<>();
            viewModel.new LoadMessagesTask().execute();
        }
        viewModel.messagesData.observe(this, new y3.ActivityObserver(this, 9));

        if (viewModel.materialLinksData == null) {
            viewModel.materialLinksData = new MutableLiveData<>();
            // The availability request passes a service name string, an empty string, the session
            // token and 1. Its callback gets the ViewModel and the application.
            final ApiClient apiClient = ApiClient.get(viewModel.application);
            final Call<ApiEnvelope<Boolean>> materialLinksActive = apiClient.getService()
                    .isMaterialLinksActive("SlanjeMaterijalaServis.StavkaAktivna", "", apiClient.getToken(), 1);
            final Application application = viewModel.application;
            materialLinksActive.enqueue(new MaterialLinksCallback(viewModel, application));
        }
        // Observer built with this activity and the code 6.
        viewModel.materialLinksData.observe(this, new MaterialLinksObserver(this, 6));

        // observers
        viewModel.currentPin.observe(this, new Observer<FinancePin>() {
            @Override
            public void onChanged(final FinancePin value) {
                // The finance entry is visible exactly while currentPin holds a value; a null
                // value hides it.
                navigationView.getMenu().findItem(R.id.drawer_main_finances).setVisible(value != null);
            }
        });

        // Unlike the checks above, this one tests the LiveData's value rather than the LiveData
        // itself. The PIN request is therefore sent again on each onCreate until a value has been
        // set, including after a rotation while an earlier request is still pending.
        if (viewModel.financePinData.getValue() == null) {
            final ApiClient apiClient = ApiClient.get(viewModel.application);
            apiClient.getService().financePin("FinansijeServis.Pin", "", apiClient.getToken(), 1)
                    .enqueue(new FinancePinCallback(viewModel));
        }

        // Creates the WebView provider instance up front through reflection
        final int sdkInt = Build.VERSION.SDK_INT;
        // Every step here touches hidden framework members, so a missing class, field or method
        // throws and is logged by the catch below; the activity carries on either way.
        try {
            final Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            final Field providerField = factoryClass.getDeclaredField("sProviderInstance");
            providerField.setAccessible(true);
            // The field is static, so get takes null as its receiver.
            Object provider = providerField.get(null);
            String message;
            // The labelled block lets the below-API-22 case skip provider creation with break
            // while still reaching the single log call after the block.
            hook:
            {
                // If a provider instance already exists there is nothing to create.
                if (provider != null) {
                    message = "sProviderInstance isn't null";
                } else {
                    Method providerClassMethod;
                    // Above API 22 the provider class comes from getProviderClass, and on exactly
                    // 22 from getFactoryClass. Below 22 the block exits early, so on SDK 21 the
                    // log reads "Don't need to Hook WebView".
                    if (sdkInt > 22) {
                        providerClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
                    } else {
                        if (sdkInt != 22) {
                            message = "Don't need to Hook WebView";
                            break hook;
                        }
                        providerClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
                    }
                    providerClassMethod.setAccessible(true);
                    // The method is static, so the receiver passed to invoke is ignored.
                    final Class<?> providerClass = (Class<?>) providerClassMethod.invoke(factoryClass);
                    final Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
                    // WebViewDelegate's constructor is not public; it is opened so a delegate can
                    // be built and handed to the provider.
                    final Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
                    delegateConstructor.setAccessible(true);
                    // Below API 26 the provider is built through its constructor taking a
                    // delegate. From 26 on it comes from the static factory method named in
                    // CHROMIUM_WEBVIEW_FACTORY_METHOD, with "create" used when that field holds
                    // null.
                    if (sdkInt < 26) {
                        final Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                        if (providerConstructor != null) {
                            providerConstructor.setAccessible(true);
                            provider = providerConstructor.newInstance(delegateConstructor.newInstance());
                        }
                    } else {
                        final Field factoryMethodField = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                        factoryMethodField.setAccessible(true);
                        final String factoryMethodName = (String) factoryMethodField.get(null);
                        final Method factoryMethod = providerClass.getMethod(
                                factoryMethodName == null ? "create" : factoryMethodName, delegateClass);
                        if (factoryMethod != null) {
                            provider = factoryMethod.invoke(null, delegateConstructor.newInstance());
                        }
                    }
                    // The provider is stored back into the static field, where the object argument
                    // to set is ignored. The message records whether a provider was obtained.
                    if (provider != null) {
                        providerField.set("sProviderInstance", provider);
                        message = "Hook success!";
                    } else {
                        message = "Hook failed!";
                    }
                }
            }
            // One log line covers all three outcomes: already present, not needed, or the result
            // of the attempt.
            Log.i("WebView Logs", message);
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors, not just reflective exceptions, so
            // the hook never stops the screen from opening.
            Log.w("WebView Logs", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The session is read on every resume, so returning from login or a profile screen sees
        // the current user.
        final r3.RegisterRequest profile = app.getSession().user;

        if (profile == null) {
            // finish removes this screen, so pressing back on the login screen does not return to
            // a home screen with no user.
            LoginActivity.start(this);
            finish();
        } else {
            // The picture is reloaded only when the profile is flagged as changed and isValid
            // passes.
            if (profile.imageChanged && profile.isValid()) {
                Picasso.with(this)
                        .load(profile.imageUrl)
                        .into(profileImage, null);

                // The flag is cleared as soon as the load is queued, so later resumes skip the
                // reload until something sets it again.
                profile.imageChanged = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // setContentView is not called again here, so the lookups find the views already inflated
        // in onCreate.
        super.onConfigurationChanged(newConfig);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);

        gridSpanCount = getResources().getInteger(R.integer.main_grid_span_count);
        recyclerSpaceDecoration = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

        // onCreate installed a GridLayoutManager, so the cast holds; going from a span count of 2
        // to 3 reflows the same tiles into three columns.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanCount(gridSpanCount);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Ids not matched here return false and are left to other handlers; super is not
        // consulted.
        switch (item.getItemId()) {
            // The home button, shown as the menu icon set in onCreate, toggles the drawer.
            case android.R.id.home: {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                return true;
            }
            case R.id.close: {
                // Close goes through onBackPressed, so an open drawer is closed first instead of
                // leaving the screen.
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

        // The drawer is closed before any case runs, including ids that end in the default branch.
        drawerLayout.closeDrawer(Gravity.START);

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.drawer_main_courses: {
                // Most entries pass the target screen's class to StringBuilderUtil.open; messages
                // and settings build a plain Intent instead.
                a3.StringBuilderUtil.open(this, CoursesActivity.class);
                break;
            }
            case R.id.drawer_main_materials: {
                a3.StringBuilderUtil.open(this, MaterialMainActivity.class);
                break;
            }
            case R.id.drawer_main_material_links: {
                a3.StringBuilderUtil.open(this, MaterialLinksActivity.class);
                break;
            }
            case R.id.drawer_main_messages: {
                startActivity(new Intent(this, MailboxActivity.class));
                break;
            }
            case R.id.drawer_main_chat: {
                a3.StringBuilderUtil.open(this, ChatSessionsActivity.class);
                break;
            }
            case R.id.drawer_main_ccd: {
                // Hands a fixed web address to whatever app handles ACTION_VIEW, leaving this app.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://careers.example/"));
                startActivity(intent);
                break;
            }
            case R.id.drawer_main_exams: {
                a3.StringBuilderUtil.open(this, ExamsActivity.class);
                break;
            }
            case R.id.drawer_main_attendance: {
                a3.StringBuilderUtil.open(this, AttendanceActivity.class);
                break;
            }
            case R.id.drawer_main_attendance_statistics: {
                a3.StringBuilderUtil.open(this, AttendanceStatisticsActivity.class);
                break;
            }
            case R.id.drawer_main_settings: {
                startActivity(new Intent(this, AppSettingsActivity.class));
                break;
            }
            case R.id.drawer_main_support: {
                final Intent intent = new Intent(this, SendEmailActivity.class);
                // The support screen is opened with chat_option set to false.
                intent.putExtra("chat_option", false);
                startActivity(intent);
                break;
            }
            case R.id.drawer_main_timetable: {
                StringBuilderUtil.open(this, TimetableActivity.class);
                break;
            }
            case R.id.drawer_main_finances: {
                // A PIN that is present but not unlocked brings up the PIN dialog first. An
                // unlocked PIN opens finances directly, and so does a null one, though a null PIN
                // also hides this entry through the observer in onCreate.
                final FinancePin pin = viewModel.currentPin.getValue();

                if (pin != null && !pin.isUnlocked()) {
                    new FinancePinDialog().show(getSupportFragmentManager(), "FinancePinDialog");
                } else {
                    a3.StringBuilderUtil.open(this, FinanceActivity.class);
                }
                break;
            }
            case R.id.drawer_main_calendar: {
                a3.StringBuilderUtil.open(this, CalendarDataActivity.class);
                break;
            }
            case R.id.drawer_main_library: {
                a3.StringBuilderUtil.open(this, LibraryActivity.class);
                break;
            }
            case R.id.drawer_main_selection_optional_courses: {
                a3.StringBuilderUtil.open(this, OptionalCoursesSelectionActivity.class);
                break;
            }
            case R.id.drawer_main_grade_statistics: {
                a3.StringBuilderUtil.open(this, GradesStatisticsActivity.class);
                break;
            }
            case R.id.drawer_main_borrowed_books: {
                a3.StringBuilderUtil.open(this, BorrowedBooksActivity.class);
                break;
            }
            case R.id.drawer_main_thesis: {
                a3.StringBuilderUtil.open(this, ThesisActivity.class);
                break;
            }
            case R.id.drawer_main_logout: {
                // Logout first asks for confirmation: the positive button runs a
                // LogoutClickListener built with this activity and the code 2, and the negative
                // button uses a shared dismiss listener.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(getString(R.string.personal_record_confirm_logout));
                builder.setPositiveButton(getString(R.string.yes), new LogoutClickListener(this, 2));
                builder.setNegativeButton(getString(R.string.no), DismissClickListener.EDUWALL_DISMISS);
                builder.show();
                break;
            }
            // USER SERVICES
            case R.id.statistics_item: {
                a3.StringBuilderUtil.open(this, StatisticsNewActivity.class);
                break;
            }
            case R.id.competences_item: {
                a3.StringBuilderUtil.open(this, CompetentCoursesActivity.class);
                break;
            }
            case R.id.learning_diary_item: {
                a3.StringBuilderUtil.open(this, DradeTraActivity.class);
                break;
            }
            case R.id.remaining_duties_item: {
                a3.StringBuilderUtil.open(this, RemainingObligationsActivity.class);
                break;
            }
            case R.id.notes_item: {
                a3.StringBuilderUtil.open(this, NoteCoursesActivity.class);
                break;
            }
            // LEARNING SUPPORT
            case R.id.faq_item: {
                a3.StringBuilderUtil.open(this, FaqCoursesActivity.class);
                break;
            }
            case R.id.student_communication_item: {
                StringBuilderUtil.open(this, StudentCommunicationActivity.class);
                break;
            }
            case R.id.schedule_item: {
                a3.StringBuilderUtil.open(this, ScheduleActivity.class);
                break;
            }
            default: {
                // Returning false tells NavigationView the item was not handled, so it is not
                // shown as selected.
                return false;
            }
        }
        // Returning true marks the tapped drawer item as selected.
        return true;
    }
}
