/*
 * Robolectric tests for the disguise screens: the white-light toggle and its long-press exit, the
 * joke screen fed by a local file server, and the picker that switches which disguise launcher is
 * enabled. Each test gets a fresh temporary folder for the server to read from. Background tasks
 * run inline, so views are up to date once the main looper idles. Helpers find views by id or by
 * their position in the content tree.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro;

import static com.alvatra.secretvault.hidealltypesoffiles.pro.LaunchTest.next;
import static com.alvatra.secretvault.hidealltypesoffiles.pro.LaunchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_DisguisAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_DisguiseColorsAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_JokeACT;
import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_PickActDisguise;
import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_PastDisguiseAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.misc.expert_ChoosePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DisguiseTest {
    /**
     * JUnit creates this folder before each test and deletes it after; the server is built on it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    FileServer server;

    @Before
    public void serve() throws Exception {
        server = new FileServer(folder.getRoot());
        // Makes AsyncTask work run on the calling thread, so fetched results are ready after the
        // looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        // Runs after every test, including tests that stopped the server early.
        server.close();
    }

    void joke(String title, String text) throws Exception {
        // The joke screen is expected to fetch this path, so the JSON is written there; rewriting
        // the file changes the next answer.
        File feed = new File(folder.getRoot(), "jokes/1/newjoke.php");
        feed.getParentFile().mkdirs();
        // Title and text go into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        Files.writeString(feed.toPath(), "{\"catTitle\": \"" + title + "\", \"joke\": \"" + text + "\"}");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void whiteLightTapTogglesAndLongPressGoesPast() throws Exception {
        Activity light = start(expert_DisguiseColorsAct.class);
        Button button = light.findViewById(R.id.expert_button1);
        // The first tap sets full brightness (1.0) and flips the label. The second tap restores
        // -1.0, the value that hands brightness back to the system.
        button.performClick();
        assertEquals(1.0f, light.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("Turn off brightness", button.getText().toString());
        button.performClick();
        assertEquals(-1.0f, light.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("Turn on brightness", button.getText().toString());

        // A long press leaves the disguise. No password is stored in this fresh test, so the
        // past-disguise screen goes on to choosing a password and finishes.
        button.performLongClick();
        Activity past = start(next(light, expert_PastDisguiseAct.class));
        next(past, expert_ChoosePasswordActivity.class);
        assertTrue(past.isFinishing());
    }

    @Test
    public void jokeFromTheFeedShowsAndTapFetchesAnother() throws Exception {
        joke("Cats", "<b>Meow</b>");
        Activity jokes = start(expert_JokeACT.class);
        assertEquals("Cats", text(jokes, R.id.expert_textView1));
        // The <b> tags do not show; only the plain text reaches the view.
        assertEquals("Meow", text(jokes, R.id.expert_textView2));
        // The progress bar is hidden once an answer has been shown.
        assertEquals(View.GONE, jokes.findViewById(R.id.expert_progressBar1).getVisibility());

        joke("Dogs", "Woof");
        // A tap fetches again; idling delivers the second answer to the views.
        jokes.findViewById(R.id.expert_linearLayout1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dogs", text(jokes, R.id.expert_textView1));
        assertEquals("Woof", text(jokes, R.id.expert_textView2));
    }

    @Test
    public void jokeWithoutAnswerAsksToRefresh() throws Exception {
        joke("Cats", "Meow");
        // With the server stopped the fetch fails, so the screen asks for a refresh and hides both
        // the title and the spinner.
        server.stop();
        Activity jokes = start(expert_JokeACT.class);
        assertEquals("No Internet connection. Tap to refresh", text(jokes, R.id.expert_textView2));
        assertEquals(View.GONE, jokes.findViewById(R.id.expert_textView1).getVisibility());
        assertEquals(View.GONE, jokes.findViewById(R.id.expert_progressBar1).getVisibility());
    }

    /** Picks the row in the picker's list and presses the dialog's button. */
    static void pick(ListView list, int row, int button) {
        // The row view is built so that the click has a view. The click opens a dialog, whose
        // button is then pressed, and idling runs the work it posts.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity picker) {
        ViewGroup content = picker.findViewById(android.R.id.content);
        // Assumes the content root's first child holds the list as its own first child; a change
        // to the layout breaks this lookup.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    static int mark(ListView list, int row) {
        // The row's mark image; in the assertions below it is VISIBLE for an enabled disguise and
        // GONE for a disabled one.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.expert_imageView2).getVisibility();
    }

    @Test
    public void pickerMarksActiveActivatesAndDemos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName audio = new ComponentName(app, expert_DisguisAct.class);
        ComponentName light = new ComponentName(app, expert_DisguiseColorsAct.class);

        ListView list = list(start(expert_PickActDisguise.class));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Audio Manager", ((TextView) first.findViewById(R.id.expert_textView1)).getText().toString());
        assertEquals("White Light", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.expert_textView1)).getText().toString());
        // Both launchers start out enabled, so both rows are marked.
        assertEquals(View.VISIBLE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 1));

        // The negative button on the White Light row makes it the one launcher: Audio Manager is
        // disabled and loses its mark.
        pick(list, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(audio));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(light));
        assertEquals(View.GONE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 1));
        pick(list, 0, DialogInterface.BUTTON_NEGATIVE);

        // A newly started picker reads the states again. Picking row 1 and then row 0 leaves only
        // Audio Manager enabled, so the last pick wins.
        Activity picker = start(expert_PickActDisguise.class);
        list = list(picker);
        pick(list, 1, DialogInterface.BUTTON_NEGATIVE);
        pick(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(audio));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(light));

        // The positive button starts the White Light screen from the picker.
        pick(list, 1, DialogInterface.BUTTON_POSITIVE);
        next(picker, expert_DisguiseColorsAct.class);
    }
}
