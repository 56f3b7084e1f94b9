/*
 * Exercises three rules directly on their objects: the application's interstitial gate, how
 * RetrofitClient builds strings from parts and its base URL, and ScrollListener's bottom
 * detection. The ad counter and the last full-ad time live in AppPreferences, so the order of the
 * showAd and initAds calls in the first test matters.
 */
package com.cyvomex.meals.plancooking;

import android.support.v7.widget.RecyclerView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.api.RetrofitClient;
import com.cyvomex.meals.plancooking.custom.ScrollListener;
import com.cyvomex.meals.plancooking.model.AdsModel;
import com.cyvomex.meals.plancooking.util.AppPreferences;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.RecipeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void theInterstitialGateCountsEveryCallAndTakesTheSkippedPathWithoutAnAd() {
        List<String> heard = new ArrayList<>();
        // Records each callback, so the list shows which path each showAd call took.
        MyAppication.AdCloseListener listener = new MyAppication.AdCloseListener() {
            @Override
            public void onAdSkipped() {
                heard.add("skipped");
            }

            @Override
            public void onAdDismissed() {
                heard.add("dismissed");
            }
        };
        // Without an ads model each call still adds one to the counter and reports skipped.
        app().showAd(listener);
        app().showAd(listener);
        app().showAd(listener);
        assertEquals(3, AppPreferences.getInt(app(), AppPreferences.getCountAdsKey()));
        assertEquals(Arrays.asList("skipped", "skipped", "skipped"), heard);

        // initAds writes the current time under this key only when none is stored. The first call
        // stores a value between before and now, and a later call leaves 1000 in place.
        String timeKey = AppPreferences.INSTANCE.getTimeShowFullKey();
        app().setAdsModel(new Gson().fromJson("{\"gg\":{\"ads_unit_id\":\"app-unit\",\"ads_full\":\"interstitial-unit\"}}", AdsModel.class));
        long before = System.currentTimeMillis();
        app().initAds(app());
        long seeded = AppPreferences.INSTANCE.getLong(app(), timeKey);
        assertTrue(seeded >= before && seeded <= System.currentTimeMillis());
        AppPreferences.INSTANCE.putLong(app(), timeKey, 1000L);
        app().initAds(app());
        assertEquals(1000L, AppPreferences.INSTANCE.getLong(app(), timeKey));

        // Even with an ads model set, this call takes the skipped path and the counter reaches 4.
        app().showAd(listener);
        assertEquals(4, AppPreferences.getInt(app(), AppPreferences.getCountAdsKey()));
        assertEquals("skipped", heard.get(3));
    }

    @Test
    public void theClientJoinsItsPartsInOrderAndNeedsEnoughOfThem() {
        // For a, b, c, d, joinReversedParts joins parts 2, 1, 0 into cba and joinShuffledParts
        // joins parts 1, 3, 2, 0 into bdca. That is why two parts are too few for the first and
        // three are too few for the second.
        List<String> parts = Arrays.asList("a", "b", "c", "d");
        assertEquals("cba", RetrofitClient.INSTANCE.joinReversedParts(parts));
        assertEquals("bdca", RetrofitClient.INSTANCE.joinShuffledParts(parts));
        assertThrows(IndexOutOfBoundsException.class, () -> RetrofitClient.INSTANCE.joinReversedParts(parts.subList(0, 2)));
        assertThrows(IndexOutOfBoundsException.class, () -> RetrofitClient.INSTANCE.joinShuffledParts(parts.subList(0, 3)));

        // The base URL points at the local stub server and is also stored under the abi source
        // key.
        String base = "http://127.0.0.1:" + RecipeServer.port() + "/";
        assertEquals(base, RetrofitClient.INSTANCE.getBaseUrl());
        assertEquals(base, AppPreferences.getString(app(), AppPreferences.getAbiSourceKey()));
        // getApiService runs first; after it, getFileName is the base URL plus 127/config.txt.
        RetrofitClient.getApiService(app());
        assertEquals(base + "127/config.txt", RetrofitClient.INSTANCE.getFileName());
    }

    @Test
    public void theScrollListenerReportsTheBottomOnlyAwayFromTheTop() {
        int[] bottoms = {0};
        // Counts calls to onScrolledToBottom.
        ScrollListener probe = new ScrollListener() {
            @Override
            public void onScrolledToBottom() {
                bottoms[0]++;
            }
        };
        MainActivity main = main();
        RecyclerView ingredients = list(main);
        // A scroll with zero dy and a downward scroll near the top both report nothing.
        probe.onScrolled(ingredients, 0, 0);
        row(main, 20);
        probe.onScrolled(ingredients, 0, 10);
        assertEquals(0, bottoms[0]);
        // The first long scroll loads the list up to 45 rows. The second reaches the end, and only
        // then does a downward scroll report the bottom, once.
        ingredients.scrollBy(0, 100000);
        waitFor(() -> rows(main) == 45);
        ingredients.scrollBy(0, 100000);
        waitFor(() -> !ingredients.canScrollVertically(1));
        probe.onScrolled(ingredients, 0, 10);
        assertEquals(1, bottoms[0]);

        NavigationTest.openFromDrawer(main, 0);
        // A zero dy scroll on the new screen adds nothing, so the count stays at 1.
        probe.onScrolled(list(main), 0, 0);
        assertEquals(1, bottoms[0]);
    }
}
