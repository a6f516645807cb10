/*
 * Checks that each ErrorMessages lookup turns a Result's error number into the app's localized
 * text for that number. Numbers 10 and 100 must pass the server's own message through, and an
 * unlisted number must give a per-lookup fallback. text builds a fresh Result carrying the number
 * and a fixed message, then applies the lookup under test. check walks parallel arrays of numbers
 * and expected resource ids, then tries the pass-through and fallback cases. Robolectric supplies
 * the context, so expected and actual strings resolve from the same resource table.
 */
package com.quavitec.crm.Utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    /**
     * Robolectric's application context, so getString reads the app's real string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The message is always "server text", so a pass-through result can be told apart from any
     * resource text.
     */
    private String text(BiFunction<Context, Result, String> call, int number) {
        Result result = new Result();
        result.setErrorNumber(number);
        result.setErrorMessage("server text");
        return call.apply(context, result);
    }

    // numbers[i] maps to texts[i]; then 10 and 100 give the server's text, and unknown gives its fallback.
    private void check(BiFunction<Context, Result, String> call, int[] numbers, int[] texts, int unknown, String fallback) {
        // Reads numbers and texts by the same index, so texts must be at least as long as numbers.
        // The assertion message names the number, so a failure points at the broken mapping.
        for (int i = 0; i < numbers.length; i++)
            assertEquals("number " + numbers[i], context.getString(texts[i]), text(call, numbers[i]));
        assertEquals("server text", text(call, 10));
        assertEquals("server text", text(call, 100));
        // unknown must be outside numbers and other than 10 and 100, or this line would test a
        // mapped case instead of the fallback.
        assertEquals(fallback, text(call, unknown));
    }

    @Test
    public void eachCallMapsItsNumbers() {
        // Fallback for every lookup below except getCheckCstAcc.
        String generic = context.getString(R.string.error_occured);
        check(ErrorMessages::getLoginMessage, new int[]{1, 2, 3, 4, 6}, new int[]{R.string.customer_num_incorrect,
                R.string.no_user_exist, R.string.user_disabled, R.string.wrong_password, R.string.device_found_another_account}, 5, generic);
        check(ErrorMessages::getBranchMessages, new int[]{1, 2}, new int[]{R.string.no_data_found, R.string.no_priv_branch}, 3, generic);
        check(ErrorMessages::getSystemMessages, new int[]{1, 2, 3, 4}, new int[]{R.string.no_priv_for_branc_system,
                R.string.no_sys_foound_branch, R.string.system_is_on_mainta_contract, R.string.no_system_found}, 5, generic);
        // Duplicate targets are fine: 13 and 18 both expect error_saveing_ticket_events, since
        // each index is checked on its own.
        check(ErrorMessages::getSendTicketMessages, new int[]{1, 4, 5, 6, 11, 12, 13, 17, 18}, new int[]{R.string.customer_num_incorrect,
                R.string.no_privileg_for_branch, R.string.no_privileg_for_branch_system, R.string.ticket_already_exist,
                R.string.error_saveing_contact, R.string.error_saveing_ticket_info, R.string.error_saveing_ticket_events,
                R.string.error_saveing_ticket_rqst, R.string.error_saveing_ticket_events}, 7, generic);
        check(ErrorMessages::getGetTicketsMessage, new int[]{1}, new int[]{R.string.no_tickets_found}, 2, generic);
        check(ErrorMessages::getDeleteTicketsMessage, new int[]{1, 2, 3, 4}, new int[]{R.string.cannot_delete_ticket,
                R.string.error_delete_ticket, R.string.error_delete_ticket, R.string.cannot_delete_}, 5, generic);
        check(ErrorMessages::getSendRateMessage, new int[]{1, 2, 3}, new int[]{R.string.rate_submit_error,
                R.string.rate_already_exist, R.string.rate_submit_error}, 4, generic);
        check(ErrorMessages::getSignOutMessage, new int[]{1}, new int[]{R.string.error_delete_device}, 2, generic);
        // The fallback for number 14 is "server text", so for this lookup an unlisted number
        // passes the server's message through instead of the generic error.
        check(ErrorMessages::getCheckCstAcc, new int[]{1, 2, 3, 4, 5, 8, 9, 12, 13}, new int[]{R.string.have_prev_acc_data_sent_to_mobile,
                R.string.have_prev_acc_data_sent_to_email, R.string.account_is_Created_sent_mobile, R.string.account_is_Created_sent_email,
                R.string.invalid_mobile_no, R.string.email_mismatch_contact_cstm_service, R.string.enter_email,
                R.string.account_is_with_other_mobile, R.string.error_in_saveing_data}, 14, "server text");
    }
}
