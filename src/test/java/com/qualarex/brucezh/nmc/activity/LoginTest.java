/*
 * Checks LoginActivity against the seeded member: the right phone and password lead to
 * MainActivity showing HomepageFragment, with the auto-login flag and the member's name saved in
 * preferences, while a wrong password leaves the user on the login screen with auto-login still
 * off.
 */
package com.qualarex.brucezh.nmc.activity;

import android.widget.EditText;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.HomepageFragment;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** Types the seeded member's phone and password and taps login: the home tab of MainActivity shows. */
    @Test
    public void logsInToTheHomeTab() {
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // The login request is asynchronous, so the test polls until LoginActivity asks for its
        // next activity.
        waitFor("MainActivity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // Both preference checks run before MainActivity is built, so they come from the login
        // itself.
        assertEquals(true, UtilSP.get(context(), "autoLogin", false));
        assertEquals("张三", UtilSP.get(context(), "userName", ""));
        MainActivity main = next(login, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomepageFragment);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("654321");
        click(login, R.id.btn_login);
        // A refused login shows a toast and starts nothing, so the toast is what marks the answer
        // as arrived.
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        // The progress dialog shown while logging in must be dismissed after the refusal.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, UtilSP.get(context(), "autoLogin", false));
    }
}
