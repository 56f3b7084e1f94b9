/*
 * Drives the bookmark screen and the detail store behind it. The first test inserts two rows
 * through the application's store, opens the screen from the main activity, then taps and deletes
 * rows, so its row order, tap targets and final empty message all depend on what insertDetail
 * stored. The second test uses the store alone, covering a missing id, a duplicate id and deletion
 * by id.
 */
package com.cyvomex.meals.plancooking;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.database.DetailDbHelper;
import com.cyvomex.meals.plancooking.fragment.BookmarkFragment;
import com.cyvomex.meals.plancooking.model.Detail;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookmarkTest extends AppTest {

    /**
     * Builds a minimal Detail with the given id, type and name; missing is fixed at 2 and every
     * other field keeps its default. The type picks the screen a bookmark opens: 0 leads to
     * RecipesDetailActivity and 1 to NewsDetailsActivity, as the first test checks with ids 101
     * and 1001.
     */
    private static Detail detail(int id, int type, String name) {
        Detail detail = new Detail();
        detail.setId(id);
        detail.setType(type);
        detail.setName(name);
        detail.setMissing(2);
        return detail;
    }

    /**
     * Clicks the row's delete icon, then confirms the AlertDialog that follows with its positive
     * button; the row is removed only after that confirmation.
     */
    private static void deleteRow(MainActivity main, int position) {
        row(main, position).findViewById(R.id.imv_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookmarksOpenTheirScreenAndAreDeletedAfterAsking() {
        app().getStore().insertDetail(detail(101, 0, "Greek Salad"));
        app().getStore().insertDetail(detail(1001, 1, "Lunches Under 400 Calories"));
        MainActivity main = main();
        main.findViewById(R.id.btn_favourite).performClick();
        screen(main, BookmarkFragment.class);
        waitFor(() -> rows(main) == 2);
        assertEquals("Greek Salad", text(row(main, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.imv_delete).getVisibility());

        // Rows keep insertion order: row 0 is the recipe (type 0) and row 1 is the article (type
        // 1), so each tap opens a different activity.
        tapRow(main, 0);
        detailStarted(RecipesDetailActivity.class, 101);
        tapRow(main, 1);
        detailStarted(NewsDetailsActivity.class, 1001);

        // Position 0 is deleted twice because after the first delete the article moves up to
        // position 0.
        deleteRow(main, 0);
        waitFor(() -> rows(main) == 1);
        assertFalse(app().getStore().hasDetail(101));
        deleteRow(main, 0);
        // The error layout is looked up inside the fragment in the container; once no rows are
        // left it must show the empty-bookmarks text.
        View error = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("You have no bookmarks yet.", text(error, R.id.tvErrorMessage));
    }

    @Test
    public void theStoreSavesReadsListsAndDeletesEveryRowOfAnId() {
        DetailDbHelper store = app().getStore();
        // For an unknown id, hasDetail is false and getDetail still returns an object with id 0
        // rather than null.
        assertFalse(store.hasDetail(7));
        assertEquals(0, store.getDetail(7).getId());
        Detail full = detail(7, 1, "Soup");
        full.setImage("soup.png");
        full.setDescription("Warm");
        full.setIngredients("Water");
        full.setPreparation("5 minutes");
        full.setNutrition("90 kcal");
        full.setContent("<p>Soup</p>");
        store.insertDetail(full);
        // A second insert with id 7 adds another row instead of replacing the first, so three rows
        // exist and getAllDetails lists them in insertion order with Salad last.
        store.insertDetail(detail(7, 1, "Soup again"));
        store.insertDetail(detail(8, 0, "Salad"));

        assertTrue(store.hasDetail(7));
        Detail read = store.getDetail(7);
        // getDetail returns the first row for id 7 with every field intact. Only tblId differs: 0
        // in the unsaved object and 1 in the stored row, so the expected string swaps just that
        // value.
        assertEquals(full.toString().replace("\"tblId\":0", "\"tblId\":1"), read.toString());
        assertEquals(3, store.getAllDetails().size());
        assertEquals("Salad", store.getAllDetails().get(2).getName());

        // deleteDetail takes the id as a string and removes both rows for 7, leaving only the row
        // for 8.
        store.deleteDetail("7");
        assertFalse(store.hasDetail(7));
        assertEquals(1, store.getAllDetails().size());
        assertTrue(store.hasDetail(8));
    }
}
