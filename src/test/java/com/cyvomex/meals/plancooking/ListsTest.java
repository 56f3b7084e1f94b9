/*
 * Walks the drawer's category lists into their item lists and detail screens, and checks the error
 * text HomeFragment shows when a request fails. A tapped category opens HomeFragment or
 * NewsListFragment titled with the category name. A tapped item starts the matching detail
 * activity with its id.
 */
package com.cyvomex.meals.plancooking;

import android.os.Bundle;
import android.view.View;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.api.RetrofitClient;
import com.cyvomex.meals.plancooking.fragment.HomeFragment;
import com.cyvomex.meals.plancooking.fragment.NewsListFragment;
import com.cyvomex.meals.plancooking.util.AppKeys;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ListsTest extends AppTest {

    @Test
    public void healthyRecipesListCategoriesThenTheirRecipesThenTheRecipe() throws java.io.IOException {
        MainActivity main = main();
        // Drawer entry 0 lists three recipe categories, with Salads first.
        NavigationTest.openFromDrawer(main, 0);
        assertEquals("Salads", text(row(main, 0), R.id.tv_item));
        assertEquals(3, rows(main));
        tapRow(main, 0);
        screen(main, HomeFragment.class);
        waitFor(() -> rows(main) > 0);
        assertEquals("Salads", title(main));
        assertEquals("Greek Salad", text(row(main, 0), R.id.tv_name));
        pagesAfterAFailedPage(main, 20, 24);

        tapRow(main, 0);
        detailStarted(RecipesDetailActivity.class, 101);
    }

    @Test
    public void topicsListPageCategoriesThenTheirPagesThenTheArticle() throws java.io.IOException {
        MainActivity main = main();
        // Drawer entry 1 lists two topic categories.
        NavigationTest.openFromDrawer(main, 1);
        assertEquals(2, rows(main));
        assertEquals("Low-Calorie Meals", text(row(main, 0), R.id.tv_item));
        tapRow(main, 0);
        screen(main, NewsListFragment.class);
        waitFor(() -> rows(main) > 0);
        assertEquals("Low-Calorie Meals", title(main));
        pagesAfterAFailedPage(main, 20, 22);

        // Row 1 of the first topic opens article 1002.
        tapRow(main, 1);
        detailStarted(NewsDetailsActivity.class, 1002);
    }

    @Test
    public void aFailedRequestShowsA404sMessageAndOtherwiseTheGenericOne() throws java.io.IOException {
        MainActivity main = main();
        Bundle emptyCategory = new Bundle();
        emptyCategory.putInt(AppKeys.recipesCategoryIdKey, 99);
        // Screen index 3 opens HomeFragment directly. Category 99 has no recipes, so the no-recipe
        // message shows.
        main.showScreen(3, emptyCategory, "Empty");
        HomeFragment home = screen(main, HomeFragment.class);
        View error = home.getView().findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No recipe found.", text(error, R.id.tvErrorMessage));

        String base = RetrofitClient.INSTANCE.getBaseUrl();
        // A URL that the server does not know gives Not Found in place of the no-recipe text.
        home.loadData(RetrofitClient.getApiService(main).fetchUrl(base + "api/v1/app_eatingwell/no_such_list"), true);
        waitFor(() -> "Not Found".equals(text(error, R.id.tvErrorMessage)));

        // With the server stopped the request fails and the generic no-recipe text returns. The
        // finally block restarts the server even if the wait fails, so later tests can still reach
        // it.
        stopServer();
        try {
            home.loadData(RetrofitClient.getApiService(main).fetchUrl(base + "api/v1/app_eatingwell/get_eat_category"), true);
            waitFor(() -> "No recipe found.".equals(text(error, R.id.tvErrorMessage)));
        } finally {
            startServer();
        }
    }
}
