/*
 * Hosts the app's main screen: a toolbar, a navigation drawer run by a MenuFragment, and a
 * container in which content fragments are stacked. onCreate sets up the toolbar and drawer, then
 * picks the first screen. If the launch intent carries an "auto_id" extra, a detail activity
 * opens. Otherwise an ads message dialog or a rate-invite dialog may appear before the ingredient
 * list. showScreen adds a fragment on top of fragmentStack and hides the one below, while
 * onBackPressed pops it again or asks before leaving when one remains. Both keep the toolbar title
 * and the drawer-or-back indicator matched to the stack depth.
 */
package com.cyvomex.meals.plancooking.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.MyAppication
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.R2
import com.cyvomex.meals.plancooking.custom.AlertDialogFragment
import com.cyvomex.meals.plancooking.custom.RateInviteDialog
import com.cyvomex.meals.plancooking.fragment.BookmarkFragment
import com.cyvomex.meals.plancooking.fragment.HomeFragment
import com.cyvomex.meals.plancooking.fragment.MenuFragment
import com.cyvomex.meals.plancooking.fragment.NewsFragment
import com.cyvomex.meals.plancooking.fragment.NewsListFragment
import com.cyvomex.meals.plancooking.fragment.IngredientListFragment
import com.cyvomex.meals.plancooking.fragment.RecipesByIngredientFragment
import com.cyvomex.meals.plancooking.fragment.RecipesFragment
import com.cyvomex.meals.plancooking.util.AppKeys
import com.cyvomex.meals.plancooking.util.AppPreferences
import java.util.HashMap
import java.util.Stack

class MainActivity : BaseActivity() {

    /**
     * Whether the toolbar navigation click listener is set; setDrawerIndicator checks it so the
     * listener is attached once on entering back mode and cleared on leaving it.
     */
    private var backListenerAttached: Boolean = false

    /**
     * Drawer fragment looked up in onCreate; every later use goes through a safe call.
     */
    private var menuFragment: MenuFragment? = null

    /**
     * Fragment last put on screen; showScreen compares its type to skip reopening the same screen,
     * and onBackPressed resets it to the new top of the stack.
     */
    private var currentFragment: Fragment? = null

    /**
     * Fragments added to the container, with the visible one on top; it is created in
     * initStartScreen, which must run before showScreen or onBackPressed dereference it.
     */
    private var fragmentStack: Stack<Fragment>? = null

