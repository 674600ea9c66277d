/*
 * Robolectric tests of the transaction history screen against the standIn server's own
 * transactions. One checks that the first load shows today's rows and that the status spinner with
 * a new search, and then the search view, narrow them. One grants the calendar permission, picks a
 * two-day range in 2020 with no rows and expects the no-data alert with the list hidden. One turns
 * the pending screen while its first load is held and checks that the history sits in pending's
 * frame. Expected counts come from today() over the server's data.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.plus.Fragments.RechargeHistory;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.Predicate;

public class RechargeHistoryTest extends AppTest {

    private AppCompatActivity screen;

    /** Waits for the rows of the next reply: each reply gets a new adapter. */
    private RecyclerView.Adapter<?> rows(RecyclerView.Adapter<?> before) {
        RecyclerView list = screen.findViewById(R.id.recyler_recharge_history);
        // Comparing with the adapter from before the request tells a fresh reply from the old
        // rows; passing null accepts the first adapter set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        return list.getAdapter();
    }

    private long today(Predicate<JsonObject> which) {
        // Counts server transactions whose timestamp starts with today's ISO date and that also
        // pass which.
        return standIn.transactions().stream().filter(t -> t.get("timestamp").getAsString().startsWith(LocalDate.now().toString())
                && which.test(t)).count();
    }

    /**
     * Returns the text of the first showing dialog that has text_view_error, or null when none
     * does, so an absent alert can be asserted.
     */
    private static String alertText() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.text_view_error) != null) {
                return ((TextView) dialog.findViewById(R.id.text_view_error)).getText().toString();
            }
        }
        return null;
    }

    /**
     * A depth-first search from the given view; for a view that is not a group, the loop condition
     * fails at once and null is returned.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void setDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 here means January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todaysRowsNarrowedByStatusAndSearch() throws Exception {
        startHome();
        screen = open(R.id.home_transactions);
        RecyclerView.Adapter<?> all = rows(null);
        // Before any filter, the list must hold one row per transaction dated today, with no alert
        // shown.
        assertEquals(today(t -> true), all.getItemCount());
        assertEquals(null, alertText());

        Spinner status = screen.findViewById(R.id.recharge_history_to_transactionstatus);
        assertEquals("ALL", status.getItemAtPosition(0));
        // Position 3 must be FAILURE, which the next line checks, so a reordered spinner fails
        // here rather than in the count.
        status.setSelection(3);
        assertEquals("FAILURE", status.getSelectedItem());
        // Changing the spinner alone sends nothing; the search button issues the new request.
        click(screen.findViewById(android.R.id.content), R.id.searchdata_fragment_rcgarge_history);
        RecyclerView.Adapter<?> failed = rows(all);
        assertEquals(today(t -> t.get("status").getAsString().equals("FAILURE")), failed.getItemCount());

        status.setSelection(0);
        click(screen.findViewById(android.R.id.content), R.id.searchdata_fragment_rcgarge_history);
        RecyclerView.Adapter<?> again = rows(failed);
        // Idling lets the new adapter settle before the query filters it.
        shadowOf(Looper.getMainLooper()).idle();
        // With submit set to false, the query is only typed; the same adapter's count must still
        // drop to today's rows for that number.
        searchView(screen.getWindow().getDecorView()).setQuery("9876543210", false);
        assertEquals(today(t -> t.get("mn").getAsString().equals("9876543210")), again.getItemCount());
    }

    @Test
    public void aRangeWithNoRowsSaysSo() throws Exception {
        startHome();
        screen = open(R.id.home_transactions);
        rows(null);
        // The picker waits for the calendar permission; the user grants it when asked.
        click(screen.findViewById(android.R.id.content), R.id.recharge_history_from_calander);
        // Tapping the from-date field asks for READ_CALENDAR first; the test grants it and passes
        // the activity the result it would get.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        setDate(2020, 0, 5);
        click(screen.findViewById(android.R.id.content), R.id.recharge_history_to_calander);
        setDate(2020, 0, 6);
        // The field shows the month unpadded and the day padded, so January 5, 2020 reads
        // 2020-1-05.
        assertEquals("2020-1-05", ((TextView) screen.findViewById(R.id.recharge_history_from_calander)).getText().toString());
        click(screen.findViewById(android.R.id.content), R.id.searchdata_fragment_rcgarge_history);
        waitFor(() -> alertText() != null);
        assertEquals(screen.getString(R.string.no_data_available), alertText());
        // With no rows, the list is hidden instead of shown empty.
        assertEquals(View.GONE, screen.findViewById(R.id.recyler_recharge_history).getVisibility());
    }

    @Test
    public void pendingShowsTheHistoryInItsFrameWhenTurnedWhileLoading() throws Exception {
        startHome();
        // The stand-in answers nothing while it is held, so the first history's reply comes late.
        synchronized (standIn) {
            // Inside the lock, the pending screen opens and is recreated before the server can
            // answer its first history request.
            open(R.id.home_pending);
            screen = turn();
        }
        // After the turn, the history must sit in pending's frame_container_pending rather than in
        // the screen's content frame.
        assertEquals(R.id.frame_container_pending, fragment(screen, RechargeHistory.class).getId());
        // rows(null) takes the first adapter the recreated screen gets, and it must hold all of
        // today's transactions.
        assertEquals(today(t -> true), rows(null).getItemCount());
        // The first history's reply comes now, and it must not bring the app down.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
