/*
 * A JUnit test under Robolectric that starts StubServer, launches the app's launcher activity and
 * replays a script file line by line through step, printing each resulting screen as text; AppTest
 * subclasses drive it directly instead. The stack list mirrors the app's back stack: open pushes
 * screens, and settle drives the main looper, opens newly started activities, pops finished ones
 * and hands their results down. Every action ends in screen, which settles before it renders the
 * top activity, its open dialog and any new toasts. launch must run first, since it clears static
 * singletons left by an earlier test.
 */
package com.selmetec.dls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The start: runs the server stand-in, launches the manifest's launcher activity under Robolectric, plays the
 * user actions of the script file named by -Dscript (README) and prints every screen as text. Tests use it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Activities in start order, with the last one as the top screen; open appends and settle
     * removes finishing ones, so the list follows the task's back stack.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Index into the app-wide list of shown toasts; screen prints from here on and advances it, so
     * each toast appears in exactly one screen's text.
     */
    private int toastsSeen;
    /**
     * Set only by start, so tests that call screen get the text back without it going to standard
     * output.
     */
    private boolean printing;
    /** The last intent the app sent outside itself (a file picker, a browser). */
    public Intent outside;

    @Test
    public void start() throws Exception {
        // The server runs for the whole script and is stopped in finally even when a step throws,
        // for example on an unknown action or a view that is not on the screen.
        StubServer server = StubServer.start();
        try {
            printing = true;
            launch();
            // With no script property only the launch screen is printed.
            String script = System.getProperty("script", "");
            if (!script.isEmpty()) {
                for (String line : Files.readAllLines(new File(script).toPath())) {
                    // Blank lines and lines starting with # are skipped; other lines are trimmed
                    // before step parses them.
                    if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                        step(line.trim());
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity as Android does, and prints the first screen. */
    public String launch() {
        // the view-model factory, the API client, the course repositories and the event bus keep the first
        // test's application or screens in a static field; each test has its own
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(t3.ApiClient.class, "instance", null);
        repository.CourseRepository.instance = null;
        pause.CoursePauseRepository.instance = null;
        app.test.data.TestQuestionParser.instance = null;
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The launcher activity is resolved through the package manager's MAIN/LAUNCHER query for
        // this package and the first match is used; an empty result throws from get(0).
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main);
        return screen("launch");
    }

    /** Launches the app and signs in on its login screen. */
    public String login(String username, String password) throws Exception {
        // Expects the ids login_username_edit_text, login_password_edit_text and login_button on
        // the first screen; find throws if any is missing.
        launch();
        step("type login_username_edit_text " + username);
        step("type login_password_edit_text " + password);
        return step("click login_button");
    }

    /** Plays one action of the script and returns the screen after it. */
    public String step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            // click and dialog take everything after the action word (6 and 7 characters including
            // the space), so a quoted text with spaces such as "Live chat" stays whole.
            case "click": clickable(find(line.substring(6).trim())).performClick(); break;
            case "type": ((EditText) find(arg)).setText(w.length > 2 ? w[2] : ""); break;
            case "check": find(arg).performClick(); break;
            case "item": item(find(arg), Integer.parseInt(w[2])); break;
            case "long": longPress((AdapterView<?>) find(arg), Integer.parseInt(w[2])); break;
            case "menu": menu(arg); break;
            case "dialog": dialogButton(line.substring(7).trim()); break;
            // An open dialog of the top screen takes the back press before the activity, as on a
            // device.
            case "back": if (dialog() != null) dialog().onBackPressed(); else top().onBackPressed(); break;
            case "date": date(arg); break;
            case "file": file(arg); break;
            case "push": push(Integer.parseInt(arg)); break;
            // Does nothing itself; the screen call after the switch still settles, so wait only
            // lets pending work finish.
            case "wait": break;
            case "shot": shot(arg); break;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
        // Every action is followed by screen, which settles first, so the returned text shows the
        // state after all the work the action caused.
        return screen(line);
    }

    public Activity top() {
        // Throws on an empty stack, which is the case once the app has closed.
        return stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as Android does; one that finishes in onCreate is not started or resumed. */
    public void open(Intent intent) {
        try {
            // The class comes from the intent's explicit component; settle passes only intents
            // that have one.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // CLEAR_TASK finishes every screen already on the stack; settle removes and destroys
            // them later because they are finishing.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            // The current top is paused and stopped before the new screen is created, in the order
            // Android uses.
            if (!stack.isEmpty() && resumed(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate is still pushed, so that settle removes and
            // destroys it and resumes the screen below.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            stack.add(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and background work until the app is quiet, following started and finished screens. */
    public void settle() {
        // An offscreen 1080x1920 canvas that each round draws a frame into.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Ends after three quiet rounds in a row, or after 1000 rounds at most; at 50 ms of looper
        // time per round that bound is 50 s of simulated time.
        for (int quiet = 0, round = 0; quiet < 3 && round < 1000; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) { // a frame: runs animations such as the drawer's slide
                top().getWindow().getDecorView().draw(frame);
            }
            // Only one started intent is taken per round; resetting the quiet count makes the next
            // round look for more.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quiet = 0;
                continue;
            } else if (next != null) {
                outside = next; // a picker or another app: answered by `file`
            }
            boolean removed = false;
            // Scans from the top down, so removing index i leaves lower indexes valid and i-1 is
            // the screen just below the finished one.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> controller = stack.remove(i);
                    if (resumed(controller)) {
                        controller.pause().stop();
                    }
                    if (i > 0) { // a screen started for a result hands it to the one that asked
                        try {
                            // A RuntimeException from receiveResult is taken to mean the finished
                            // screen was not started for a result by that activity.
                            shadowOf(stack.get(i - 1).get()).receiveResult(controller.getIntent(),
                                    shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                        } catch (RuntimeException notStartedForResult) {
                            // an ordinary screen
                        }
                    }
                    // Destroyed only after its result code and intent have been read and
                    // delivered.
                    controller.destroy();
                    removed = true;
                }
            }
            // The new top is restarted and resumed only when something was removed and it is not
            // already resumed, as when returning to a screen.
            if (!stack.isEmpty() && removed && !resumed(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).restart().resume();
            }
            // A round counts as quiet only when nothing was removed, no background work runs and
            // the main looper has no due task; anything else resets the count to 0.
            quiet = removed || busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                // The real sleep gives background threads time to progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean resumed(ActivityController<? extends Activity> controller) {
        // Requires every activity to be a LifecycleOwner, or the cast throws.
        return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Whether background work of the app (its executor, AsyncTasks, server calls) is still running or waiting. */
    private static boolean busy() {
        // Scans every thread's stack for an OkHttp async call or a Picasso image fetch in
        // progress.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("okhttp3.RealCall$AsyncCall")
                        || frame.getClassName().equals("com.squareup.picasso.BitmapHunter")) {
                    return true;
                }
            }
        }
        // Also busy while either pool has an active or queued task; the app's executor field must
        // be a ThreadPoolExecutor for the cast.
        for (Object executor : new Object[] {AsyncTask.THREAD_POOL_EXECUTOR,
                ((DlsApp) RuntimeEnvironment.getApplication()).executor}) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The screen as text: activity, dialog, each visible view as `id  Type  "text"`, list rows, new toasts. */
    public String screen(String action) {
        // Settles first, so the text reflects the app after all pending work.
        settle();
        StringBuilder s = new StringBuilder("> ").append(action).append('\n');
        if (stack.isEmpty()) {
            s.append("(no screen: the app has closed)\n");
        } else {
            Activity activity = top();
            s.append("screen ").append(activity.getClass().getName()).append("  \"").append(activity.getTitle()).append("\"\n");
            print(activity.getWindow().getDecorView(), s, "  ");
            Dialog dialog = dialog();
            if (dialog != null) {
                s.append("dialog ").append(dialog.getClass().getSimpleName()).append('\n');
                print(dialog.getWindow().getDecorView(), s, "  ");
            }
        }
        // Toasts belong to the application, so they are listed even after the app has closed.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast text is read from the shadow's private field by reflection.
            s.append("toast \"").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")).append("\"\n");
        }
        if (printing) {
            System.out.print(s);
        }
        return s.toString();
    }

    /** The top screen's open dialog (one of a screen below it is hidden, or gone with its screen). */
    public Dialog dialog() {
        // Checks the newest dialogs first, so the one shown most recently by the top screen wins.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.content.Context owner = dialogs.get(i).getContext();
            // Unwraps context wrappers, such as a dialog's theme wrapper, down to the activity
            // that owns the dialog.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // Dismissed dialogs and dialogs of lower screens are skipped.
            if (dialogs.get(i).isShowing() && !stack.isEmpty() && owner == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void print(View view, StringBuilder s, String indent) {
        // Hidden, gone or off-screen views and their whole subtree are left out.
        if (view.getVisibility() != View.VISIBLE || offScreen(view)) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "-" : name(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            s.append(indent).append(id).append("  ").append(view.getClass().getSimpleName()).append("  \"").append(text.getText()).append('"');
            // The hint is printed only for an empty field, as the user would see it.
            if (text.getText().length() == 0 && text.getHint() != null) {
                s.append("  hint \"").append(text.getHint()).append('"');
            }
            if (view instanceof android.widget.CompoundButton) {
                s.append(((android.widget.CompoundButton) view).isChecked() ? "  [x]" : "  [ ]");
            }
            if (text.getError() != null) {
                s.append("  error \"").append(text.getError()).append('"');
            }
            s.append('\n');
        } else if (view instanceof AdapterView || view instanceof RecyclerView) {
            // Lists print one row line per laid-out child, joining its visible texts with |, for
            // example "row 1: Web Development Basics | Classes | 20"; rows that are not laid out
            // are not printed.
            s.append(indent).append(id).append("  ").append(view.getClass().getSimpleName()).append('\n');
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                s.append(indent).append("  row ").append(i).append(": ").append(texts(list.getChildAt(i), new StringBuilder())).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            // A container gets its own line only when it has an id and is clickable, so a tappable
            // layout can be found by id; otherwise only its children print.
            if (!id.equals("-") && view.isClickable()) {
                s.append(indent).append(id).append("  ").append(view.getClass().getSimpleName()).append('\n');
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), s, indent);
            }
        } else if (!id.equals("-")) {
            // Non-text leaf views appear only when they have an id.
            s.append(indent).append(id).append("  ").append(view.getClass().getSimpleName()).append('\n');
        }
    }

    private String texts(View view, StringBuilder s) {
        // Invisible branches add nothing; one builder is shared through the recursion and its
        // joined text is returned.
        if (view.getVisibility() != View.VISIBLE) {
            return s.toString();
        }
        // Empty texts are skipped so no empty separators appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            s.append(s.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), s);
            }
        }
        return s.toString();
    }

    private String name(int id) {
        try {
            String pkg = RuntimeEnvironment.getApplication().getResources().getResourcePackageName(id);
            String entry = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            // Framework ids get the android: prefix that find and menu accept; app ids print bare.
            return pkg.equals("android") ? "android:" + entry : entry;
        } catch (RuntimeException e) {
            // Ids without a resource entry print as # plus hex.
            return "#" + Integer.toHexString(id);
        }
    }

    /** A view by R.id name or by its "text", in the open dialog first. */
    public View find(String target) {
        // The dialog's window is searched before the screen, so a dialog's view wins over a
        // same-named one behind it.
        List<View> roots = new ArrayList<>();
        if (dialog() != null) {
            roots.add(dialog().getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            // A quoted target matches exact text with the quotes stripped; anything else is an id
            // name.
            View found = target.startsWith("\"") ? byText(root, target.substring(1, target.length() - 1)) : byId(root, target);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + target + " on this screen");
    }

    private View byId(View root, String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the same android: prefix rule as name; an unknown name gives 0, which the check
        // below never matches.
        int id = name.startsWith("android:") ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Only a shown, on-screen view matches; a hidden view with the id is passed over and the
        // search goes on into its children.
        if (root.getId() == id && id != 0 && root.isShown() && !offScreen(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byId(((ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A laid-out view beside the window, such as a ViewPager's neighbouring page (below it, a list scrolls). */
    private static boolean offScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int width = view.getRootView().getWidth();
        // With a 1080-wide window, a view starting at x 1080 or ending at 0 counts as off-screen;
        // views with width 0 never do.
        return view.getWidth() > 0 && width > 0 && (at[0] >= width || at[0] + view.getWidth() <= 0);
    }

    private View byText(View view, String text) {
        if (!view.isShown() || offScreen(view)) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled text still matches plain
        // target text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap lands on the view, or on the nearest ancestor that takes clicks. */
    private static View clickable(View view) {
        View clickable = view;
        // Climbs while the parent is a View; the window root's parent is not one, which ends the
        // walk.
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // With no clickable ancestor the original view is returned.
        return clickable.isClickable() ? clickable : view;
    }

    private void item(View list, int row) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            if (adapterView instanceof android.widget.Spinner) {
                // A Spinner is chosen by selection, which fires its item-selected listener, not by
                // an item click.
                adapterView.setSelection(row);
            } else {
                // getChildAt(row) is the laid-out child at that index, so it is the row's view
                // only while the list shows rows from the first one.
                adapterView.performItemClick(adapterView.getChildAt(row), row, adapterView.getItemIdAtPosition(row));
            }
        } else {
            RecyclerView recycler = (RecyclerView) list;
            if (recycler.findViewHolderForAdapterPosition(row) == null) { // a layout pass binds the row
                // Scrolling, then an exact measure and layout of the whole window, binds the row
                // without waiting for the looper.
                recycler.scrollToPosition(row);
                View root = recycler.getRootView();
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getWidth(), root.getHeight());
            }
            // Throws if the row still has no holder, for example past the adapter's end.
            recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    /** A long press on row N of a list: its item long-click listener, as a held finger calls it. */
    private static void longPress(AdapterView<?> list, int row) {
        // Calls the listener directly, so it throws when none is set.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** Picks a drawer item (the drawer must be open) or an options-menu item; a hidden item cannot be picked. */
    private void menu(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = name.startsWith("android:") ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", app.getPackageName());
        NavigationView drawer = drawer(top().getWindow().getDecorView());
        // The drawer menu is used only when it holds the id; otherwise the options menu
        // Robolectric recorded for the activity.
        Menu menu = drawer != null && drawer.getMenu().findItem(id) != null ? drawer.getMenu() : shadowOf(top()).getOptionsMenu();
        MenuItem item = menu == null ? null : menu.findItem(id);
        if (item == null && id == android.R.id.home) {
            // android:home has no menu item, so an item carrying that id goes straight to the
            // activity.
            top().onOptionsItemSelected(new RoboMenuItem(id));
        } else if (item == null || !item.isVisible() || (drawer != null && menu == drawer.getMenu() && !drawer.isShown())) {
            throw new IllegalArgumentException("no visible menu item " + name);
        } else if (drawer != null && menu == drawer.getMenu()) {
            // performIdentifierAction runs the drawer's item-selected listener.
            menu.performIdentifierAction(id, 0);
        } else { // as the framework does: the activity first, then its fragments
            top().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        }
    }

    private static NavigationView drawer(View view) {
        if (view instanceof NavigationView) {
            return (NavigationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationView found = drawer(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void dialogButton(String which) {
        Dialog dialog = dialog();
        // -1, -2 and -3 are the DialogInterface positive, negative and neutral buttons; any other
        // word is passed to find as an id or quoted text.
        int button = which.equals("positive") ? -1 : which.equals("negative") ? -2 : which.equals("neutral") ? -3 : 0;
        // The AndroidX and framework AlertDialog classes are unrelated, so each is handled
        // separately.
        if (button != 0 && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else if (button != 0 && dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            find(which).performClick();
        }
    }

    private void date(String day) {
        // Takes yyyy-MM-dd; the month is made zero-based for the picker, so 03 becomes 2.
        String[] p = day.split("-");
        if (dialog() instanceof DatePickerDialog) {
            DatePickerDialog picker = (DatePickerDialog) dialog();
            picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            // The positive button confirms the date, which calls the app's date-set listener.
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        } else { // a DatePicker inside a dialog: set it; the dialog's own button confirms
            datePicker(dialog().getWindow().getDecorView()).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1,
                    Integer.parseInt(p[2]));
        }
    }

    private static android.widget.DatePicker datePicker(View view) {
        if (view instanceof android.widget.DatePicker) return (android.widget.DatePicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Answers the last file picker the app opened, as Android hands the result to the activity that asked; with no
     * picker open, the file is downloaded: copied into the device's Downloads folder.
     */
    private void file(String path) throws java.io.IOException {
        // A VIEW intent counts as no picker, so the file is copied to Downloads instead.
        if (outside == null || Intent.ACTION_VIEW.equals(outside.getAction())) {
            File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
            downloads.mkdirs();
            // Keeps the file name and replaces an earlier copy.
            java.nio.file.Files.copy(new File(path).toPath(), new File(downloads, new File(path).getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // Answers with RESULT_OK and the absolute file's URI as data; outside is cleared so the
        // same picker is not answered twice.
        shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path).getAbsoluteFile())));
        outside = null;
    }

    private void push(int notificationId) {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the app's own action string for a received push message; sendBroadcastSync runs the
        // receivers before the step's screen settles.
        Intent intent = new Intent(app.getString(com.selmetec.internetacademy.R.string.intent_action_gcm_message_received));
        intent.putExtra("notificationId", notificationId);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
    }

    private void shot(String path) throws Exception {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        // Each side is at least 1, so a window that is not laid out still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
