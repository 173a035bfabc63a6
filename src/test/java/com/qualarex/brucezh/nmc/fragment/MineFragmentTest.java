/*
 * Runs the personal-centre screens end to end under Robolectric as one ordered scenario. It logs
 * in with the shared PHONE and PASSWORD, then works through MainActivity's mine tab, opening the
 * profile, portrait and About screens and checking what each one shows. Each step relies on the
 * activities or stored state that the step before left behind. The logout must clear autoLogin
 * before a fresh SplashActivity is started, so the order cannot change. Waits on conditions, on
 * the OkHttp dispatcher and on the main looper keep asserts from running before asynchronous
 * results land.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.AboutActivity;
import com.qualarex.brucezh.nmc.activity.LoginActivity;
import com.qualarex.brucezh.nmc.activity.MainActivity;
import com.qualarex.brucezh.nmc.activity.PersonInfoActivity;
import com.qualarex.brucezh.nmc.activity.SplashActivity;
import com.qualarex.brucezh.nmc.activity.UserPortraitActivity;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: MainActivity's third tab and what it opens. */
public class MineFragmentTest extends AppTest {

    /**
     * Logs in, opens the third tab, the profile, a new portrait from the gallery and About, then
     * logs out: LoginActivity shows, and a new start of the app stays on it.
     */
    @Test
    public void showsTheMemberAndLogsOut() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // Login finishes asynchronously, and a queued activity start is the sign it has ended, so
        // next() can only take MainActivity after this wait.
        waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        final MainActivity main = next(login, MainActivity.class);
        click(main, R.id.rl_info);
        // The organisation text appears only once the tab's data has arrived, so it is polled, and
        // the name is asserted only after it.
        waitFor("the member's organisation", () -> "东城街道第一社区党支部".equals(text(main, R.id.tv_mine_org)));
        assertEquals("张三", text(main, R.id.tv_mine_name));
        // Waits until the OkHttp client has no running calls, then idles the main looper so that
        // callbacks posted by those calls run before the profile screen is opened.
        waitFor("the member's profile", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        click(main, R.id.tv_mine_person_info);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        assertEquals("张三", text(info, R.id.tv_personal_name));
        assertEquals("男", text(info, R.id.tv_personal_sex));
        assertEquals("东城区和平里东街11号", text(info, R.id.tv_personal_address));
        // Period.getYears counts only whole years, so the expected text goes up by one on each
        // anniversary of the birth date given here, and it is derived the same way rather than
        // hard-coded.
        assertEquals(Period.between(LocalDate.of(1980, 5, 1), LocalDate.now()).getYears() + "岁", text(info, R.id.tv_personal_age));
        assertEquals("2005-07-01", text(info, R.id.tv_personal_party_in_time));
        assertEquals("东城街道第一社区党支部", text(info, R.id.tv_personal_belong_branch));

        // The portrait and About screens are opened from main again, so each next() reads the
        // activity that main started.
        click(main, R.id.tv_mine_portrait);
        UserPortraitActivity portrait = next(main, UserPortraitActivity.class);
        click(portrait, R.id.rl_user_portrait);
        // Choosing the album entry must start a pick intent, which is captured here instead of
        // being run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_menu_album).performClick();
        Intent gallery = shadowOf(portrait).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 8x8 PNG is written to the cache directory so that the Uri handed back points at a
        // file that can be decoded.
        File picture = new File(context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file's Uri as if the gallery had answered the captured
        // intent.
        shadowOf(portrait).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final ImageView preview = (ImageView) portrait.findViewById(R.id.image_circle);
        // The preview is filled asynchronously, so it is polled rather than asserted at once.
        waitFor("the preview", () -> preview.getDrawable() != null);

        click(main, R.id.tv_mine_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("http://app.example/AboutUs/index?edition=v1.0",
                shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadedUrl());

        click(main, R.id.btn_mine_logout);
        // Confirms the logout dialog, and the idle lets anything the click posted run before the
        // next screen is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The stored flag must equal Boolean false, and the default passed to UtilSP.get is false
        // as well.
        assertEquals(false, UtilSP.get(context(), "autoLogin", false));

        Application app = (Application) context();
        // Grants every permission the manifest requests, read from the app's PackageInfo, so
        // permission checks on the new start succeed.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        final SplashActivity splash = start(SplashActivity.class);
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity again = next(splash, LoginActivity.class);
        // With autoLogin cleared, the new start must stay on login: the screen is not finishing
        // and has started nothing further.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
