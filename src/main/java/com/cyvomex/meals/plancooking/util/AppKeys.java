/*
 * Holds the fixed key strings used for intent extras and preferences, plus the small integer
 * constants that are compared against preference values. All values are static fields. Some are
 * read through the INSTANCE singleton's instance getters and some through static getters, but both
 * kinds return the same shared fields.
 */
package com.cyvomex.meals.plancooking.util;

public final class AppKeys {

    /*
    ** List of keys.
     */
    public static String toolbarTitleKey = "toolbar_title";
    private static String firstOpenAppKey = "first_open_app";
    public static String searchTagKey = "search_tag";
    public static String fromTitahoKey = "from_titaho";
    public static String cateNameKey = "cate_name";
    public static String recipesCategoryIdKey = "recipes_category_id";
    public static String recipesIngredientsKey = "recipes_ingredients";

    /**
     * The private constructor makes this the only instance, and it exists only so callers can
     * write AppKeys.INSTANCE.getX().
     */
    public static final AppKeys INSTANCE = new AppKeys();

    private AppKeys() {
    }

    public final String getToolbarTitleKey() {
        return this.toolbarTitleKey;
    }

    /**
     * The splash screen uses this key to mark that the app has been opened at least once.
     */
    public final String getFirstOpenAppKey() {
        return this.firstOpenAppKey;
    }

    public final String getSearchTagKey() {
        return this.searchTagKey;
    }

    public final String getFromTitahoKey() {
        return this.fromTitahoKey;
    }

    public final String getCateNameKey() {
        return this.cateNameKey;
    }

    public static String getRecipesCategoryIdKey() {
        return recipesCategoryIdKey;
    }

    public final String getRecipesIngredientsKey() {
        return this.recipesIngredientsKey;
    }

    private static final String recipesTagKey = "recipes_tag";

    private static final String recipesTypeKey = "recipes_type";

    private static final String detailIdKey = "detail_id";


    /**
     * Equal to the default that AppPreferences.getInt returns for a missing key. Comparing against
     * it therefore detects keys that were never stored.
     */
    public static final int zeroValue = 0;

    /**
     * Written under the first-open key to record that the first launch has happened.
     */
    public static int oneValue = 1;

    public static String newsDetailIdKey = "news_detail_id";


    public static String missingKey = "missing";


    private static String pathSeparator = "/";

    public static int getZeroValue() {
        return zeroValue;
    }

    public final int getOneValue() {
        return oneValue;
    }

    public static String getNewsDetailIdKey() {
        return newsDetailIdKey;
    }


    public final String getMissingKey() {
        return missingKey;
    }

    public final  String getPathSeparator() {
        return pathSeparator;
    }

}
