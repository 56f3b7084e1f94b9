/*
 * Covers the dialogs MainActivity can show before it fills its ingredient list. One is a message
 * from the app config whose positive button can open the store; the other is a rate prompt that
 * appears on a launch count. It also checks that AlertDialogFragment leaves out an empty title and
 * empty button text. In the start-up cases the list stays empty while the dialog is up and fills
 * once it is answered.
 */
package com.cyvomex.meals.plancooking;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment;
import com.cyvomex.meals.plancooking.custom.RateInviteDialog;
import com.cyvomex.meals.plancooking.model.AdsModel;
import com.cyvomex.meals.plancooking.util.AppPreferences;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartPromptTest extends AppTest {

    /** MainActivity started with a message in the app config, and its answer to a button. */
    private static MainActivity answerTheMessage(String pkg, int button) {
        // The message comes from the msg, pkg, btnPos and btnNega fields of the ads model. The
        // dialog must be up and the list still empty before the button is clicked.
        app().setAdsModel(new Gson().fromJson("{\"msg\":{\"msg\":\"A new version is out\",\"pkg\":\"" + pkg + "\","
                + "\"btnPos\":\"Update\",\"btnNega\":\"Later\"}}", AdsModel.class));
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("A new version is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, rows(main));
        dialog.getButton(button).performClick();
        return main;
    }

    @Test
    public void theConfigMessageOpensTheStoreOrGoesOnToTheIngredients() {
        MainActivity leaving = answerTheMessage("com.example.next", DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.next", store.getDataString());
        assertTrue(leaving.isFinishing());

        // Later dismisses the message and the ingredient list loads.
        MainActivity main = answerTheMessage("com.example.next", DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> rows(main) > 0);
        assertEquals("Ingredients", title(main));

        // With an empty package, Update acts like Later: the activity stays open and loads the
        // ingredients.
        MainActivity noStore = answerTheMessage("", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(noStore) > 0);
        assertEquals("Ingredients", title(noStore));
        assertFalse(noStore.isFinishing());
    }

    @Test
    public void theRatePromptComesEveryFewLaunchesAndEachButtonLeadsOnToTheIngredients() {
        // With the check count at 1, the first launch raises the rate count to 1 and goes straight
        // on to the list.
        AppPreferences.putInt(app(), AppPreferences.getCountCheckRateKey(), 1);
        MainActivity first = start(MainActivity.class);
        waitFor(() -> rows(first) > 0);
        assertEquals(1, AppPreferences.getInt(app(), AppPreferences.getCountRateKey()));

        // The second launch shows RateInviteDialog under the tag "dialog" and resets the rate
        // count to 0 before any rows load.
        MainActivity second = start(MainActivity.class);
        waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        RateInviteDialog rate = (RateInviteDialog) second.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(0, AppPreferences.getInt(app(), AppPreferences.getCountRateKey()));
        assertEquals(0, rows(second));
        // The not-now button sets the check count back to 7, closes the dialog and lets the list
        // load.
        rate.getView().findViewById(R.id.btnNoLoadMore).performClick();
        assertEquals(7, AppPreferences.getInt(app(), AppPreferences.getCountCheckRateKey()));
        waitFor(() -> !rate.isAdded() && rows(second) > 0);
        assertEquals("Ingredients", title(second));

        // A rate count of 7 brings the prompt back, and the close icon also leads on to the list.
        AppPreferences.putInt(app(), AppPreferences.getCountRateKey(), 7);
        MainActivity third = start(MainActivity.class);
        waitFor(() -> third.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((RateInviteDialog) third.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.imvClose).performClick();
        waitFor(() -> rows(third) > 0);
        assertEquals("Ingredients", title(third));
    }

    @Test
    public void theAlertDialogLeavesOutEmptyParts() {
        MainActivity main = main();
        // With an empty title and empty negative text, the title is hidden and the negative button
        // is gone, while the message and OK stay.
        AlertDialogFragment.newInstance("", "Only a message", "OK", "").show(main.getSupportFragmentManager(), "dialog");
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertFalse(dialog.findViewById(R.id.alertTitle).isShown());
        assertEquals("Only a message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
