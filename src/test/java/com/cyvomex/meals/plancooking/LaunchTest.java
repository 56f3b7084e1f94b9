/*
 * Checks start-up. The splash screen loads the app config, stores the rate-check counter and
 * forwards an auto_id extra to MainActivity. MainActivity given an auto_id opens that recipe on
 * top of the ingredient list, and opening the recipe resets the ad counter.
 */
package com.cyvomex.meals.plancooking;

import android.content.Intent;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.activity.RecipesDetailActivity;
import com.cyvomex.meals.plancooking.activity.SplashActivity;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends AppTest {

    @Test
    public void splashLoadsTheConfigAndOpensTheMainScreen() {
        // auto_id is passed as a string extra, here "101".
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("auto_id", "101");
        start(SplashActivity.class, launch);

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("auto_id"));
        assertEquals("interstitial-unit", app().getAdsModel().getGg().getAdsFull());
        // After the splash screen the rate-check counter reads 7.
        assertEquals(7, AppPreferences.getInt(app(), AppPreferences.getCountCheckRateKey()));
    }

    @Test
    public void autoIdOpensTheRecipeOverTheIngredientsAndResetsTheAdCounter() {
        // The ad counter is set to 5 first so that the reset to 0 on opening the recipe can be
        // seen.
        AppPreferences.putInt(app(), AppPreferences.getCountAdsKey(), 5);
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("auto_id", "101"));

        Intent detail = detailStarted(RecipesDetailActivity.class, 101);
        // The main screen still shows the ingredient list under the recipe it started.
        assertEquals("Ingredients", title(main));

        RecipesDetailActivity recipe = start(RecipesDetailActivity.class, detail);
        assertEquals(0, AppPreferences.getInt(app(), AppPreferences.getCountAdsKey()));
        waitFor(() -> "Greek Salad".equals(title(recipe)));
        assertNotNull(recipe);
    }
}
