/*
 * Drives member registration and the password reset end to end under Robolectric against the test
 * server, checking both what the screens show and the member rows the server stores. Each test
 * starts a screen, fills its fields with the helpers at the bottom, taps buttons and polls with
 * waitFor until the asynchronous replies have landed. Robolectric does not route a child
 * activity's result back to its caller, so the tests capture the request intent and hand the
 * result over themselves with receiveResult. tap idles the main looper before clicking, and pick
 * walks a picker dialog's view tree to set its wheels and press its confirm button.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import memberservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering a member (RegisterActivity, SelectBranchActivity) and resetting a forgotten password. */
public class RegisterTest extends AppTest {
    /**
     * A phone number with no member in the server's store, unlike PHONE, which the second test
     * shows is already registered.
     */
    private static final String NEW_PHONE = "13900000009";

    /** A new member registers with the SMS code the server sent, comes back to a filled login form and logs in. */
    @Test
    public void registersAndLogsIn() {
        final LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_login_register);
        // Peeking rather than getting leaves the intent queued for next(...), and the same intent
        // serves later as the request the register result is matched against.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        final RegisterActivity register = next(login, RegisterActivity.class);
        // Both password fields match here, so the confirm step passes the equality check that the
        // second test trips.
        form(register, "赵六", NEW_PHONE, "abc123", "abc123");
        // Wheel position 0 is what the later assertion reads back as Gender "1".
        pick(register, R.id.tv_register_show_sex, 0);
        // Year, month and day wheel positions; month and day are zero-based, so 4 and 11 come back
        // in DateOfBirth as the fifth month and the twelfth day.
        pick(register, R.id.tv_register_show_birthday, 10, 4, 11);

        // tap rather than click, so the picker's confirm handling has run before this click
        // arrives.
        tap(register, R.id.tv_register_show_branch);
        Intent branchAsked = shadowOf(register).peekNextStartedActivityForResult().intent;
        SelectBranchActivity select = next(register, SelectBranchActivity.class);
        final ListView branches = (ListView) select.findViewById(R.id.lv_select_branch);
        // The list starts with six organisations; the search below must cut it to three.
        waitFor("the organisations", () -> branches.getAdapter() != null && branches.getAdapter().getCount() == 6);
        type(select, R.id.et_select_branch_search, "东城");
        tap(select, R.id.tv_select_branch_search);
        waitFor("the search", () -> branches.getAdapter().getCount() == 3);
        // Position 1 is the second row of the filtered list, the organisation whose id is later
        // stored as OrganizationId "4".
        branches.performItemClick(null, 1, 1);
        // Hands the selection screen's result back to the register screen under the request intent
        // captured above, which fills in the branch name.
        shadowOf(register).receiveResult(branchAsked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("东城街道第一社区党支部", text(register, R.id.tv_register_show_branch));

        tap(register, R.id.tv_register_get_verify_code);
        // lastCode stays null until the server has recorded a code sent to that phone.
        waitFor("the SMS code", () -> server.lastCode(NEW_PHONE) != null);
        // Once a code has been sent, the send button is disabled.
        assertFalse(register.findViewById(R.id.tv_register_get_verify_code).isEnabled());
        type(register, R.id.et_register_code, server.lastCode(NEW_PHONE));
        tap(register, R.id.btn_register_confirm);
        // A successful registration ends with the register screen finishing itself.
        waitFor("the registration", register::isFinishing);

        JsonObject member = server.store().find("Members", "PhoneNumber", NEW_PHONE);
        // The five stored fields are joined into one string so that a single assertion compares
        // them all.
        assertEquals("赵六 1 1990-05-12 4 abc123", Store.str(member, "Name") + " " + Store.str(member, "Gender") + " "
                + Store.str(member, "DateOfBirth") + " " + Store.str(member, "OrganizationId") + " " + Store.str(member, "Password"));
        // The register screen's result is what fills the login form with the new phone and
        // password.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(NEW_PHONE, text(login, R.id.et_login_user));
        assertEquals("abc123", text(login, R.id.et_login_pwd));
        click(login, R.id.btn_login);
        // Waits until the login has started a screen, then next(...) consumes it and checks that
        // it is MainActivity.
        waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals("赵六", UtilSP.get(context(), "userName", ""));
    }

