/*
 * Drives SearchActivity through its input field. A keyword sent with the search action lists
 * recipes and articles together, a tapped row opens the matching detail screen, and a keyword with
 * no hits shows the no-recipe message. search sets the text and fires IME_ACTION_SEARCH, and that
 * action starts the query.
 */
package com.cyvomex.meals.plancooking;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.activity.SearchActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    private static void search(SearchActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.edtInputSearch);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordFindsRecipesAndPagesThatOpenTheirScreens() throws java.io.IOException {
        SearchActivity activity = start(SearchActivity.class);
        // The keyword keeps a trailing space; the first page holds 20 rows.
        search(activity, "salad ");
        waitFor(() -> rows(activity) == 20);
        assertEquals("Greek Salad", text(row(activity, 0), R.id.tv_name));
        pagesAfterAFailedPage(activity, 20, 25);
        // Row 24, the last row, is an article: it opens NewsDetailsActivity with id 1008, while
        // row 0 opens recipe 101.
        assertEquals("Salads Under 400 Calories", text(row(activity, 24), R.id.tv_name));

        tapRow(activity, 24);
        detailStarted(NewsDetailsActivity.class, 1008);
        tapRow(activity, 0);
        detailStarted(RecipesDetailActivity.class, 101);
    }

    @Test
    public void aKeywordWithNoHitsShowsTheMessageAndTheTextClearsAndCloses() {
        SearchActivity activity = start(SearchActivity.class);
        search(activity, "chocolate");
        View error = activity.findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No recipe found.", text(error, R.id.tvErrorMessage));
        assertEquals(0, rows(activity));

        // The clear icon is visible while there is text. Clicking it empties the field and makes
        // the icon invisible rather than gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imvClearText).getVisibility());
        activity.findViewById(R.id.imvClearText).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edtInputSearch)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imvClearText).getVisibility());
        activity.findViewById(R.id.tvClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
