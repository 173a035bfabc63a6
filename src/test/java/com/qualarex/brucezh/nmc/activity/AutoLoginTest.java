package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.widget.EditText;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutoLoginTest extends AppTest {

    /** Starts the app by its launcher screen with all its permissions; returns once it opened the next screen. */
    private SplashActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final SplashActivity splash = start(SplashActivity.class);
        waitFor("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return splash;
    }

    /** After one login by hand, the next start of the app logs in by itself and opens the home screen. */
    @Test
    public void secondStartLogsInByItself() {
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        shadowOf(login).getNextStartedActivity(); // the app is closed after this first login
        UtilSP.put(context(), "userName", "");
        UtilSP.put(context(), "access_token", "");

        SplashActivity splash = launch();
        next(splash, MainActivity.class);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(UtilSP.get(context(), "access_token", "")).matches("Bearer \\w+"));
        assertEquals("张三", UtilSP.get(context(), "userName", ""));
    }

    /** A saved password the server no longer takes: the saved login is dropped and the login screen opens. */
    @Test
    public void refusedTokenClearsTheLogin() {
        loggedIn();
        server.store().find("Members", "PhoneNumber", PHONE).addProperty("Password", "654321");
        SplashActivity splash = launch();
        next(splash, LoginActivity.class);
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(false, UtilSP.get(context(), "autoLogin", false));
        assertEquals("", UtilSP.get(context(), "loginPwd", ""));
    }

    /** The token is given but the member's profile is refused: the login screen opens, not a splash that stays. */
    @Test
    public void refusedProfileOpensTheLogin() {
        loggedIn();
        server.store().find("Members", "PhoneNumber", PHONE).remove("Id"); // its tokens then name no member
        SplashActivity splash = launch();
        next(splash, LoginActivity.class);
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(false, UtilSP.get(context(), "autoLogin", false));
    }
}
