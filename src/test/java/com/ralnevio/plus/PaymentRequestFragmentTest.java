/*
 * A Robolectric test of the payment request screen's two pages. The form must refuse an empty
 * amount without sending a request, and requests of 500 and 750 must each reach the standIn
 * server. The second page's list must then show both as pending rows dated today. request fills in
 * the form's mode, amount and info and returns the form for the click.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralnevio.plus.Fragments.AllPaymentRequestFragment;
import com.ralnevio.plus.Fragments.PaymentRequestFormFragment;

import org.junit.Test;

import java.time.LocalDate;

public class PaymentRequestFragmentTest extends AppTest {

    private View request(View form, int mode, String amount) {
        Spinner modes = form.findViewById(R.id.spinner_payment_mode_list);
        // The mode spinner gets its adapter later, so the selection waits for it.
        waitFor(() -> modes.getAdapter() != null);
        modes.setSelection(mode);
        // Idling lets the selection's effects run before the amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.edit_text_amount_val)).setText(amount);
        ((EditText) form.findViewById(R.id.edit_text_payment_info)).setText("UTR " + amount);
        return form;
    }

    @Test
    public void twoRequestsAppearOnTheList() throws Exception {
        startHome();
        AppCompatActivity screen = open(R.id.home_payment_request);
        View form = fragment(screen, PaymentRequestFormFragment.class).getView();
        // The existing requests are counted first, so the checks hold whatever the server already
        // had.
        int before = standIn.paymentRequests().size();

        assertRefused(screen.getString(R.string.please_enter_amount), "paymentrequest",
                () -> click(request(form, 1, ""), R.id.button_submit));
        click(request(form, 1, "500"), R.id.button_submit);
        // Each submit is awaited on the server before the next one, so the two arrive in order.
        waitFor(() -> standIn.paymentRequests().size() == before + 1);
        click(request(form, 2, "750"), R.id.button_submit);
        waitFor(() -> standIn.paymentRequests().size() == before + 2);

        ((ViewPager) screen.findViewById(R.id.view_pager_payment_request)).setCurrentItem(1);
        // The list fragment is searched for through the pager's child fragments once page 1 is
        // current.
        ListView list = fragment(screen, AllPaymentRequestFragment.class).getView().findViewById(R.id.list_view_payment_requests);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 2);
        String today = LocalDate.now().toString();
        // The new rows follow the old ones, at index before and before+1; mode 1 shows as Cash and
        // mode 2 as Bank Transfer.
        assertEquals(today + "  Cash  Rs 500  PENDING", list.getAdapter().getItem(before));
        assertEquals(today + "  Bank Transfer  Rs 750  PENDING", list.getAdapter().getItem(before + 1));
    }
}
