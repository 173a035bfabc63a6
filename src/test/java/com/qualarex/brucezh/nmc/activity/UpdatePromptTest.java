package com.qualarex.brucezh.nmc.activity;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UpdatePromptTest extends AppTest {

    private Callable<Boolean> menuSavedFor(final String modifiedDate) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modifiedDate.equals(UtilSP.get(context(), "modify_date", ""))
                        && String.valueOf(UtilSP.get(context(), "main_menu", "")).contains("参加活动");
            }
        };
    }

    /**
     * An older edition on the server brings no prompt, a newer one (app: 1.0), here a longer one, does; each new
     * ModifiedDate fetches and saves the menu tree again.
     */
    @Test
    public void newerEditionShowsThePrompt() {
        loggedIn();
        JsonObject version = server.store().all("Versions").get(0);
        version.addProperty("Edition", "0.9");
        start(MainActivity.class);
        waitFor("the menu saved", menuSavedFor("2026-01-01T00:00:00"));
        assertNull(DailySignInTest.dialogText(R.id.tv_update_edition));

        version.addProperty("Edition", "1.0.1");
        version.addProperty("ModifiedDate", "2026-02-01T00:00:00");
        UtilSP.put(context(), "main_menu", "[]"); // a saved menu: the home tab does not fetch one
        start(MainActivity.class);
        waitFor("the prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DailySignInTest.dialogText(R.id.tv_update_edition) != null;
            }
        });
        assertEquals("最新版本：1.0.1", DailySignInTest.dialogText(R.id.tv_update_edition));
        waitFor("the menu saved again", menuSavedFor("2026-02-01T00:00:00"));
    }
}