    /**
     * Built lazily by getCachedView, mapping a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun initStartScreen() {
        fragmentStack = Stack()
        // A non-empty "auto_id" extra is converted to Int and passed to RecipesDetailActivity
        // along with fromTitahoKey.
        if (intent?.extras?.get("auto_id") != null && !intent?.extras?.getString("auto_id").isNullOrEmpty()) {
            val detailIntent = Intent(this, RecipesDetailActivity::class.java)
            detailIntent.putExtra(AppKeys.newsDetailIdKey, intent?.extras?.getString("auto_id")?.toInt())
            detailIntent.putExtra(AppKeys.fromTitahoKey, AppKeys.fromTitahoKey)
            startActivity(detailIntent)
            // The ingredient list is placed right away, so it lies beneath the detail activity
            // when that closes.
            showScreen(0, null, getString(R.string.title_ingredients))
        } else {
            // A non-empty message in the app's ads model takes precedence over the rate dialog;
            // the first screen then waits for a button press.
            if (!MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getMsg().isNullOrEmpty()) {
                val msg = MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getMsg()
                val posTxt = MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getBtnPos()
                val negaText = MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getBtnNega()
                val dialog = AlertDialogFragment.newInstance("", msg!!, posTxt!!, negaText!!)
                dialog?.setListener(object : AlertDialogFragment.ButtonListener {
                    override fun onPositiveClick() {
                        if (!MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getPkg().isNullOrEmpty()) {
                            // Builds a market: URI from the package name; if no activity handles
                            // it, ActivityNotFoundException falls through to the web store page.
                            val marketUrl = StringBuilder().append("market://details?id=").append(MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getPkg())
                            val uri = Uri.parse(marketUrl.toString())
                            val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            try {
                                startActivity(myAppLinkToMarket)
                            } catch (e: ActivityNotFoundException) {
                                val webUrl = StringBuilder().append("http://play.google.com/store/apps/details?id=").append(MyAppication.getAppInstance()?.getAdsModel()?.getMsg()?.getPkg())
                                val webUri = Uri.parse(webUrl.toString())
                                startActivity(Intent(Intent.ACTION_VIEW, webUri))
                            }
                            // The activity closes after handing off to the store, so on this path
                            // the ingredient list is never shown.
                            finish()
                        } else {
                            // With no package there is no store page to open: go on as the
                            // negative button does.
                            showScreen(0, null, getString(R.string.title_ingredients))
                        }
                    }

                    override fun onNegativeClick() {
                        showScreen(0, null, getString(R.string.title_ingredients))
                    }
                })
                // Not cancelable, so pressing one of the buttons is the only way past the dialog.
                dialog?.isCancelable = false
                dialog?.show(supportFragmentManager, "dialog")
            } else {
                val rateInviteDialog: RateInviteDialog
                val context: Context = this
                // Counter and threshold from preferences decide the rate dialog. Example: with a
                // threshold of 3, launches reading 0, 1 and 2 store 1, 2 and 3 and go straight to
                // the list; the launch reading 3 shows the dialog and stores 0.
                val count: Int = AppPreferences.getInt(context, AppPreferences.getCountRateKey())
                val countC: Int = AppPreferences.getInt(context, AppPreferences.getCountCheckRateKey())
                if (count >= countC) {
                    rateInviteDialog = RateInviteDialog()
                    rateInviteDialog.isCancelable = false
                    rateInviteDialog.setCloseListener(object : RateInviteDialog.OnCloseListener {
                        override fun onClose() {
                            showScreen(0, null, getString(R.string.title_ingredients))
                        }
                    })
                    rateInviteDialog.show(supportFragmentManager, "dialog")
                    // The counter resets as soon as the dialog is shown, not when it closes.
                    AppPreferences.putInt(context, AppPreferences.getCountRateKey(), 0)
                } else {
                    AppPreferences.putInt(context, AppPreferences.getCountRateKey(), count + 1)
                    showScreen(0, null, getString(R.string.title_ingredients))
                }
            }
        }

        // Reached on every path as soon as the start decision is made, without waiting for any
        // dialog to close.
        onViewsReady()
    }


    /**
     * Replace the current screen with specific screen
     *
     * @param screenId Screen id
     */
    fun showScreen(screenId: Int, args: Bundle?, title: String) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // With no args a fresh Bundle is used; when args are given, the title (and for screen 2
        // the category name) is written into the caller's own bundle.
        val newBundle = args ?: Bundle()
        newBundle.putString(AppKeys.toolbarTitleKey, title)
        // Each id maps to one fragment type; if the current fragment already has that type the
        // method returns before committing anything, leaving the title unchanged.
        when (screenId) {
            0 -> {
                // Screen 0 is the only one here that touches the ads container, hiding it.
                val adsVgView = (getCachedView(R2.Id.adsContainer) as LinearLayout)
                adsVgView.setVisibility(View.GONE)
                if (currentFragment is IngredientListFragment) {
                    return
                }
                currentFragment = IngredientListFragment()
                currentFragment?.arguments = newBundle
                // Screen 0 acts as the root: the top fragment is removed from the container and
                // the stack is cleared, so after the push the stack holds just the list and the
                // drawer indicator returns.
                if (!fragmentStack!!.isEmpty()) {
                    fragmentStack?.lastElement()?.onPause()
                    transaction.remove(fragmentStack!!.pop())
                    fragmentStack?.clear()
                }
            }
            1 -> {
                if (currentFragment is RecipesFragment) {
                    return
                }
                currentFragment = RecipesFragment()
                currentFragment?.arguments = newBundle
            }
            2 -> {
                if (currentFragment is NewsFragment) {
                    return
                }
                currentFragment = NewsFragment()
                // NewsFragment also receives the title lowercased as its category name, e.g.
                // "Breakfast" becomes "breakfast".
                newBundle.putString(AppKeys.cateNameKey, title.toLowerCase())
                currentFragment?.arguments = newBundle
            }
            3 -> {
                if (currentFragment is HomeFragment) {
                    return
                }
                currentFragment = HomeFragment()
                currentFragment?.arguments = newBundle
            }
            4 -> {
                if (currentFragment is NewsListFragment) {
                    return
                }
                currentFragment = NewsListFragment()
                currentFragment?.arguments = newBundle
            }
            5 -> {
                if (currentFragment is RecipesByIngredientFragment) {
                    return
                }
                currentFragment = RecipesByIngredientFragment()
                currentFragment?.arguments = newBundle
            }
           6 -> {
               if (currentFragment is BookmarkFragment) {
                    return
               }
                currentFragment = BookmarkFragment()
                 currentFragment?.arguments = newBundle
            }
        }
        if (currentFragment == null) {
            return
        }
        // The new fragment is added rather than replacing the old one, and the previous top is
        // hidden, so that fragment keeps its state for back navigation.
        transaction.add(R.id.fragment_container, currentFragment!!)
        if (!fragmentStack!!.isEmpty()) {
            fragmentStack?.lastElement()?.onPause()
            transaction.hide(fragmentStack!!.lastElement())
        }
        fragmentStack?.push(currentFragment!!)
        transaction.commit()
        val toolbar = getCachedView(R2.Id.mToolbar)
        val toolbarTitle = toolbar?.findViewById(R2.Id.toolbar_title) as TextView?
        toolbarTitle?.setText(title)

