package com.qualarex.brucezh.nmc.activity;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RegisterAgreementTest extends AppTest {

    /** The agreement opens under BaseActivity's title bar, which holds its title; back closes it. */
    @Test
    public void showsTheAgreementUnderItsTitleBar() {
        RegisterAgreementActivity agreement = start(RegisterAgreementActivity.class);
        assertEquals(agreement.getString(R.string.title_agreement), text(agreement, R.id.tv_title_bar_middle));
        click(agreement, R.id.iv_title_bar_left);
        assertEquals(true, agreement.isFinishing());
    }
}
