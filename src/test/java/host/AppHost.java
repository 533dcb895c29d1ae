/*
 * Drives the app through Robolectric's ActivityController objects, kept in a stack whose top is
 * the current activity; launch pushes and settle pops, running lifecycle calls in Android's order.
 * settle is the step every public action ends with: it idles the main looper, then repeatedly
 * takes the next started intent or finishing activity until neither is left, and finally calls
 * report. report compares what Robolectric's shadows have shown with what this host has already
 * printed, so each dialog, toast and notification is printed once. tap, type and back search
 * windows() in order, so a showing dialog of the current activity is tried before the activity
 * itself.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Boots the app under Robolectric as Android does (run it with {@link AppRunner}): the Application from the
 * manifest, the launcher activity, then each activity that is started, idling the main looper between steps.
 * It prints each dialog, toast, started activity and posted notification; UnitySendMessage is printed by the
 * UnityPlayer stand-in.
 */
public class AppHost {
    public final Application app;
    /**
     * The activity controllers in back-stack order; peek and push work on the top, so the first
     * element is the current activity.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Each dialog seen so far, mapped to whether it was showing at the last report, compared by
     * reference rather than equals.
     */
    private final Map<Dialog, Boolean> dialogs = new IdentityHashMap<>();
    /**
     * How many toasts had been shown at the last report.
     */
    private int toasts;
    /**
     * The notifications already printed, kept by reference.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

    private AppHost() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Boots the app and starts its launcher activity. */
    public static AppHost boot() {
        AppHost host = new AppHost();
        // A missing launch intent or component fails inside launch's try block and is only
        // printed.
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        host.launch(launch);
        host.settle();
        return host;
    }

