/*
 * Robolectric tests of the recharge screen, run against the server object standIn: each test
 * starts the home screen, opens the recharge screen and drives one tab's form. form() waits until
 * the operator list has arrived and picks an operator. recharge() clicks the button and waits
 * until a new transaction and a success toast have both appeared. The tests then check the tabs
 * shown, the fields sent, the balance taken and which inputs are refused.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralnevio.plus.Fragments.ElectricityPaymentRechargeFragment;
import com.ralnevio.plus.Fragments.Prepaid_payment_recharge_fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class RechargeTabSelectionTest extends AppTest {

    /**
     * Service flags read from the settings; the first test switches some off, then sets every one
     * back to "true" so later tests see all tabs.
     */
    private static final List<String> FLAGS = Arrays.asList("enablemobile", "enablepostpaid", "enabledth", "enableelectricity",
            "enablegas", "enablebroadband", "enableinsurance", "enablelandline", "enableinstantpaydmr");

    /**
     * Set by each test through open(); form() reads it, so it must be set before form() is called.
     */
    private AppCompatActivity screen;

    /** The page's form once its operators have come, with the first one picked. */
    private View form(Class<? extends Fragment> page) {
        View form = fragment(screen, page).getView();
        Spinner operators = form.findViewById(R.id.spinner_operator);
        // The operators load asynchronously, so the spinner has no adapter until the list is in.
        waitFor(() -> operators.getAdapter() != null);
        operators.setSelection(1);
        // Runs queued main-looper tasks so the selection's listener has acted before the form is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private JsonObject recharge(View form) {
        // Counted before the click so the wait can tell that a new transaction arrived.
        // String.valueOf turns a missing toast into "null", which fails the endsWith check.
        int sent = standIn.transactions().size();
        click(form, R.id.button_recharge);
        waitFor(() -> standIn.transactions().size() > sent && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("successful"));
        List<JsonObject> all = standIn.transactions();
        // The newest transaction, which is the one this click made.
        return all.get(all.size() - 1);
    }

    @Test
    public void onlyFlaggedServicesGetTabsInOrder() throws Exception {
        // The finally block restores the flags even if starting the screens throws.
        try {
            for (String flag : FLAGS) {
                // Only mobile, DTH and electricity are "true", so three tabs are expected, in that
                // order.
                standIn.setSetting(flag, String.valueOf(Arrays.asList("enablemobile", "enabledth", "enableelectricity").contains(flag)));
            }
            startHome();
            screen = open(R.id.home_recharge);
        } finally {
            FLAGS.forEach(flag -> standIn.setSetting(flag, "true"));
        }
        TabLayout tabs = screen.findViewById(R.id.tabLayout_recharge);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Prepaid DTH ELETRICITY", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The pager must hold one page per tab, so its count is checked as well.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.pager_tabLayout_recharge)).getAdapter().getCount());
    }

    @Test
    public void aPickedPlanFillsTheAmountAndThePrepaidRechargeIsTaken() throws Exception {
        startHome();
        screen = open(R.id.home_recharge);
        View form = form(Prepaid_payment_recharge_fragment.class);
        click(form, R.id.button_browse_plans);
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult browse = nextStarted();
        // Robolectric only records the started activity, so the plans screen is launched here from
        // that intent.
        AppCompatActivity plans = start(browse.intent);
        RecyclerView list = plans.findViewById(R.id.recycler_view_plan_offer);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        shadowOf(screen).receiveResult(browse.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("199", ((EditText) form.findViewById(R.id.edit_text_amount)).getText().toString());

        int main = standIn.balance(standIn.me, "Main");
        type(form, R.id.edit_text_number, "9876500001");
        JsonObject taken = recharge(form);
        assertEquals("9876500001", taken.get("mn").getAsString());
        assertEquals("Airtel", taken.get("opname").getAsString());
        assertEquals(main - 199, standIn.balance(standIn.me, "Main"));

        type(form, R.id.edit_text_number, "9876500001");
        type(form, R.id.edit_text_amount, "5");
        // An amount of 5 must be refused with the valid-amount message.
        assertRefused(screen.getString(R.string.please_enter_valid_amount), "recharge", () -> click(form, R.id.button_recharge));
    }

    @Test
    public void aShownFieldIsAskedForAndSent() throws Exception {
        startHome();
        screen = open(R.id.home_recharge);
        ((ViewPager) screen.findViewById(R.id.pager_tabLayout_recharge)).setCurrentItem(3);
        // Lets the pager attach the page it moved to before form() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        View form = form(ElectricityPaymentRechargeFragment.class);
        EditText unit = form.findViewById(R.id.edit_text_field1);
        assertEquals(View.VISIBLE, unit.getVisibility());
        // The extra field is shown, and its hint is the label "Billing Unit".
        assertEquals("Billing Unit", unit.getHint().toString());
        type(form, R.id.edit_text_number, "123456789");
        type(form, R.id.edit_text_amount, "500");
        // While the shown field is empty, the click is refused with the message naming that label.
        assertRefused(screen.getString(R.string.please_enter_field, "Billing Unit"), "recharge", () -> click(form, R.id.button_recharge));
        unit.setText("BU4567");
        assertNotNull(recharge(form));
        List<JsonObject> all = standIn.transactions();
        // The summary is the number followed by the extra field's value.
        assertEquals("Recharge 123456789 BU4567", all.get(all.size() - 1).get("summary").getAsString());
    }
}