    /** A phone already registered gets no code; unequal passwords and a wrong code stop the register. */
    @Test
    public void refusesARegisteredPhoneUnequalPasswordsAndAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_register_phone, PHONE);
        tap(register, R.id.tv_register_get_verify_code);
        waitForToast("该手机号已注册，请直接登录");
        // A phone that is already registered gets only the refusal toast, and the server records
        // no code for it.
        assertNull(server.lastCode(PHONE));

        form(register, "赵六", NEW_PHONE, "abc123", "abc124");
        pick(register, R.id.tv_register_show_sex, 1);
        tap(register, R.id.tv_register_show_branch);
        // Instead of running the selection screen, this builds its result by hand with the two
        // extras the register screen reads: organization_name and organizationId.
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("organization_name", "东城街道第一社区党支部").putExtra("organizationId", "4"));
        tap(register, R.id.tv_register_get_verify_code);
        waitFor("the SMS code", () -> server.lastCode(NEW_PHONE) != null);
        type(register, R.id.et_register_code, server.lastCode(NEW_PHONE));
        tap(register, R.id.btn_register_confirm);
        // Read straight after the tap with no wait, because the unequal passwords are refused
        // before the registration request.
        assertEquals("两次输入的密码不相同！", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_pwd_again, "abc123");
        // Picks a code that cannot be the real one: if the server sent 000000, 000001 is typed,
        // otherwise 000000.
        type(register, R.id.et_register_code, "000000".equals(server.lastCode(NEW_PHONE)) ? "000001" : "000000");
        tap(register, R.id.btn_register_confirm);
        waitForToast("验证码错误");
        assertNull(server.store().find("Members", "PhoneNumber", NEW_PHONE));
        assertFalse(register.isFinishing());
    }

    /** "Forgot password": the SMS code the server sent sets a new password, with which the member logs in. */
    @Test
    public void resetsThePasswordAndLogsInWithIt() {
        final LoginActivity login = start(LoginActivity.class);
        // The forgot-password link opens the phone verification screen, which is where the reset
        // happens.
        click(login, R.id.tv_login_forget_pwd);
        final PhoneVerifyActivity verify = next(login, PhoneVerifyActivity.class);
        type(verify, R.id.et_phone_verify_phone, PHONE);
        click(verify, R.id.tv_phone_verify_send_code);
        waitFor("the SMS code", () -> server.lastCode(PHONE) != null);
        type(verify, R.id.et_phone_verify_code, server.lastCode(PHONE));
        type(verify, R.id.et_phone_verify_pwd, "654321");
        type(verify, R.id.et_phone_verify_pwd_again, "654321");
        click(verify, R.id.btn_phone_verify_confirm);
        // As with registration, a successful reset ends with the verification screen finishing.
        waitFor("the reset", verify::isFinishing);
        assertEquals("654321", Store.str(server.store().find("Members", "PhoneNumber", PHONE), "Password"));

        // The login form is filled by hand here because the reset screen's result is not handed
        // back.
        type(login, R.id.et_login_user, PHONE);
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.btn_login);
        waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }

    /**
     * Fills only the four text fields; sex, birthday and branch are set separately by each test.
     */
    private void form(Activity a, String name, String phone, String pwd, String pwdAgain) {
        type(a, R.id.et_register_name, name);
        type(a, R.id.et_register_phone, phone);
        type(a, R.id.et_register_pwd, pwd);
        type(a, R.id.et_register_pwd_again, pwdAgain);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void waitForToast(final String text) {
        // showedToast matches any toast shown so far, not only the latest, so a later toast cannot
        // hide this one.
        waitFor(text, () -> ShadowToast.showedToast(text));
    }

    /** A click as a user makes it, after the last one's handling has run (ButterKnife drops a click that comes sooner). */
    private void tap(Activity a, int id) {
        // Runs every task posted to the main looper, including the handling of the previous click.
        shadowOf(Looper.getMainLooper()).idle();
        click(a, id);
    }

    /** Taps a picker field, turns the picker's wheels to these positions and confirms. */
    private void pick(Activity a, int field, int... positions) {
        tap(a, field);
        // The latest dialog is the picker that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = null;
        int wheel = 0;
        for (View v : views(dialog.getWindow().getDecorView())) {
            // Wheels are filled in view-tree order, so positions must follow the order in which
            // the dialog lays out its NumberPickers; an extra wheel runs past the array and
            // throws.
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(positions[wheel++]);
            else if (v instanceof TextView && a.getString(R.string.confirm).contentEquals(((TextView) v).getText())) submit = v;
        }
        // Fails when the dialog has more positions than wheels to take them.
        assertEquals(positions.length, wheel);
        // submit stays null, and this throws, if no text view in the dialog shows the confirm
        // string.
        submit.performClick();
    }

    /**
     * Pre-order depth-first list of a view and its descendants; a NumberPicker is listed but not
     * entered, so its inner text views are never checked against the confirm text.
     */
    private static java.util.List<View> views(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
