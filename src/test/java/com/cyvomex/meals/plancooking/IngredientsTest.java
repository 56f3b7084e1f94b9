/*
 * Covers the ingredient list that the main activity opens on and the recipe list reached from it.
 * The tests page through the ingredients, check some of them, and pass their ids to
 * RecipesByIngredientFragment, which pages recipes and shows how many ingredients each one lacks.
 * The checked ids travel as a bundle list and come back from getIngredientIds as a bracketed
 * string.
 */
package com.cyvomex.meals.plancooking;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.fragment.RecipesByIngredientFragment;
import com.cyvomex.meals.plancooking.util.AppKeys;

import org.junit.Test;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class IngredientsTest extends AppTest {

    @Test
    public void ingredientsPageCheckAndOpenTheirRecipes() throws java.io.IOException {
        MainActivity main = main();
        assertEquals("Ingredients", title(main));
        assertEquals("Olive oil", text(row(main, 0), R.id.tvName));
        pagesAfterAFailedPage(main, 40, 45);
        // Scrolling to the end loads the remaining rows, and the list then holds 45.
        list(main).scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(45, rows(main));

        // With nothing checked, Find only shows a prompt dialog and stays on the list.
        main.findViewById(R.id.btnFind).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("Please select an ingredient first.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // Tapping rows 2 and 6 checks them and the counter shows (2). The ids passed on are 3 and
        // 7, which for this list are the positions plus one.
        tapRow(main, 2);
        tapRow(main, 6);
        assertEquals("(2)", ((TextView) main.findViewById(R.id.tvIngredientNumber2)).getText().toString());
        main.findViewById(R.id.btnFind).performClick();
        RecipesByIngredientFragment recipes = screen(main, RecipesByIngredientFragment.class);
        assertEquals("[3,7]", recipes.getIngredientIds());
        // Moving to the recipe list also changes the toolbar title.
        assertEquals("Plan Cooking", title(main));
    }

    @Test
    public void recipesForTheCheckedIngredientsPageAndShowWhatIsMissing() throws java.io.IOException {
        MainActivity main = main();
        tapRow(main, 0);
        main.findViewById(R.id.btnFind).performClick();
        screen(main, RecipesByIngredientFragment.class);
        waitFor(() -> rows(main) == 20);
        View greekSalad = row(main, 0);
        assertEquals("Greek Salad", text(greekSalad, R.id.tv_name));
        // Greek Salad shows its missing layout with a count of 4, and the same 4 reaches the
        // detail intent under missingKey.
        assertEquals(View.VISIBLE, greekSalad.findViewById(R.id.layoutMissing).getVisibility());
        assertEquals("4", text(greekSalad, R.id.tvMissing));
        pagesAfterAFailedPage(main, 20, 29);

        tapRow(main, 0);
        Intent detail = detailStarted(RecipesDetailActivity.class, 101);
        assertEquals(4, detail.getIntExtra(AppKeys.missingKey, 0));
    }

    @Test
    public void noCheckedIdsAskForAnEmptyListAndShowTheMessage() {
        MainActivity main = main();
        Bundle none = new Bundle();
        none.putStringArrayList(AppKeys.recipesIngredientsKey, new ArrayList<>());
        // Screen index 5 opens the recipes-by-ingredient screen directly with an empty id list.
        // The ids become "]" rather than "[]", and the server answers with the no-recipe message.
        main.showScreen(5, none, "Plan Cooking");
        RecipesByIngredientFragment recipes = screen(main, RecipesByIngredientFragment.class);
        assertEquals("]", recipes.getIngredientIds());
        View error = recipes.getView().findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No recipe found.", text(error, R.id.tvErrorMessage));
    }
}
