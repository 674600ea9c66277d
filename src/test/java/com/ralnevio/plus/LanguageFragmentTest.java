/*
 * A Robolectric test of the language screen. Choosing Hindi must store hi and relaunch home with
 * Hindi labels, and Hindi must still show after the application is created again in an English
 * configuration. Choosing English afterwards must store en and bring back English labels. choose
 * follows each relaunch by starting the intent the screen asked for.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.activity.NewHomeActivity;

import org.junit.Test;

import java.util.Locale;

public class LanguageFragmentTest extends AppTest {

    /** Picks a language on the language screen, presses Done, and starts the home it relaunches. */
    private void choose(int language) throws Exception {
        AppCompatActivity screen = open(R.id.home_change_language);
        click(screen.findViewById(android.R.id.content), language);
        click(screen.findViewById(android.R.id.content), R.id.button_change);
        // Done starts a new home, and the field is replaced so that rechargeLabel reads the
        // relaunched screen, not the old one.
        home = start(nextStarted().intent);
    }

    private String rechargeLabel() {
        return ((Button) home.findViewById(R.id.home_recharge)).getText().toString();
    }

    @Test
    public void hindiRelaunchesHomeInHindiAndLastsUntilEnglishIsChosen() throws Exception {
        startHome();
        choose(R.id.tv_hindi);
        assertEquals("hi", prefs("language"));
        assertEquals("रिचार्ज", rechargeLabel());

        // The app started again with "hi" stored: a new process begins in the device's English.
        Locale.setDefault(Locale.ENGLISH);
        // The default locale and the resources are both reset to English before onCreate runs
        // again, so a Hindi label afterwards can only come from the stored language.
        Configuration english = new Configuration();
        english.locale = Locale.ENGLISH;
        MyApplication.getInstance().getResources().updateConfiguration(english, null);
        MyApplication.getInstance().onCreate();
        home = start(new Intent(MyApplication.getInstance(), NewHomeActivity.class));
        assertEquals("रिचार्ज", rechargeLabel());

        choose(R.id.tv_english);
        assertEquals("en", prefs("language"));
        assertEquals("Recharge", rechargeLabel());
    }
}
