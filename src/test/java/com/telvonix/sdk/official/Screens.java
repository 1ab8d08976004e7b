/*
 * Helpers shared by the official screens' tests. Activities the code under test starts are
 * collected in a per-application pending list, oldest first. open() builds the newest matching one
 * with Robolectric and removes it, so each started screen can be opened only once. Clicks always
 * call SdkTestSupport.settle() afterwards, so callers read the screen's state right after a click
 * without settling themselves.
 */
package com.telvonix.sdk.official;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylara.neon.R;
import com.telvonix.sdk.SdkTestSupport;
import com.telvonix.sdk.official.ui.LoginActivity;
import com.telvonix.sdk.official.ui.PrivateProtocolActivity;
import com.telvonix.sdk.unity.TPFUnitySdk;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps of the official screens' tests: open started screens, type, click, read toasts. */
final class Screens {
    /**
     * Started intents not yet opened. The list is kept across calls because each Robolectric read
     * drains the application's queue.
     */
    private static final List<Intent> STARTED = new ArrayList<>();
    /**
     * A new Application object means a new test, so leftovers from the previous test are dropped
     * in started().
     */
    private static Application startedIn;

    /** Started activities not yet opened, oldest first (Robolectric hands out the newest first). */
    private static List<Intent> started() {
        Application app = RuntimeEnvironment.getApplication();
        if (startedIn != app) {
            STARTED.clear();
            startedIn = app;
        }
        // Robolectric returns the newest first, so each intent is inserted at the same index and
        // pushes the later ones down. For example, with [X] pending and C, B, A returned: [X,C],
        // then [X,B,C], then [X,A,B,C].
        int at = STARTED.size();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            STARTED.add(at, intent);
        }
        return STARTED;
    }

    /** Opens the latest started activity of this class. */
    static <T extends Activity> T open(Class<T> type) {
        List<Intent> started = started();
        // The search runs from the end, so the latest started intent of the class wins when the
        // same screen was started twice.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (type.getName().equals(started.get(i).getComponent().getClassName())) {
                // The intent is removed before building, so a second open() of the same class
                // needs a new start. setup() runs the activity through create, start and resume.
                return Robolectric.buildActivity(type, started.remove(i)).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The simple names of the started activities not yet opened; forgets them. */
    static String startedNames() {
        // The regex strips everything up to the last dot, leaving the simple class name. An empty
        // list gives "".
        String names = started().stream().map(i -> i.getComponent().getClassName().replaceAll(".*\\.", ""))
                .collect(Collectors.joining(","));
        STARTED.clear();
        return names;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) throws InterruptedException {
        // The decor view covers the whole window, so views outside the content layout are found
        // too.
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View parent, int id) throws InterruptedException {
        parent.findViewById(id).performClick();
        SdkTestSupport.settle();
    }

    static void check(Activity activity, int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clickLink(Activity activity, int id, String link) {
        TextView view = activity.findViewById(id);
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // contentEquals compares the text the span covers. Every span whose text matches is
            // clicked, not only the first. A view whose text is not Spanned fails with a
            // ClassCastException.
            if (link.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                span.onClick(view);
            }
        }
    }

    static String toast() throws InterruptedException {
        // The settle comes first so that a toast shown by pending work is the latest one read.
        SdkTestSupport.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest custom toast (layout tpf_toast_layout). */
    static String customToast() {
        // The latest toast must have a custom view that contains tips_tv; otherwise this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_tv)).getText().toString();
    }

    /** login() on a first start: agrees on the protocol screen and returns the login screen. */
    static LoginActivity firstLoginScreen() throws InterruptedException {
        // login() on a first start is expected to start the protocol screen; the login screen is
        // started only after agree_btn is clicked.
        TPFUnitySdk.getInstance().login();
        SdkTestSupport.settle();
        click(open(PrivateProtocolActivity.class), R.id.agree_btn);
        return open(LoginActivity.class);
    }

    /** Types account and password on the account panel and presses its login/register button. */
    static void submitAccount(Activity login, String account, String password) throws InterruptedException {
        type(login, R.id.et_sp, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login_or_register);
    }
}
