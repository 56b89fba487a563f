/*
 * Robolectric tests of the prompts opened over the disguise picker. They cover the rating dialog,
 * which counts launches; the update check against a JSON answer from a temporary folder; the
 * custom chooser, which lists added entries before resolved ones; and DonutHelper's transition and
 * telephony checks. Each test starts the picker as home and runs background tasks inline. Started
 * intents are read from home's shadow.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro;

import static com.alvatra.secretvault.hidealltypesoffiles.pro.LaunchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_PickActDisguise;
import com.alvatra.secretvault.hidealltypesoffiles.pro.rate.expert_MarketRating;
import com.alvatra.secretvault.hidealltypesoffiles.pro.updatecheker.expert_CheckUpdate;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.CustomIntentChooserAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.DonutHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    FileServer server;
    /**
     * The context for every prompt; it is started again before each test, so its queue of started
     * activities begins empty.
     */
    Activity home;

    @Before
    public void serve() throws Exception {
        server = new FileServer(folder.getRoot());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = start(expert_PickActDisguise.class);
    }

    @After
    public void stop() {
        server.close();
    }

    /** The rating prompt after that many more launches. */
    AlertDialog launches(int count) {
        // Each construction counts as one launch, and the count carries over between calls in a
        // test: launches(4) followed by launches(1) is the fifth launch.
        for (int i = 0; i < count; i++) {
            new expert_MarketRating(home);
        }
        // Null until a dialog has been created in the test; after that, the most recent one is
        // returned.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work that the button click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the chooser that the home screen started last. */
    Uri chosen() {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent as EXTRA_INTENT; its data URI is the address the
        // button opened.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    }

    @Test
    public void ratingOnTheFifthLaunchAlrightOptsOutAndOpensTheStore() {
        // Four launches show nothing, and the fifth shows the prompt.
        assertNull(launches(4));
        AlertDialog dialog = launches(1);
        assertEquals(home.getString(R.string.expert_marketRatingMessage), shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Alright opens this package's store page through a chooser.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), chosen());
        // After opting out, five more launches create no new dialog, so the latest one is still
        // the same.
        assertSame(dialog, launches(5));
    }

    @Test
    public void ratingLaterOptsOutOnlyWithTheBoxTicked() {
        // Later with the box unticked lets the prompt return after five more launches; with the
        // box ticked, no new one appears.
        click(launches(5), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog dialog = launches(5);
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertSame(dialog, launches(5));
    }

    void answer(String json) throws Exception {
        // The answer is stored under the path of the configured update URL, so the server returns
        // it for that request.
        File file = new File(folder.getRoot(), Uri.parse(home.getString(R.string.expert_updateCheckUrl)).getPath());
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), json);
    }

    /**
     * Only version changes between answers; in these tests 2 brings up the dialog and 1 does not.
     */
    static String version(int version) {
        return "{\"version\": " + version + ", \"title\": \"Update\", \"message\": \"A new version\", \"button1\": \"Download\","
                + " \"button2\": \"Later\", \"downloadLink\": \"http://updates.example/vault.apk\"}";
    }

    void check(long interval) {
        // interval is the time that must pass since the last check; 0 lets any later check run.
        new expert_CheckUpdate(home, interval);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateDialogForAHigherVersionOpensTheDownload() throws Exception {
        answer(version(2));
        check(expert_CheckUpdate.DEFAULT_UPDATE_INTERVAL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("http://updates.example/vault.apk"), chosen());
    }

    @Test
    public void noUpdateDialogForTheSameVersionAMalformedAnswerOrWithinTheInterval() throws Exception {
        answer(version(1));
        // The first check gets version 1, so no dialog appears, and the time of the check is
        // recorded.
        check(expert_CheckUpdate.DEFAULT_UPDATE_INTERVAL);
        answer("{\"version\": 2");
        // The 2 ms pause makes the elapsed time exceed a zero interval, so the truncated JSON is
        // fetched; it brings no dialog.
        Thread.sleep(2);
        check(0);
        answer(version(2));
        // Version 2 is served now, but the default interval has not passed, so no dialog appears.
        check(expert_CheckUpdate.DEFAULT_UPDATE_INTERVAL);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Thread.sleep(2);
        // After another pause a zero interval lets the check run, and the higher version shows the
        // dialog.
        check(0);
        assertEquals("A new version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void chooserListsAddedEntriesFirstAndStartsTheClickedOne() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://updates.example/vault.apk"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.nonLocalizedLabel = "Viewer";
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.Main";
        viewer.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers one outside activity for the view intent, so the chooser has a resolved entry.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(view, viewer);

        CustomIntentChooserAct chooser = new CustomIntentChooserAct(home);
        chooser.addIntent(R.drawable.expert_icon, "Vault", expert_PickActDisguise.class.getName(), home.getPackageName());
        AlertDialog dialog = (AlertDialog) chooser.getCustomIntentChooser(view, "Open with");
        dialog.show();
        ListView list = dialog.getListView();
        // Added entries come first, followed by the entries that the package manager resolves.
        assertEquals("Vault", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Viewer", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Clicking the resolved entry makes home start that activity.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("org.example.viewer.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void donutHelperAnimatesAndTellsTelephony() {
        DonutHelper.overridePendingTransition(home);
        assertEquals(R.anim.expert_activity_open, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        // The telephony answer follows the package manager's system feature flag both ways.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(DonutHelper.hasTelephony(home));
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(DonutHelper.hasTelephony(home));
    }
}