    /** The activity on top. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Whether an activity of this class is in the stack (under a splash ad, say). */
    public boolean running(Class<? extends Activity> cls) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (cls.isInstance(controller.get())) {
                return true;
            }
        }
        return false;
    }

    private void launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("[host] no activity for " + intent);
            return;
        }
        System.out.println("[activity] start " + cls.getName());
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        // setup takes the new activity through create, start and resume; the previous one was
        // paused first and is stopped only afterwards, the order Android uses when one activity
        // starts another.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (previous != null) {
            previous.stop();
            // An activity that finished while starting the next one, as a splash screen does, is
            // dropped from the stack and destroyed here.
            if (previous.get().isFinishing()) {
                stack.remove(previous);
                previous.destroy();
            }
        }
    }

    /** Runs what is due on the main looper, follows started and finished activities, prints what shows. */
    public void settle() {
        // Idling first runs whatever the last action posted, so its started or finished activities
        // are seen by the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        // At most 20 starts or finishes are handled per settle, so activities that keep starting
        // each other cannot hang the run; anything left is handled by the next settle.
        for (int guard = 0; guard < 20; guard++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // An intent with no component names no activity class, such as a view intent for a
                // link, so it is printed and not launched.
                if (next.getComponent() == null) {
                    System.out.println("[activity] intent " + next);
                } else {
                    launch(next);
                }
            } else if (activity() != null && activity().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                System.out.println("[activity] finished " + done.get().getClass().getName());
                if (!stack.isEmpty()) {
                    // The result goes back before the caller is restarted and resumed, so
                    // onActivityResult runs before it is on screen again.
                    deliverResult(done.get(), stack.peek().get());
                    stack.peek().restart().resume();
                }
            } else {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        report();
    }

    /** As Android does: the result of an activity started for one goes back to the activity that started it. */
    private static void deliverResult(Activity finished, Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // A negative request code marks a plain startActivity, which gets no result; filterEquals
        // compares action, data, type, component and categories but not extras.
        if (request != null && request.requestCode >= 0 && request.intent.filterEquals(finished.getIntent())) {
            System.out.println("[activity] result " + shadowOf(finished).getResultCode() + " to " + caller.getClass().getName());
            shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    private void report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            boolean showing = dialog.isShowing();
            // put returns the previous state, null for a dialog not seen before.
            Boolean was = dialogs.put(dialog, showing);
            // Printed only when a dialog becomes visible, either new or shown again after being
            // hidden, not on every settle while it stays up.
            if (showing && !Boolean.TRUE.equals(was)) {
                System.out.println("[dialog] " + describe(dialog.getWindow().getDecorView()));
            }
        }
        // Only the latest toast's text is printed, so two toasts shown within one settle produce a
        // single line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (notified.add(n)) {
                System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static String describe(View root) {
        List<String> texts = new ArrayList<>();
        List<String> buttons = new ArrayList<>();
        List<View> views = new ArrayList<>();
        collect(root, views);
        // Button extends TextView, so the instanceof Button check splits buttons from plain texts;
        // a dialog with the title Quit? and buttons OK and Cancel is described as "Quit?  buttons:
        // [OK, Cancel]".
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                (v instanceof Button ? buttons : texts).add(((TextView) v).getText().toString());
            }
        }
        return String.join(" | ", texts) + "  buttons: " + buttons;
    }

    private static void collect(View view, List<View> out) {
        // A view that is invisible or gone is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The dialogs showing over the current activity, topmost first. */
    private List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs lists dialogs in the order they were shown, so walking it backwards puts
        // the most recent dialog first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // A dialog whose context leads to no activity counts as over any activity; dialogs
            // owned by activities lower in the stack are left out.
            if (d.isShowing() && (owner(d.getContext()) == null || owner(d.getContext()) == activity())) {
                showing.add(d);
            }
        }
        return showing;
    }

    private static Activity owner(Context context) {
        // Dialog contexts are often wrappers such as a theme wrapper around the activity, so base
        // contexts are followed until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The visible windows, topmost first: showing dialogs, then the current activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : showingDialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    /** Taps the button or text with this text (a link inside a text too), dialogs first. */
    public void tap(String text) {
        for (View root : windows()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    System.out.println("[host] tap " + text);
                    v.performClick();
                    settle();
                    return;
                }
            }
            for (View v : views) {
                CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
                // Only the first occurrence of the text is searched for a ClickableSpan, and the
                // first span overlapping it is clicked.
                int at = s == null ? -1 : s.toString().indexOf(text);
                if (at >= 0 && s instanceof Spanned) {
                    ClickableSpan[] spans = ((Spanned) s).getSpans(at, at + text.length(), ClickableSpan.class);
                    if (spans.length > 0) {
                        System.out.println("[host] tap link " + text);
                        spans[0].onClick(v);
                        settle();
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("nothing to tap with text: " + text);
    }

    /** Taps the current activity's screen (its content view). */
    public void tapScreen() {
        // The content frame's first child is the layout given to setContentView; with no such
        // child the frame itself is clicked.
        ViewGroup content = activity().findViewById(android.R.id.content);
        View screen = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        System.out.println("[host] tap screen");
        screen.performClick();
        settle();
    }

    /** Types into the view with this id name, dialogs first. */
    public void type(String idName, String text) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : windows()) {
            View v = root.findViewById(id);
            // TextView covers EditText; setText sets the text directly with no key events, so text
            // watchers run but no keyboard input is simulated.
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no text view with id: " + idName);
    }

    /** Lets this much time pass on the main looper's clock, with real pauses for network replies. */
    public void idle(long millis) {
        // Time advances in 50 ms steps with a shorter last step, so idle(120) runs steps of 50, 50
        // and 20 ms; the 5 ms real sleep per step gives other threads time to post their replies
        // to the main looper.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - t)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    /** Presses back: to the top dialog if one shows, else to the current activity. */
    public void back() {
        System.out.println("[host] back");
        List<Dialog> showing = showingDialogs();
        // showingDialogs lists the most recent dialog first, so index 0 is the topmost.
        Dialog top = showing.isEmpty() ? null : showing.get(0);
        // Both events are sent because back handling starts tracking on the down event and acts on
        // the up event.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (top != null) {
            top.dispatchKeyEvent(down);
            top.dispatchKeyEvent(up);
        } else {
            activity().dispatchKeyEvent(down);
            activity().dispatchKeyEvent(up);
        }
        settle();
    }
}
