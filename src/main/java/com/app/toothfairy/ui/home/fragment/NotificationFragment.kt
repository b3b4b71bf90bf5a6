/*
 * Shows the user's notifications as a paged list. bindData clears the app's status-bar
 * notifications, sets up the title and back button, and requests the first page. It then attaches
 * a scroll listener that requests further pages, using the number of items already loaded as the
 * offset. Each request sends the session credentials with a page size of 10, and
 * NotificationListCallback handles the reply by appending to notificationList and refreshing
 * notificationAdapter through this fragment's public fields. On back, the linked home page is
 * asked to refresh its notification count.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.NotificationItem
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.NotificationAdapter
import com.app.toothfairy.ui.util.advance_adapter.EndlessRecyclerViewScrollListener

class NotificationFragment : BaseFragment(), NotificationAdapter.NotificationCallback {
    lateinit var notificationAdapter: NotificationAdapter
    /**
     * Backing list shared with NotificationListCallback, which appends each returned page to it;
     * the adapter is given this same list.
     */
    lateinit var notificationList:ArrayList<NotificationItem>
    /**
     * Set through homeInstance; while it is null, back navigation skips the count refresh.
     */
    var homePageFragment: HomePageFragment?=null
    private var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_notification
    }

    override fun bindData() {
        (requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        val textViewTitle = requireView().findViewById<AppCompatTextView>(R.id.textViewTitle)
        textViewTitle.text=getString(R.string.notifications)

        val imageViewBack = requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener {
            navigator?.goBack()
        }
        notificationList=ArrayList()
        // First page: offset 0 with the blocking progress dialog rather than the bottom progress
        // bar.
        requestToNotificationList(0,true,false)

        notificationAdapter = NotificationAdapter(this)
        val recyclerViewNotification = requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification)
        linearLayoutManager= LinearLayoutManager(recyclerViewNotification.context)
        recyclerViewNotification.layoutManager= linearLayoutManager
        recyclerViewNotification.adapter=notificationAdapter
        notificationAdapter.items = notificationList
        // totalItemsCount is the number of items already loaded, so it becomes the next offset;
        // after two full pages of 10 the next request asks from offset 20.
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(pagePosition: Int, totalItemsCount: Int) {
                requestToNotificationList(totalItemsCount, false, true)
            }
        }
        recyclerViewNotification.addOnScrollListener(endlessRecyclerViewScrollListener!!)
    }
    /**
     * loader shows the blocking dialog and isProgress shows the bottom bar; the callback gets the
     * same flags so it hides whichever one was shown.
     */
    private fun requestToNotificationList(
        offset: Int,
        loader: Boolean,
        isProgress: Boolean)
    {
        if (loader) {
            navigator?.showProgressDialog()
        }
        if (isProgress) {
            val imageViewBack =
                requireView().findViewById<LinearLayout>(R.id.progressBottom)
            imageViewBack?.visibility = View.VISIBLE
        }
        // Asks for 10 items starting at offset; session!! throws if no session is set.
        APIClient.getClient().create(ApiService::class.java).getNotification(
            session!!.userSession,session!!.userId,10,offset
        ).enqueue(
            NotificationListCallback(this@NotificationFragment, loader, isProgress, offset)
        )
    }

    fun homeInstance(homePageFragment: HomePageFragment) {
        this.homePageFragment=homePageFragment
    }

    /**
     * Refreshes the home page's notification badge before the usual back handling runs.
     */
    override fun onBackActionPerform(): Boolean {
        homePageFragment?.setNotificationCount()
        return super.onBackActionPerform()
    }

    override fun onClick(notification: NotificationItem) {

    }
}
