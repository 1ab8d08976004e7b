/*
 * Drives the app under Robolectric as a device and its calling game would: it starts StubServer,
 * opens the splash activity, then reads a script file line by line, runs each line through step
 * and waits in settle until the main looper is idle and BaseRequest reports no request in flight.
 * Open activities are kept on a back stack of Entry records. pump reads new starts through the
 * bottom activity's shadow and opens them with open. It tears finished ones down with finished,
 * which also routes result codes back to the caller. Starts that no app activity handles wait in
 * picker until an answer file is given. Everything observed is printed with a bracketed tag.
 */
package com.telvonix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.activity.TPFSplashActivity;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.stubs.OfficialStub;
import com.telvonix.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (the host's part, as a device and the Unity game would do it): runs the app under Robolectric,
 * starts the stub server, launches the splash, opens every activity the app starts, prints each step,
 * each started activity, each toast and each result, and plays the script given by -Dscript=FILE:
 * call METHOD [ARG...] | click ID [ITEM-POSITION|SPAN-TEXT] | type ID TEXT | back | wait [SECONDS] |
 * start ACTIVITY-CLASS | answer FILE | shot FILE.png | config KEY VALUE | # comment.
 * Not a test: its name is not in surefire's default includes; `mvn -q -Pstart test -Dscript=FILE` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /** An open activity, and who started it for which result. */
    private static final class Entry {
        /**
         * Drives this activity's lifecycle; get() hands back the activity it built, which pump
         * checks for isFinishing and flagged inspects by reflection.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The activity that gets the result back in finished; null for activities opened by the
         * script or the splash, so nothing is delivered for them.
         */
        final Activity caller;
        /**
         * The intent the caller started, handed back as the request intent in receiveResult when
         * this activity finishes.
         */
        final Intent intent;
        /**
         * -1 means no result is wanted; finished delivers a result only when this is 0 or more and
         * a caller exists.
         */
        final int requestCode;
        /**
         * True at creation because open builds with setup(), which resumes the activity. open
         * pauses the old top and finished resumes the new top, so at most the top entry is
         * resumed.
         */
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Open activities, oldest first; the last entry is the one on top.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * How many toasts of the application's shown-toast list have been printed already, so each
     * toast is printed once.
     */
    private int toastsSeen;
    /**
     * The file named by the answer step, kept until a pick request exists; deliverAnswer clears it
     * once used.
     */
    private File answer;
    /**
     * A start for a result that no app activity handles, waiting for an answer file; cleared
     * together with answer when delivered.
     */
    private ShadowActivity.IntentForResult picker;
    private Activity pickerCaller;

    /**
     * Fails at once without -Dscript. After the splash wait, every non-blank line not starting
     * with # is echoed with "> ", run by step and followed by settle, so its effects are done
     * before the next line.
     */
    @Test
    public void start() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("give the script: -Dscript=FILE");
        }
        StubServer.start();
        // the SDK's own log lines (tags TPF...), as logcat would show them
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                // (?s) lets the dot match line breaks, so a multi-line message such as "D/TPFSdk:
                // ..." is printed whole; lines of all other tags are dropped.
                if (line.matches("(?s)[A-Z]/TPF.*")) {
                    super.println(line);
                }
            }
        };
        // Every result the SDK reports is printed as [result] KIND CODE MSG, with INFO appended
        // only when it is not empty.
        TPFUnitySdk.getInstance().addCallback((kind, code, msg, info) ->
                System.out.println("[result] " + kind + " " + code + " " + msg + (info.isEmpty() ? "" : " " + info)));
        // -1 because nothing waits for the splash's result; the stack is empty, so nothing is
        // paused first.
        open(null, new Intent(RuntimeEnvironment.getApplication(), TPFSplashActivity.class), -1);
        // the splash fades in for 2 s, then opens the game activity
        for (int i = 0; i < 30 && stack.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pump();
        }
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            // # marks a comment only at the start of a trimmed line; a # later in a step is passed
            // on as text.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            step(line);
            settle();
        }
        System.out.println("[end]");
    }

    private void step(String line) throws Exception {
        // Only the first word picks the step; rest keeps everything after the first whitespace run
        // unsplit, so each case splits it as it needs.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "call":
                call(rest);
                break;
            case "click":
                click(rest);
                break;
            case "type": {
                String[] parts = rest.split("\\s+", 2);
                ((TextView) find(parts[0])).setText(expand(parts.length > 1 ? parts[1] : ""));
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                // An empty rest waits zero seconds, so waitFor returns without idling; a value
                // that is not a number throws NumberFormatException and stops the run.
                waitFor(rest.isEmpty() ? 0 : Double.parseDouble(rest));
                break;
            case "start": {
                Application app = RuntimeEnvironment.getApplication();
                // The class name must be fully qualified, as open loads it with Class.forName from
                // the component.
                open(null, new Intent().setComponent(new ComponentName(app, rest)), -1);
                break;
            }
            case "answer":
                // Storing the file before deliverAnswer lets the answer step come before or after
                // the pick request: whichever arrives second delivers.
                answer = new File(rest);
                deliverAnswer();
                break;
            case "shot":
                shot(rest);
                break;
            case "config": {
                // a game whose config file gives this key another value
                String[] parts = rest.split("\\s+", 2);
                // Changes the loaded config object in place for the rest of the run; a key given
                // without a value is stored as an empty string.
                TPFSdk.getInstance().getTpfConfig().put(parts[0], parts.length > 1 ? parts[1] : "");
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /**
     * What the game and the player know: $userId and $token (the game got them with its login),
     * $sms:PHONE (the last SMS code that phone got, as its owner reads it), $filesDir (the app's files
     * directory, where the download result's path points).
     */
    private static String expand(String text) {
        // Each $sms:DIGITS is replaced first, by OfficialStub.lastCode for that phone; for example
        // "code $sms:123" gets phone 123's last code in place of the placeholder.
        Matcher sms = Pattern.compile("\\$sms:(\\d+)").matcher(text);
        StringBuffer out = new StringBuffer();
        while (sms.find()) {
            sms.appendReplacement(out, String.valueOf(OfficialStub.lastCode(sms.group(1))));
        }
        sms.appendTail(out);
        // The other placeholders are plain replacements done after the SMS pass; they read the
        // SDK's user, token and context at the moment the step runs.
        return out.toString().replace("$userId", TPFUnitySdk.getInstance().getUserId())
                .replace("$token", TPFUnitySdk.getInstance().getToken())
                .replace("$filesDir", TPFSdk.getInstance().getContext().getFilesDir().getPath());
    }

    /** call METHOD [ARG...]: arguments are split at spaces outside JSON text, one a parameter. */
    private void call(String text) throws Exception {
        // Tokens are split after expansion; the first one names the method and is removed, the
        // rest are the arguments.
        List<String> args = tokens(expand(text));
        String name = args.remove(0);
        // Overloads are tried in getMethods order; the first one whose name and count fit and
        // whose every argument converts is invoked, and the search stops.
        for (Method method : TPFUnitySdk.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean varargs = method.isVarArgs();
            // A varargs method must have exactly one parameter and takes all arguments as one
            // array; any other method needs one argument per parameter.
            if (!method.getName().equals(name) || (varargs ? types.length != 1 : types.length != args.size())) {
                continue;
            }
            // For varargs the whole String array is wrapped as the single invoke argument, and the
            // conversion loop below does not run.
            Object[] values = varargs ? new Object[] {args.toArray(new String[0])} : new Object[types.length];
            for (int i = 0; !varargs && i < types.length; i++) {
                values[i] = convert(types[i], args.get(i));
            }
            // convert gives null for an unknown type or a bad number, which moves the search on;
            // for example call foo abc skips foo(int) and can still match foo(String).
            if (Arrays.asList(values).contains(null)) {
                continue;
            }
            Object result = method.invoke(TPFUnitySdk.getInstance(), values);
            // Void methods print nothing; any other return value is printed, null included.
            if (method.getReturnType() != void.class) {
                System.out.println("[return] " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no TPFUnitySdk method for: " + text);
    }

    /**
     * Splits at whitespace only at nesting depth 0, counting braces and brackets; the bracket
     * characters stay in the token. For example pay {"a": 1} 2 gives pay, {"a": 1} and 2.
     */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        StringBuilder token = new StringBuilder();
        int depth = 0;
        for (char c : text.trim().toCharArray()) {
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
            if (Character.isWhitespace(c) && depth == 0) {
                if (token.length() > 0) {
                    tokens.add(token.toString());
                    token.setLength(0);
                }
            } else {
                token.append(c);
            }
        }
        if (token.length() > 0) {
            tokens.add(token.toString());
        }
        return tokens;
    }

    /**
     * Maps one script word to a parameter type: int and long parse as numbers, a List is the word
     * split at commas or spaces, so a,b,c gives [a, b, c]. A boolean never fails, as anything but
     * true in any case reads as false.
     */
    private static Object convert(Class<?> type, String value) {
        try {
            if (type == String.class) {
                return value;
            } else if (type == int.class) {
                return Integer.parseInt(value);
            } else if (type == long.class) {
                return Long.parseLong(value);
            } else if (type == boolean.class) {
                return Boolean.parseBoolean(value);
            } else if (type == List.class) {
                return Arrays.asList(value.split("[\\s,]+"));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /** click ID [POSITION|SPAN-TEXT]: a list item, a link in a text, or the view itself. */
    private void click(String text) {
        // Splits only once, so a link text after the id may itself contain spaces.
        String[] parts = text.split("\\s+", 2);
        View view = find(parts[0]);
        if (parts.length > 1 && view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(parts[1]);
            // The item view is made fresh by the adapter rather than taken from the list, and the
            // position doubles as the item id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } else if (parts.length > 1 && view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            // Uses the first place the text occurs and the first ClickableSpan covering that
            // range.
            int at = spanned.toString().indexOf(parts[1]);
            ClickableSpan[] spans = spanned.getSpans(at, at + parts[1].length(), ClickableSpan.class);
            if (at < 0 || spans.length == 0) {
                throw new IllegalArgumentException("no link \"" + parts[1] + "\" in " + parts[0]);
            }
            spans[0].onClick(view);
        } else {
            // a check box or radio button toggles, but answers false without a click listener
            view.performClick();
        }
    }

    /** The view with this id name in the topmost window that has one. */
    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for an unknown name; then no window matches and the call throws.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = windows();
        // Windows are searched from the last root added back to the first; a match that is not
        // shown is passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = id == 0 ? null : roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // Reads the window manager's root views by reflection; the list is copied, so callers
            // iterate a fixed snapshot.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void back() {
        List<View> roots = windows();
        // The last root view gets a key down and then a key up, as one press of the back key; with
        // no window open, the get throws.
        View top = roots.get(roots.size() - 1);
        long now = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private void shot(String file) throws Exception {
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        // Sizes are at least 1, because createBitmap rejects a zero width or height, as for a view
        // not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), 1), Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shot] " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Lets time pass (looper clock and real time) for the given seconds, then lets requests finish. */
    private void waitFor(double seconds) throws Exception {
        // Both clocks move: the looper by 50 ms per round and real time by the 50 ms sleep, so
        // wait 1 runs at most about 20 rounds and lets background work progress too.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pump();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper and the activity changes until no request is in flight (15 s at most). */
    private void settle() throws Exception {
        // Gives up silently after 15 s of real time even with requests still in flight; the next
        // script line then runs.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            boolean changed = pump();
            // A second pump after in-flight reaches zero catches work a finished request posted to
            // the looper; only a round in which both passes change nothing ends the wait.
            if (!changed && BaseRequest.inFlight() == 0 && !pump()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** One round: the looper, toasts, activities started and finished. Tells whether anything happened. */
    private boolean pump() throws Exception {
        // idle runs everything due now on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = printToasts();
        // every start is listed twice (with and without its request code): take one list, empty the other
        if (!stack.isEmpty()) {
            // Starts by any activity are read through the bottom activity's shadow, so the lists
            // read here must be the ones every activity shares.
            ShadowActivity any = shadowOf(stack.get(0).controller.get());
            ShadowActivity.IntentForResult started;
            while ((started = any.getNextStartedActivityForResult()) != null) {
                started(started);
                changed = true;
            }
            while (any.getNextStartedActivity() != null) {
                // listed above
            }
        }
        // Iterates a copy because finished removes from stack; several activities finishing in one
        // round are handled oldest first.
        for (Entry entry : new ArrayList<>(stack)) {
            if (entry.controller.get().isFinishing()) {
                finished(entry);
                changed = true;
            }
        }
        return changed;
    }

    private void started(ShadowActivity.IntentForResult started) {
        Intent intent = started.intent;
        boolean permissions = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
        // A permission request belongs to the activity with its pending-permission flag up, any
        // other start with a request code to the one with mStartedActivity up; a plain start has
        // no caller.
        Activity caller = permissions ? flagged("mHasCurrentPermissionsRequest")
                : started.requestCode >= 0 ? flagged("mStartedActivity") : null;
        ComponentName component = intent.getComponent();
        Class<?> cls = null;
        try {
            // A null component or a class not in the app leaves cls null, so the intent is treated
            // as leaving the app.
            cls = component == null ? null : Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            // another app's activity
        }
        // App activities go onto the stack; their result comes back in finished.
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            open(caller, intent, started.requestCode);
            return;
        }
        if (permissions && caller != null) {
            // the player allows what the app asks for
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("[permission] allowed " + Arrays.toString(names));
            // An all-zero int array marks each name as PERMISSION_GRANTED, which is 0.
            caller.onRequestPermissionsResult(started.requestCode, names, new int[names.length]);
            return;
        }
        // Any other intent is only printed; if it wants a result and has a caller, it waits as the
        // pending pick.
        System.out.println("[intent] " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        if (started.requestCode >= 0 && caller != null) {
            // A later pick replaces an earlier one that was never answered.
            picker = started;
            pickerCaller = caller;
            deliverAnswer();
        }
    }

    /**
     * The open activity whose flag (set by Activity when it starts something for a result or asks
     * for permissions) is up, with the flag taken down again; else the top activity.
     */
    private Activity flagged(String field) {
        try {
            // Searches from the top, so the most recent activity with the flag up wins; taking the
            // flag down keeps a later start from being credited to the same activity.
            Field flag = Activity.class.getDeclaredField(field);
            flag.setAccessible(true);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                if (flag.getBoolean(activity)) {
                    flag.setBoolean(activity, false);
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // null only when no activity is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Hands the file given by `answer` to the activity that is waiting for a pick, as a picker would. */
    private void deliverAnswer() {
        // Needs both a pending pick and a file; both are cleared afterwards, so one file answers
        // exactly one pick.
        if (picker != null && answer != null) {
            System.out.println("[answer] " + answer + " -> " + pickerCaller.getClass().getSimpleName());
            // The result is RESULT_OK with only the answer's file URI as data.
            shadowOf(pickerCaller).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(answer)));
            picker = null;
            answer = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Activity caller, Intent intent, int requestCode) {
        // Pauses the current top first, so only the new activity is resumed after setup.
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (top.resumed) {
                top.controller.pause();
                top.resumed = false;
            }
        }
        Class<? extends Activity> cls;
        try {
            // Callers pass only intents with a component set, as the start step and started both
            // ensure.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[activity] start " + cls.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        // setup() runs the activity through create, start, resume and visible, so its views are on
        // screen for find right away.
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, intent, requestCode));
    }

    private void finished(Entry entry) {
        // Removed first, so the entry below becomes the top that is resumed at the end.
        stack.remove(entry);
        Activity activity = entry.controller.get();
        System.out.println("[activity] finish " + activity.getClass().getSimpleName());
        // Paused only if still resumed, since an entry that was covered was already paused by
        // open.
        if (entry.resumed) {
            entry.controller.pause();
        }
        // Stopped and destroyed whether or not it was on top.
        entry.controller.stop().destroy();
        if (entry.requestCode >= 0 && entry.caller != null) {
            ShadowActivity shadow = shadowOf(activity);
            // The values the finished activity set with setResult, read from its shadow, go to the
            // caller's onActivityResult under the original request.
            shadowOf(entry.caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        // The new top is resumed only if open had paused it.
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.resumed) {
                top.controller.resume();
                top.resumed = true;
            }
        }
    }

    private boolean printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        boolean any = false;
        // toastsSeen advances in the loop header, so it ends at the list size and the next round
        // prints only newer toasts.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("[toast] " + toastText(toasts.get(toastsSeen)));
            any = true;
        }
        return any;
    }

    private static String toastText(Toast toast) {
        // A toast with its own view is read from all of that view's TextViews, joined by spaces.
        if (toast.getView() != null) {
            StringBuilder builder = new StringBuilder();
            collectText(toast.getView(), builder);
            return builder.toString().trim();
        }
        try {
            // A plain text toast is read from the private text field of its shadow; if that field
            // cannot be read, the text of the latest toast is printed instead.
            Object shadow = Shadow.extract(toast);
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadow));
        } catch (ReflectiveOperationException e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }

    /**
     * Walks depth-first in child order; views that are neither text views nor groups add nothing.
     */
    private static void collectText(View view, StringBuilder builder) {
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }
}
