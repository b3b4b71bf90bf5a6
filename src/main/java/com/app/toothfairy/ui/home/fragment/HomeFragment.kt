/*
 * A two-page home screen: a ViewPager holding the home page and the bookings page, tied to a
 * TabLayout. bindData calls setUpViewPager, which adds fragments and titles to the adapter in
 * matching order, attaches the adapter, links the tabs, and then gives each tab a custom view
 * whose title and icon come from createTitles and createIcons by index. Those two lists must keep
 * the same order and length as the fragments added, because tab i reads element i of each. A page
 * listener hides the navigator's progress dialog whenever the first page is selected.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.auth.adapter.ViewPagerAdapter
import com.app.toothfairy.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout

class HomeFragment : BaseFragment() {

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    override fun bindData() {
        setUpViewPager()
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    private fun setUpViewPager() {
        // The adapter gets childFragmentManager, so the page fragments are nested under this
        // fragment rather than under the activity.
        viewPagerAdapter = ViewPagerAdapter(requireContext(), childFragmentManager)
        // The order of addFrag sets each page's index: 0 is the home page and 1 is bookings. The
        // titles below and both helper lists follow the same order.
        viewPagerAdapter.addFrag(HomePageFragment.newInstance())
        viewPagerAdapter.addFrag(MyBookingFragment.newInstance())
        viewPagerAdapter.addTitle(getString(R.string.home_page))
        viewPagerAdapter.addTitle(getString(R.string.my_bookings))
        requireView().findViewById<ViewPager>(R.id.viewPagerHome).adapter = viewPagerAdapter
        // A limit of 2 keeps pages on either side of the current one alive, so with only two pages
        // neither is torn down when the user swipes.
        requireView().findViewById<ViewPager>(R.id.viewPagerHome).offscreenPageLimit = 2
        // setupWithViewPager builds its tabs from the adapter's pages and titles, so it must run
        // after the adapter is set. The loop below then replaces the default tab content.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.viewPagerHome))
        // Replace each tab with a custom view showing its title and icon
        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tabView = LayoutInflater.from(requireContext())
                .inflate(R.layout.row_home_tab_textview, null) as LinearLayout
            val tabTextView = tabView.findViewById<TextView>(R.id.textView)
            tabTextView.text = ""
            tabTextView.text = createTitles()[i]
            val imageViewIcon = tabView.findViewById<AppCompatImageView>(R.id.imageViewIcon)
            // Each index must exist in createIcons. With two fragments and two icons, tab 0 gets
            // the home icon and tab 1 the booking icon, and a third page without a third icon
            // would throw IndexOutOfBoundsException.
            imageViewIcon.setImageResource(createIcons().get(i))
            // getTabAt returns a tab here because i stays below tabCount.
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.customView = tabView
        }
        requireView().findViewById<ViewPager>(R.id.viewPagerHome)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Only page 0 hides the dialog; selecting the bookings page leaves it as it
                    // is.
                    if (position == 0) {
                        navigator.hideProgressDialog()
                    }
                }

            })
    }

    /**
     * A new list is built on every call, and it must mirror the adapter's page order.
     */
    private fun createTitles(): ArrayList<String> {
        val items = ArrayList<String>()
        items.add(getString(R.string.home_page))
        items.add(getString(R.string.my_bookings))
        return items
    }

    /**
     * Drawable resource ids in tab order.
     */
    private fun createIcons(): ArrayList<Int> {
        val items = ArrayList<Int>()
        items.add(R.drawable.selector_icon_tab_home)
        items.add(R.drawable.selector_icon_tab_booking)
        return items
    }

    override fun createLayout(): Int {
        return R.layout.fragment_home
    }

}
