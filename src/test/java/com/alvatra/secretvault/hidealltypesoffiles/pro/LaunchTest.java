/*
 * Robolectric tests of how the app is entered: the disguise on a first run and on later runs, the
 * login, remote hide requests that wait for a login result, and the EXIT and sms extras. The
 * shared helpers start an activity from an intent through its full setup, check which activity was
 * started next, and fill in the login form built in code. The other tests import these helpers
 * statically.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_DisguisAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_PickActDisguise;
import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_pswdLoginAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.misc.expert_ChoosePasswordActivity;
import com.alvatra.secretvault.hidealltypesoffiles.pro.objects.SingleTon;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity that the intent names, as the host does, and runs its looper. */
    static Activity start(Intent intent) throws Exception {
        // The class is resolved by name so that intents taken from getNextStartedActivity can be
        // started in turn; a class that is not an Activity throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible with this intent, so any
        // redirect in onCreate has already happened on return.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling drains posted work, so later starts and toasts are visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Activity start(Class<? extends Activity> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity that activity started, checked against the expected class. */
    static Intent next(Activity activity, Class<?> expected) {
        // Each call takes the entry off the queue, so the next call sees the one after it. If
        // nothing was started, the null intent fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types the password into the login's form and presses its button. */
    static void submit(Activity activity, String password) {
        // Depends on the login layout: the form is the content's first child, with the EditText at
        // index 0 and the button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(password);
        form.getChildAt(1).performClick();
    }

    @Test
    public void firstRunChoosesPasswordThenLaunchLogsIn() throws Exception {
        // No password is stored yet, so the disguise goes on to choosing one and finishes.
        Activity disguise = start(expert_DisguisAct.class);
        Activity choose = start(next(disguise, expert_ChoosePasswordActivity.class));
        assertTrue(disguise.isFinishing());

        // An empty entry only shows a toast and keeps the screen open.
        submit(choose, "");
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        // A non-empty entry becomes the password, and the login opens.
        submit(choose, "secret");
        next(choose, expert_pswdLoginAct.class);
        assertTrue(choose.isFinishing());

        // A second launch now finds a password and goes straight to the login.
        Activity login = start(next(start(expert_DisguisAct.class), expert_pswdLoginAct.class));
        submit(login, "wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong entry starts nothing and keeps the login open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        submit(login, "secret");
        next(login, expert_PickActDisguise.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void remoteHideHandsBackTheLoginResult() throws Exception {
        new PrefrenceManagerActivity(RuntimeEnvironment.getApplication()).setPassword("secret");
        Intent remote = new Intent(RuntimeEnvironment.getApplication(), expert_DisguisAct.class);
        Activity disguise = start(remote.putExtra("fromRemoteHide", true));
        // With fromRemoteHide the disguise asks for a result under request code 11 and stays open
        // to receive it.
        ShadowActivity.IntentForResult request = shadowOf(disguise).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);
        assertFalse(disguise.isFinishing());

        Activity login = start(request.intent);
        submit(login, "secret");
        // The right password finishes the login and sets RESULT_OK as its result.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Once that result is delivered, the disguise passes RESULT_OK on and finishes.
        shadowOf(disguise).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(disguise.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(disguise).getResultCode());
    }

    @Test
    public void disguiseOffStartsTheRemoteLoginOnceAndWaits() throws Exception {
        new PrefrenceManagerActivity(RuntimeEnvironment.getApplication()).setPassword("secret");
        // Turns the disguise off in the same default preferences that PrefrenceManagerActivity
        // reads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("showDisguise", false).commit();
        Intent remote = new Intent(RuntimeEnvironment.getApplication(), expert_DisguisAct.class);
        Activity disguise = start(remote.putExtra("fromRemoteHide", true));
        assertEquals(11, shadowOf(disguise).getNextStartedActivityForResult().requestCode);
        // A second read finds nothing, so the login request was started exactly once.
        assertNull(shadowOf(disguise).getNextStartedActivityForResult());
        assertFalse(disguise.isFinishing());
    }

    @Test
    public void exitOnlyClosesAndSmsIsRemembered() throws Exception {
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), expert_DisguisAct.class);
        // EXIT only finishes the disguise; no other activity is started.
        Activity closed = start(exit.putExtra("EXIT", true));
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        Intent sms = new Intent(RuntimeEnvironment.getApplication(), expert_DisguisAct.class);
        start(sms.putExtra("sms", true));
        // The sms extra sets SingleTon's static flag.
        assertTrue(SingleTon.isSMS);
    }
}
