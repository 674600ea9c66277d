/*
 * Robolectric tests of the credit/debit balance screen, opened from its home button while the
 * standIn server answers. A credit of 250 must raise user 1002's Main balance by exactly that. A
 * debit one above the DMR balance must be refused with an ERROR dialog and leave that balance
 * alone. A network failure or a phone turn in mid-request must leave a working screen, and an
 * empty amount must never reach the addbalance endpoint.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CreditDebitBalanceFragmentTest extends AppTest {

    private AppCompatActivity screen;

    /**
     * Fills the form in the order a user would: operation and balance radio buttons, then the user
     * id, then the payment mode, then the amount and payment info.
     */
    private void fill(int operation, int balanceType, String uid, String amount) {
        View view = screen.findViewById(android.R.id.content);
        click(view, operation);
        click(view, balanceType);
        ((EditText) screen.findViewById(R.id.edit_text_uid)).setText(uid);
        Spinner modes = screen.findViewById(R.id.spinner_payment_mode_list);
        // The spinner's adapter is set later, and selecting before then would find no items to
        // pick.
        waitFor(() -> modes.getAdapter() != null);
        modes.setSelection(1);
        ((EditText) screen.findViewById(R.id.edit_text_amount_val)).setText(amount);
        ((EditText) screen.findViewById(R.id.edit_text_payment_info)).setText("cash at counter");
    }

    /** Taps the button and waits for the result dialog; gives its message and its reason. */
    private String[] submit() {
        click(screen.findViewById(android.R.id.content), R.id.button_credit_debit_balance);
        // Waiting for a dialog that has text_view_error means some other dialog shown earlier is
        // not taken for the result.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_view_error) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return new String[]{((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.text_view_error)).getText().toString()};
    }

    @Test
    public void creditMovesTheBalanceAndAnOverdraftIsRefused() throws Exception {
        startHome();
        screen = open(R.id.home_credit_debit_balance);
        // The balance is read from the server just before the credit, so the check below does not
        // depend on its starting data.
        int main = standIn.balance("1002", "Main");
        fill(R.id.radio_button_credit, R.id.radio_button_main_balance, "1002", "250");
        assertEquals("SUCCESS", submit()[0]);
        assertEquals(main + 250, standIn.balance("1002", "Main"));

        screen = open(R.id.home_credit_debit_balance);
        int dmr = standIn.balance("1002", "DMR");
        // This asks for one rupee more than the DMR balance, the smallest overdraft; for example,
        // 501 against a balance of 500.
        fill(R.id.radio_button_debit, R.id.radio_button_dmr_balance, "1002", String.valueOf(dmr + 1));
        String[] refused = submit();
        assertEquals("ERROR", refused[0]);
        assertEquals("Insufficient DMR balance of user 1002: Rs " + dmr, refused[1]);
        // The refused debit must leave the server's DMR balance where it was.
        assertEquals(dmr, standIn.balance("1002", "DMR"));
    }

    @Test
    public void failedAndLateRepliesLeaveAUsableScreen() throws Exception {
        startHome();
        // The screen is first opened with the network down; offline checks for the timeout toast
        // and a closed wait dialog, and the next line opens it again online.
        offline(() -> screen = open(R.id.home_credit_debit_balance));
        screen = open(R.id.home_credit_debit_balance);
        fill(R.id.radio_button_credit, R.id.radio_button_main_balance, "1002", "100");
        // The same check for the submit button: a failed credit must also end the wait and show
        // the timeout.
        offline(() -> click(screen.findViewById(android.R.id.content), R.id.button_credit_debit_balance));

        // The stand-in answers nothing while it is held, so the phone turns while the credit is sent.
        int main = standIn.balance("1002", "Main");
        // Holding standIn's monitor keeps the server from answering, so the credit's reply is
        // still pending when turn rebuilds the activity.
        synchronized (standIn) {
            screen.findViewById(R.id.button_credit_debit_balance).performClick();
            screen = turn();
        }
        Spinner modes = screen.findViewById(R.id.spinner_payment_mode_list);
        // Once the lock is released, the credit of 100 must still land, and the rebuilt screen
        // must get its spinner adapter.
        waitFor(() -> standIn.balance("1002", "Main") == main + 100 && modes.getAdapter() != null);
        // The old screen's reply comes now, and it must not bring the app down.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyAmountIsNotSent() throws Exception {
        startHome();
        screen = open(R.id.home_credit_debit_balance);
        fill(R.id.radio_button_credit, R.id.radio_button_main_balance, "1002", "");
        // assertRefused counts addbalance requests before and after the click, so an empty amount
        // must give the please_enter_amount toast and send nothing.
        assertRefused(screen.getString(R.string.please_enter_amount), "addbalance",
                () -> click(screen.findViewById(android.R.id.content), R.id.button_credit_debit_balance));
    }
}