        // Back navigation shows whenever two or more fragments are stacked: list then recipes
        // gives size 2 and an arrow; going back gives size 1 and the drawer icon.
        setDrawerIndicator(fragmentStack!!.size >= 2)
    }

    /**
     * Switches the toolbar between the drawer indicator and back navigation
     *
     * @param enable true to show back navigation instead of the drawer indicator
     */
    fun setDrawerIndicator(enable: Boolean) {
        // The drawer is locked while the back arrow is shown and unlocked otherwise.
        menuFragment?.setDrawerEnabled(!enable)
        if (enable) {
            menuFragment?.setDrawerIndicatorEnabled(false)
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            /* attach the back navigation listener only once */
            if (!backListenerAttached) {
                // Routes the toolbar arrow to onBackPressed, so it pops the stack just like the
                // system back key.
                menuFragment?.setToolbarNavigationListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                })
                backListenerAttached = true
            }
        } else {
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(false)
            menuFragment?.setDrawerIndicatorEnabled(true)
            // Clearing the listener and the flag lets the next switch into back mode attach it
            // again.
            menuFragment?.setToolbarNavigationListener(null)
            backListenerAttached = false
        }
    }

    /**
     * A lookup that returns null is stored as null, so later calls retry findViewById; found views
     * are reused for the activity's lifetime.
     */
    override fun getCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        if (null == viewCache!!.get(id)) {
            viewCache!!.put(id, findViewById(id))
        }
        return viewCache!!.get(id)
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Hiding and showing do not move a fragment through its lifecycle, so onPause and onResume
        // are called directly on the fragments leaving and returning.
        if (fragmentStack!!.size >= 2) {
            fragmentStack!!.lastElement()!!.onPause()
            transaction.remove(fragmentStack!!.pop()!!)
            fragmentStack!!.lastElement()!!.onResume()
            transaction.show(fragmentStack!!.lastElement()!!)
            transaction.commit()

            currentFragment = fragmentStack?.lastElement()
            // The title comes from the toolbarTitleKey that showScreen stored in the fragment's
            // arguments, so the screen beneath gets its own title back.
            if (!currentFragment?.arguments?.isEmpty!!) {
                if (currentFragment?.arguments?.getString(AppKeys.toolbarTitleKey) != null) {
                    val toolbar = getCachedView(R2.Id.mToolbar)
                    val toolbarTitle = toolbar?.findViewById(R2.Id.toolbar_title) as TextView?
                    toolbarTitle?.setText(currentFragment?.arguments?.getString(AppKeys.toolbarTitleKey))
                }
            }
            setDrawerIndicator(fragmentStack!!.size >= 2)
        } else {
            // With one screen left, back asks for confirmation; only the positive button runs the
            // platform back handling, which finishes the activity, while the negative one does
            // nothing.
            val msg = getString(R.string.message_exit_app)
            val posTxt = getString(R.string.title_ok)
            val negaText = getString(R.string.title_cancel)
            val dialog = AlertDialogFragment.newInstance("", msg, posTxt, negaText)
            dialog?.setListener(object : AlertDialogFragment.ButtonListener {
                override fun onPositiveClick() {
                   super@MainActivity.onBackPressed()
                }

                override fun onNegativeClick() {

                }
            })
            dialog?.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Order matters: the content view must exist before getCachedView finds anything, the toolbar
     * becomes the action bar before the drawer uses it, and initStartScreen comes last because
     * showScreen needs the stack and the drawer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = getCachedView(R2.Id.mToolbar) as Toolbar?
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setHomeButtonEnabled(true)
        // The built-in title is hidden because screen titles go into the toolbar_title TextView
        // instead.
        actionBar?.setDisplayShowTitleEnabled(false)

        /* set up drawer */
        menuFragment = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as MenuFragment
        if (menuFragment != null) {
            // Wires the drawer to the drawer layout and toolbar taken from the view cache.
            menuFragment!!.setupDrawer(
                R.id.fragment_navigation_drawer,
                getCachedView(R2.Id.drawer_layout) as DrawerLayout,
                getCachedView(R2.Id.mToolbar) as Toolbar
            )
        }
        initStartScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search item opens SearchActivity; every other item gets the default handling.
        if (item.itemId == R.id.action_search) {
            openActivity(SearchActivity::class.java)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
