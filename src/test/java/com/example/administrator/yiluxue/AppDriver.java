package com.example.administrator.yiluxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.example.administrator.yiluxue.ui.SplashActivity;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import stub.StubServer;

/**
 * Drives the app as a user would, under Robolectric: starts the launcher, follows each screen that a screen starts,
 * taps views, and lets the stand-in's replies (given with {@link StubServer#reply}) come back on the main looper.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Idles the main looper (where xUtils delivers) until the condition holds, 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once without idling. A false one gets about 10 s of real time.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
                // Replies come from xUtils' worker threads as posts to the main looper. Idling
                // runs what has been posted so far, and the sleep gives the workers real time to
                // post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Callable.call and Thread.sleep throw checked exceptions. Wrapping them keeps waitFor
            // free of throws clauses and still fails the test.
            throw new AssertionError(e);
        }
    }

    /** Lets the requests in flight come back: idles the main looper for a while of real time. */
    public static void settle() {
        // Unlike waitFor, this always takes the full 600 ms, whether or not anything was in
        // flight.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's clock forward (delayed posts such as the splash delay). */
    public static void advance(long millis) {
        // Only the looper's clock moves. Work on other threads gets no extra real time, so a reply
        // to something a delayed post sends still needs waitFor or settle.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The screens started here, ended by the next launch. */
    private static final java.util.List<ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    /**
     * Starts the launcher activity as the system would, in a new process. Tests run in one JVM share static state,
     * so what a previous test left is ended first: its screens (their 15 s login-poll timers would keep sending
     * requests into later tests) and PreferenceUtils' singleton, which keeps the previous Application.
     */
    public static Activity launch() {
        closeAll();
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its class explicitly. An implicit intent has no component and
            // fails here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create and resume, and makes the window visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Kept so that closeAll can end it. A screen created any other way is not ended there.
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one started last, opened as the system would; fails if it started none. */
    public static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        return start(intent);
    }

    /** The intent of the screen the given activity started last, or null. */
    public static Intent nextIntent(Activity from) {
        // Robolectric removes the intent it returns, so a second call sees an earlier one or null.
        // peekNextStartedActivity looks without taking.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the view with that id, waiting past xUtils' 300 ms double-click guard. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        if (view == null) throw new AssertionError("no such view");
        try {
            // Each tap costs at least 310 ms of real time.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Runs what the click posted, such as a dialog being shown or a startActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the TextView (EditText) with that id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every visible text under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with everything under them. Hints and
        // empty texts never appear; text typed into an EditText does, as it is a TextView.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The dialog shown last, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * After a test (@After): destroys the screens it opened, as the system would once they are closed (Robolectric
     * does not, so their 15 s login polls would go on into later tests), and forgets the preferences singleton,
     * which holds the finished test's Application.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                // A screen the test already paused, finished or destroyed can throw on a step out
                // of order. Destroy alone is then tried, and a second failure means the screen had
                // ended.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                try {
                    controller.destroy();
                } catch (RuntimeException ignored) {
                    // already ended
                }
            }
        }
        started.clear();
        // The field is looked up by name, so renaming it in PreferenceUtils fails here only at run
        // time.
        org.robolectric.util.ReflectionHelpers.setStaticField(PreferenceUtils.class, "instance", null);
        // the app's 1 s fast-click guard is static too: a tap of the previous test must not swallow this one's
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.example.administrator.yiluxue.utils.MoneyUtils.class, "lastClickTime", 0L);
    }

    /** The login reply's user, as LogInActivity stores it under "loginStr". */
    public static final String USER = "{\"i_id\":7,\"guid\":\"g-1\",\"token\":\"t-1\",\"s_realname\":\"张三\","
            + "\"s_mobile\":\"13812345678\",\"s_idnumber\":\"11010519491231002X\",\"s_customerno\":\"cust0000001\","
            + "\"i_majorId\":3,\"i_majorgrade\":1}";

    /**
     * A returning user: the guide seen, the privacy consent given and the login stored by LogInActivity's own
     * rules (a login reply through the stand-in); then the launcher, which opens home. Returns home.
     */
    public static Activity home() {
        return home(USER);
    }

    /** As {@link #home()}, with the login reply carrying this user instead of {@link #USER}. */
    public static Activity home(String user) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // commit() writes before launch reads these values, so the launcher treats the user as
        // returning.
        app.getSharedPreferences("privacy_config", 0).edit()
                .putBoolean("guiderShown", true).putBoolean("privacyAgreed", true).commit();
        Activity splash = launch();
        advance(1600);
        Activity login = next(splash);
        // Registered before the taps, since the login request goes out on them.
        StubServer.reply("https://newapi.learning.example/api/UsersInfo/GetLoginAPP",
                "{\"Data\":" + user + ",\"Info\":\"\",\"StatusCode\":200}");
        type(login, R.id.et_login_name, "zhangsan");
        type(login, R.id.et_login_password, "abc123");
        // The agreement box is ticked before the login button is tapped.
        tap(login, R.id.cb_agreement);
        tap(login, R.id.btn_login);
        // peek leaves the intent in place for next(login), which takes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = next(login);
        // Lets home's own start-up requests come back before the caller goes on.
        settle();
        return home;
    }
}
