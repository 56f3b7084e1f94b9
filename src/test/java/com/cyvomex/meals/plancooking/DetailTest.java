/*
 * Opens the recipe and article detail screens with an id extra. It checks that each fills its page
 * from the test server, falls back to an error on unknown ids, saves a bookmark through the save
 * icon, and feeds the interstitial counter and footer banner. open builds the intent both
 * activities read, page reads back the HTML last loaded into a WebView, and saveMessage taps save
 * and returns the dialog text. The store and AppPreferences carry state between steps of a test,
 * so the save checks and the reload from the store depend on the steps before them.
 */
package com.cyvomex.meals.plancooking;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.NewsDetailsActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.model.Detail;
import com.cyvomex.meals.plancooking.util.AppKeys;
import com.cyvomex.meals.plancooking.util.AppPreferences;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTest {

    /**
     * Starts the activity with the id under AppKeys.newsDetailIdKey, the same extra for both
     * detail screens.
     */
    private static <T extends Activity> T open(Class<T> type, int id) {
        return start(type, new Intent(app(), type).putExtra(AppKeys.newsDetailIdKey, id));
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call recorded by Robolectric's WebView
     * shadow, which is the HTML the screen built from its template.
     */
    private static String page(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Taps save, reads the message of the dialog that opens and dismisses it, so the next call
     * sees a fresh dialog.
     */
    private static String saveMessage(Activity activity) {
        activity.findViewById(R.id.imvSave).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void aRecipeComesFromTheServerFillsTheTemplateAndIsSaved() {
        RecipesDetailActivity recipe = open(RecipesDetailActivity.class, 101);
        waitFor(() -> "Greek Salad".equals(title(recipe)));
        String html = page(recipe, R.id.wvDetail);
        assertTrue(html, html.contains("<h2>Greek Salad</h2>") && html.contains("Olive oil, Tomato, Cucumber, Feta cheese, Onion")
                && html.contains("15 minutes") && html.contains("kcal per serving") && html.contains("greek salad made with"));
        // Saving twice gives two different messages: the first adds the bookmark, and the second
        // reports that the id is already stored.
        assertEquals("Added to your bookmarks.", saveMessage(recipe));
        assertEquals("This is already in your bookmarks.", saveMessage(recipe));
        // A recipe saved from this screen is stored with type 0.
        assertEquals(0, app().getStore().getDetail(101).getType());

        // The stored row is replaced with a renamed copy. Reopening id 101 then shows Saved Salad
        // at once, without waitFor, while the server would give Greek Salad, so the screen uses
        // the stored row when one exists.
        Detail saved = app().getStore().getDetail(101);
        saved.setName("Saved Salad");
        app().getStore().deleteDetail("101");
        app().getStore().insertDetail(saved);
        RecipesDetailActivity fromStore = open(RecipesDetailActivity.class, 101);
        assertEquals("Saved Salad", title(fromStore));
    }

    @Test
    public void anUnknownRecipeShowsTheErrorAndRetries() {
        RecipesDetailActivity recipe = open(RecipesDetailActivity.class, 999);
        View error = recipe.findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Could not load the data.", text(recipe.getWindow().getDecorView(), R.id.tvErrorMessage));
        // Retry hides the error at once, and the same unknown id brings it back.
        recipe.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anArticleComesFromTheServerFillsTheTemplateAndIsSaved() {
        NewsDetailsActivity article = open(NewsDetailsActivity.class, 1001);
        waitFor(() -> "Lunches Under 400 Calories".equals(title(article)));
        assertEquals("Lunches Under 400 Calories", text(article.getWindow().getDecorView(), R.id.tvName));
        assertTrue(page(article, R.id.wvContent).contains("<p>Lunches Under 400 Calories: ideas and tips.</p>"));
        assertEquals("Added to your bookmarks.", saveMessage(article));
        // An article saved from this screen is stored with type 1, unlike a recipe.
        assertEquals(1, app().getStore().getDetail(1001).getType());

        NewsDetailsActivity unknown = open(NewsDetailsActivity.class, 9999);
        // For an unknown article the error text lands in the name view instead of a separate error
        // layout.
        waitFor(() -> "Could not load the data.".equals(text(unknown.getWindow().getDecorView(), R.id.tvName)));
    }

    @Test
    public void theImageCountsTowardTheInterstitialAndABannerSitsInTheFooter() {
        // The config names separate units for the interstitial and the footer banner. initAds runs
        // after the model is set, so it sees these units.
        app().setAdsModel(new com.google.gson.Gson().fromJson("{\"gg\":{\"ads_unit_id\":\"app-unit\","
                + "\"ads_full\":\"interstitial-unit\",\"ads_footer\":\"banner-unit\"}}", com.cyvomex.meals.plancooking.model.AdsModel.class));
        app().initAds(app());
        RecipesDetailActivity recipe = open(RecipesDetailActivity.class, 101);
        waitFor(() -> "Greek Salad".equals(title(recipe)));
        ViewGroup footer = recipe.findViewById(R.id.adsContainer);
        assertTrue(footer.getChildAt(0) instanceof AdView);
        assertEquals("banner-unit", ((AdView) footer.getChildAt(0)).getAdUnitId());

        // The title is cleared so the following checks can tell when the screen writes it again.
        TextView title = recipe.findViewById(R.id.mToolbar).findViewById(R.id.toolbar_title);
        title.setText("");
        recipe.findViewById(R.id.imvRecipes).performClick();
        recipe.findViewById(R.id.imvRecipes).performClick();
        // After two image taps the counter reads 4 and the title stays empty.
        assertEquals(4, AppPreferences.getInt(app(), AppPreferences.getCountAdsKey()));
        assertEquals("", title.getText().toString());
        recipe.findViewById(R.id.imvRecipes).performClick();
        // The third tap raises the counter to 5 and writes the recipe name back, so only this tap
        // gets past the gate that rewrites the title.
        assertEquals(5, AppPreferences.getInt(app(), AppPreferences.getCountAdsKey()));
        assertEquals("Greek Salad", title.getText().toString());
    }
}
