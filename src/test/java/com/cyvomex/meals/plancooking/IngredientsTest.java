package com.cyvomex.meals.plancooking;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.fragment.RecipeListFragment2;
import com.cyvomex.meals.plancooking.util.AppKeys;

import org.junit.Test;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class IngredientsTest extends AppTest {

    static RecipeListFragment2 screen5(MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RecipeListFragment2);
        Fragment top = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        return (RecipeListFragment2) top;
    }

    @Test
    public void ingredientsPageCheckAndOpenTheirRecipes() {
        MainActivity main = main();
        assertEquals("Ingredients", title(main));
        assertEquals(40, rows(main));
        assertEquals("Olive oil", text(list(main).getChildAt(0), R.id.tvName));
        list(main).scrollBy(0, 100000);
        waitFor(() -> rows(main) == 45);
        list(main).scrollBy(0, 100000);
        waitFor(() -> true);
        assertEquals(45, rows(main));

        main.findViewById(R.id.btnFind).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("Please select an ingredient first.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        tapRow(main, 2);
        tapRow(main, 6);
        assertEquals("(2)", ((TextView) main.findViewById(R.id.tvIngredientNumber2)).getText().toString());
        main.findViewById(R.id.btnFind).performClick();
        RecipeListFragment2 recipes = screen5(main);
        assertEquals("[3,7]", recipes.getIngredientIds());
        assertEquals("Plan Cooking", title(main));
    }

    @Test
    public void recipesForTheCheckedIngredientsPageAndShowWhatIsMissing() {
        MainActivity main = main();
        tapRow(main, 0);
        main.findViewById(R.id.btnFind).performClick();
        screen5(main);
        waitFor(() -> rows(main) == 20);
        View greekSalad = list(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Greek Salad", text(greekSalad, R.id.tv_name));
        assertEquals(View.VISIBLE, greekSalad.findViewById(R.id.layoutMissing).getVisibility());
        assertEquals("4", text(greekSalad, R.id.tvMissing));
        list(main).scrollBy(0, 100000);
        waitFor(() -> rows(main) == 29);

        tapRow(main, 0);
        Intent detail = nextStarted();
        assertEquals(RecipesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra(AppKeys.newsDetailIdKey, 0));
        assertEquals(4, detail.getIntExtra(AppKeys.missingKey, 0));
    }

    @Test
    public void noCheckedIdsAskForAnEmptyListAndShowTheMessage() {
        MainActivity main = main();
        Bundle none = new Bundle();
        none.putStringArrayList(AppKeys.recipesIngredientsKey, new ArrayList<>());
        main.showScreen(5, none, "Plan Cooking");
        RecipeListFragment2 recipes = screen5(main);
        assertEquals("]", recipes.getIngredientIds());
        View error = recipes.getView().findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No recipe found.", text(error, R.id.tvErrorMessage));
    }
}
