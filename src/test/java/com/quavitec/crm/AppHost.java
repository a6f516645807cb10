package com.quavitec.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import crmstub.CrmServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The host's part that Android does around the app: a fresh CRM server stand-in on 127.0.0.1 that
 * the app is pointed at (its calls and its images), the manifest's content providers, activities
 * started from intents, and the main looper run until a server reply has arrived.
 */
public final class AppHost {
    public static CrmServer server;
    private static final List<ActivityController<?>> activities = new ArrayList<>();

    private AppHost() {
    }

    /** A fresh server and an empty device: no stored user, no subscribers left from a test before. */
    public static void start() throws Exception {
        if (server != null)
            server.stop();
        server = CrmServer.start(0);
        // Android's VM: Retrofit then hands its callbacks to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("crm.base_url", server.baseUrl());
        System.setProperty("crm.image_host", server.baseUrl().replace(CrmServer.PATH, ""));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
        createProviders();
    }

    /**
     * Ends the test as the user leaving the app would: the requests still under way finish and
     * their answers run, and the activities are destroyed. Otherwise answers and the slider's timer
     * reach the main looper in the next test's setup, which runs it before that test's application
     * exists.
     */
    public static void stop() {
        idleUntil(() -> !underWay());
        for (int i = activities.size() - 1; i >= 0; i--)
            activities.get(i).close();
        activities.clear();
        idle();
        if (server != null)
            server.stop();
        server = null;
    }

    /** A server call or a link preview on its way, or an answer not yet run on the main looper. */
    private static boolean underWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("OkHttp http") || thread.getName().equals("RichPreview"))
                return true;
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null)
            return;
        for (ProviderInfo provider : info.providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }

    /** The activity that the manifest names as MAIN/LAUNCHER, created, started and resumed. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        return launch(main.setClassName(app, launcher.activityInfo.name));
    }

    /** Starts the activity an intent names, as Android does with an intent the app sends. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the next activity that the given one asked for. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        return launch(intent);
    }

    /**
     * Signs in on the login screen as a user does (the update-info step already done) and returns
     * the main screen it opens.
     */
    public static Activity signIn(String customerId, String userId, String password, String country) throws Exception {
        SharedPreferenceHelper.setSharedPreferenceInt(RuntimeEnvironment.getApplication(), SharedPreferenceHelper.UPDATE_USERDATA, 1);
        Activity login = launch();
        Spinner countries = login.findViewById(R.id.country_spinner);
        idleUntil(() -> countries.getCount() > 1);
        for (int i = 1; i < countries.getCount(); i++)
            if (country.equals(countries.getItemAtPosition(i)))
                countries.setSelection(i);
        ((EditText) login.findViewById(R.id.customerid)).setText(customerId);
        ((EditText) login.findViewById(R.id.userid)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Lays a list out as the screen would and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 4000);
        list.getItemAnimator().endAnimations();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Scrolls a list one row at a time to the given position, laid out one pixel high and with no
     * row cache, so that each row shown reuses one scrolled off; returns the row shown last.
     */
    public static View scrollReusingRows(RecyclerView list, int last) {
        list.setItemViewCacheSize(0);
        for (int position = 0; position <= last; position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
        }
        return list.getChildAt(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as replies come back from the server; the
     * device's clock moves on with the time waited.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting on the app");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
