/*
 * A Robolectric test that the home screen, on start, stores the user's balances and flags from the
 * standIn server. It also checks that each home button opens a screen whose content fragment has
 * the expected type and whose action bar shows the expected title.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ralnevio.plus.Fragments.CreditDebitBalanceFragment;
import com.ralnevio.plus.Fragments.KYCUpdateFragment;
import com.ralnevio.plus.Fragments.LanguageFragment;
import com.ralnevio.plus.Fragments.PaymentRequestFragment;
import com.ralnevio.plus.Fragments.PendingFragment;
import com.ralnevio.plus.Fragments.RechargeHistory;
import com.ralnevio.plus.Fragments.RechargeTabSelection;

import org.junit.Test;

public class NewHomeActivityTest extends AppTest {

    @Test
    public void homeStoresTheSettingsAndOpensEveryScreen() throws Exception {
        startHome();
        // The Main balance is stored under the key balance, while the DMR balance goes under
        // main_balance.
        assertEquals(String.valueOf(standIn.balance(standIn.me, "Main")), prefs("balance"));
        assertEquals(String.valueOf(standIn.balance(standIn.me, "DMR")), prefs("main_balance"));
        assertEquals("true", prefs("enablemobile"));

        assertOpens(R.id.home_recharge, RechargeTabSelection.class, "Recharge");
        assertOpens(R.id.home_payment_request, PaymentRequestFragment.class, "Payment Request");
        assertOpens(R.id.home_credit_debit_balance, CreditDebitBalanceFragment.class, "Credit/Debit Balance");
        assertOpens(R.id.home_transactions, RechargeHistory.class, "Main Transactions");
        // Pending's own title gives way to that of the history it shows in its frame.
        assertOpens(R.id.home_pending, PendingFragment.class, "Main Transactions");
        assertOpens(R.id.home_update_kyc, KYCUpdateFragment.class, "Update KYC");
        assertOpens(R.id.home_change_language, LanguageFragment.class, "Change Language");
    }

    /**
     * Only the fragment in android.R.id.content is checked for its type, but the title is whatever
     * the action bar shows, which a nested fragment such as Pending's history can set.
     */
    private void assertOpens(int button, Class<? extends Fragment> screen, String title) throws Exception {
        AppCompatActivity activity = open(button);
        assertTrue(screen.isInstance(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)));
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
    }
}
