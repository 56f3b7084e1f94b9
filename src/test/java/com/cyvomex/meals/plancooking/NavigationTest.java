/*
 * Checks MainActivity's drawer and back handling. Each drawer entry replaces the ingredient list
 * and sets its own title, and back returns to the list and its title. Back on the list asks before
 * finishing. openFromDrawer is shared with ListsTest and RulesTest.
 */
package com.cyvomex.meals.plancooking;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.SearchActivity;
import com.cyvomex.meals.plancooking.fragment.IngredientListFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

public class NavigationTest extends AppTest {

    /**
     * Clicks the drawer entry once its row is bound. It then waits until the container holds
     * something other than IngredientListFragment and has at least one row, so callers get a
     * filled screen.
     */
    static void openFromDrawer(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.mRecyclerView);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof IngredientListFragment) && rows(main) > 0);
    }

    @Test
    public void theDrawerOpensScreensAndBackRestoresTheirTitlesThenAsksBeforeLeaving() {
        MainActivity main = main();
        // Drawer entries 0 to 4 carry these titles in this order.
        String[] titles = {"Healthy Recipes", "Weight Loss", "Special Diets", "Meal Plans", "Healthy Eating"};
        for (int i = 0; i < titles.length; i++) {
            openFromDrawer(main, i);
            assertEquals(titles[i], title(main));
            main.onBackPressed();
            waitFor(() -> "Ingredients".equals(title(main)));
        }
        // Opening favourites over a drawer screen stacks two screens: back goes first to Healthy
        // Recipes, then to Ingredients.
        openFromDrawer(main, 0);
        main.findViewById(R.id.btn_favourite).performClick();
        waitFor(() -> "Favorite Food".equals(title(main)));
        main.onBackPressed();
        waitFor(() -> "Healthy Recipes".equals(title(main)));
        main.onBackPressed();
        waitFor(() -> "Ingredients".equals(title(main)));

        // Back on the ingredient list asks a question instead of leaving at once; the positive
        // answer finishes the activity.
        main.onBackPressed();
        AlertDialog question = (AlertDialog) latestDialog();
        assertEquals("Do you want to leave the app?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void theSearchActionOpensSearch() {
        MainActivity main = main();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
