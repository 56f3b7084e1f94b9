/*
 * Provides the navigation drawer's content: a list of five section titles plus a favourites
 * button, each routing to MainActivity.showScreen. The activity must call setupDrawer with its
 * DrawerLayout and Toolbar to create the ActionBarDrawerToggle. Until then, drawerToggle and
 * drawerLayout are null, and the toggle and lock helpers do nothing. The list is built in
 * onViewCreated independently of setupDrawer, and picking a list item closes the drawer after the
 * screen is shown.
 */
package com.cyvomex.meals.plancooking.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvomex.meals.plancooking.BaseActivity
import com.cyvomex.meals.plancooking.BaseFragment
import com.cyvomex.meals.plancooking.R
import com.cyvomex.meals.plancooking.activity.MainActivity
import com.cyvomex.meals.plancooking.adapter.MenuLeftAdapter
import com.cyvomex.meals.plancooking.custom.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_navigation_drawer.*

class MenuFragment : BaseFragment() {

    private var drawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    // Holds the inflated view first, then is replaced by whatever view setupDrawer finds in the
    // activity under viewId.
    private var contentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        return contentView
    }

    fun setupDrawer(viewId: Int, drawerLayout: DrawerLayout, toolbar: Toolbar) {
        contentView = activity?.findViewById(viewId)
        this.drawerLayout = drawerLayout
        // The options menu is invalidated on open and close so the host can rebuild it for the
        // drawer's state.
        drawerToggle = object : ActionBarDrawerToggle(activity as Activity?, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity?.invalidateOptionsMenu()
            }

            override fun onDrawerSlide(drawerView: View, fl: Float) {
                super.onDrawerSlide(drawerView, fl)
                // The slide offset runs from 0 (closed) to 1 (open), so the toolbar alpha goes 1.0
                // closed, 0.75 half open and 0.5 fully open.
                toolbar.setAlpha(1 - fl / 2)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                activity?.invalidateOptionsMenu()
            }
        }
        this.drawerLayout?.addDrawerListener(drawerToggle as ActionBarDrawerToggle)
        // syncState is posted so it runs after the current pass, letting the indicator match the
        // drawer's actual open or closed state.
        this.drawerLayout?.post(object : Runnable {
            override fun run() {
                drawerToggle?.syncState()
            }
        })
    }

    // The toggle calls this listener for toolbar navigation clicks only while the drawer indicator
    // is disabled.
    fun setToolbarNavigationListener(listener: View.OnClickListener?) {
        drawerToggle?.setToolbarNavigationClickListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    fun setDrawerIndicatorEnabled(enable: Boolean) {
        // Disabling the indicator lets setToolbarNavigationListener's listener handle the
        // navigation button in place of the drawer.
        drawerToggle?.isDrawerIndicatorEnabled = enable
    }

    fun closeDrawers() {
        drawerLayout?.closeDrawers()
    }

    fun setDrawerEnabled(enabled: Boolean) {
        if (drawerLayout == null) {
            return
        }
        val lockMode: Int
        if (enabled) {
            lockMode = DrawerLayout.LOCK_MODE_UNLOCKED
        } else {
            // LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe; UNLOCKED
            // restores normal gestures.
            lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        }
        drawerLayout?.setDrawerLockMode(lockMode)
    }

    fun setupRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity as BaseActivity)
        // The list's own nested scrolling is turned off, leaving scrolling to an enclosing
        // scrolling parent if there is one.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        // The order of these titles fixes the positions matched in onItemClicked below, 0 through
        // 4.
        val mItemList = arrayListOf(getString(R.string.title_healthy_reicpes), getString(R.string.title_weight_loss), getString(R.string.title_special_diets), getString(R.string.title_meal_plans), getString(R.string.title_healthy_eating)
        )
        mRecyclerView.adapter = MenuLeftAdapter(activity as BaseActivity, mItemList, object : OnItemClickListener {
            override fun onItemClicked(position: Int) {
                // Position 0 calls showScreen with 1, and positions 1 to 4 call it with 2, each
                // passing its own title. The cast requires the host to be MainActivity, otherwise
                // it throws ClassCastException.
                when (position) {
                    0 -> {
                        (activity as MainActivity).showScreen(1, null, getString(R.string.title_healthy_reicpes))
                    }
                    1 -> {
                        (activity as MainActivity).showScreen(2, null, getString(R.string.title_weight_loss))
                    }

                    2 -> {
                        (activity as MainActivity).showScreen(2, null, getString(R.string.title_special_diets))
                    }
                    3 -> {
                        (activity as MainActivity).showScreen(2, null, getString(R.string.title_meal_plans))
                    }
                    4 -> {
                        (activity as MainActivity).showScreen(2, null, getString(R.string.title_healthy_eating))
                    }
                    else -> return
                }
                // Reached only for positions 0 to 4; any other position returns early and leaves
                // the drawer open.
                closeDrawers()
            }
        })

        // Both views send clicks to this fragment's onClick override below.
        rootView.setOnClickListener(this)
        btn_favourite.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // BaseFragment's own click handling runs first for every view, before the favourites
        // check.
        super.onClick(view)
        when (view.id) {
            R.id.btn_favourite -> {
                (activity as MainActivity).showScreen(6, null, getString(R.string.title_favorite_food))
            }
        }
    }
}
