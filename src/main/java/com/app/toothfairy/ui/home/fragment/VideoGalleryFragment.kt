/*
 * Shows a searchable list of videos and opens the plan, player or detail screen for a chosen one.
 * bindData wires the views, creates the presenter and adapter, then starts loading through
 * getAllVideo. The presenter answers in videoSuccess, which stores every video as unpaid and then
 * asks for the paid videos; paidVideoSuccess flags the matching ids and calls searchClinic.
 * searchClinic rebuilds sortedVideoList from videoList using the search text and gives it to the
 * adapter. The adapter's buy, play and item callbacks pass a Bundle to the next screen.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GetVideoRatingResponse
import com.app.toothfairy.data.pojo.VideoList
import com.app.toothfairy.data.pojo.VideoRatingResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.VideoGalleryAdapter
import com.app.toothfairy.ui.home.presenter.VideoPresenter
import com.app.toothfairy.ui.home.viewContract.VideoViewContract
import com.app.toothfairy.ui.manager.CallBackInterface
import com.google.android.material.textfield.TextInputEditText
import java.io.IOException
import java.util.Locale

class VideoGalleryFragment : BaseFragment(), VideoGalleryAdapter.VideoGalleryCallback,VideoViewContract
{

    lateinit var videoGalleryAdapter: VideoGalleryAdapter
    // Holds every fetched video with its paid flag, and is the source searchClinic always filters
    // from.
    private lateinit var videoList: ArrayList<VideoList>
    lateinit var videoPresenter: VideoPresenter
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Filtered copy of videoList that the adapter shows once searchClinic has run.
    private lateinit var sortedVideoList: ArrayList<VideoList>

    companion object {
        fun newInstance(): MyBookingFragment {
            return MyBookingFragment()
        }
    }

    override fun createLayout(): Int = R.layout.fragment_video_gallery

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    // The lists, presenter and adapter are created before getAllVideo runs, so the presenter
    // callbacks always find them set.
    override fun bindData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =
            getString(R.string.video_gallery)
        videoPresenter = VideoPresenter(this, navigator)
        videoList = arrayListOf()
        sortedVideoList = arrayListOf()
        videoGalleryAdapter = VideoGalleryAdapter(requireContext(), this)
        val recyclerViewVideo = requireView().findViewById<RecyclerView>(R.id.recyclerViewVideo)
        linearLayoutManager = LinearLayoutManager(recyclerViewVideo.context)
        recyclerViewVideo.layoutManager = linearLayoutManager
        recyclerViewVideo.adapter = videoGalleryAdapter
        // At this point the adapter shows videoList itself, which is still empty; searchClinic
        // later swaps in sortedVideoList.
        videoGalleryAdapter.items = videoList
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.hideCustomProgressDialog(requireActivity().findViewById<RelativeLayout>(R.id.linearLayoutProgress))
            navigator.goBack()
        }
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
            .setOnEditorActionListener { textview, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard()
                    searchClinic()
                }
                // Returning false leaves the editor's default handling of the action in place.
                return@setOnEditorActionListener false
            }
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit refilters, so typing and the search key both go through the same
                // filter.
                searchClinic()
            }

        })
        requireView().findViewById<ScrollView>(R.id.scrollView)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    hideKeyBoard()
                    // Returning false hides the keyboard without consuming the touch, so the
                    // scroll view still scrolls.
                    return false
                }
            })
        getAllVideo()
    }

    // Filters the videos by title against the search text, case-insensitively
    private fun searchClinic()
    {
        sortedVideoList.clear()
        sortedVideoList.addAll(videoList)
        // Empty search text shows the full list; otherwise both sides are lowercased, so the query
        // "Brush" matches the title "How to brush teeth".
        if (requireView().findViewById<TextInputEditText>(R.id.editTextSearch).text.toString() != "")
        {
            val list = ArrayList<VideoList>()
            videoList.forEach { video: VideoList ->
                if (video.title.lowercase(Locale.getDefault()).contains(requireView().findViewById<TextInputEditText>(R.id.editTextSearch).text.toString().lowercase(Locale.getDefault())))
                {
                    list.add(video)
                }
            }
            sortedVideoList.clear()
            sortedVideoList.addAll(list)
        } else
        {
            sortedVideoList.clear()
            sortedVideoList.addAll(videoList)
        }
        // The list contents were replaced as a whole, so the adapter redraws every row.
        videoGalleryAdapter.items = sortedVideoList
        videoGalleryAdapter.notifyDataSetChanged()
    }

    override fun onBuyClick(videoList: VideoList)
    {
        // The check ignores letter case, so "Free" and "FREE" also open nothing; any other price
        // opens the plan screen with viewFor "Video" and the id as a string.
        if (videoList.price.lowercase(Locale.getDefault()) != "free") {
            val bundle = Bundle()
            bundle.putString("viewFor", "Video")
            bundle.putString("videoId", videoList.id.toString())
            navigator.load(VideoPlanFragment::class.java)
                .setBundle(bundle)
                ?.add(true)
        }
    }

    override fun onPlayClick(videoList: VideoList)
    {
        hideKeyBoard()
        val bundle = Bundle()
        // The player screen gets only the video's url.
        bundle.putString("url", videoList.url)
        navigator.load(VideoPlayerFragment::class.java)
            .setBundle(bundle)
            ?.add(true)
    }

    override fun onClick(videoList: VideoList)
    {
        hideKeyBoard()
        val bundle = Bundle()
        // The detail screen gets the whole VideoList as a Parcelable under "video_list".
        bundle.putParcelable("video_list", videoList)
        navigator.load(VideoDetailFragment::class.java)
            .setBundle(bundle)
            ?.add(true)
    }

    private fun getAllVideo() {
        videoPresenter.getAllVideos(session.userSession, session.userId)
    }

    override fun videoSuccess(list: List<VideoList>)
    {
        // Results can arrive after the view is gone, and the chain ends in searchClinic, which
        // calls requireView; the guard skips all of it in that case.
        if (view != null)
        {
            // Each received video is set to unpaid and appended to the stored list, so only the
            // paid list can turn the flag on.
            list.forEach { videoList: VideoList ->
                videoList.paid = false
                this.videoList.add(videoList)
            }
            // The paid list is requested only after all videos are stored, so paidVideoSuccess has
            // entries to match against.
            videoPresenter.getPaidVideos(session.userSession, session.userId)
        }
    }

    override fun videoRatingSuccess(response: GetVideoRatingResponse) {

    }

    override fun rateVideoSuccess(response: VideoRatingResponse) {

    }

    override fun showInvalidErrorMessage(message: Int) {

    }

    override fun paidVideoSuccess(list: List<VideoList>)
    {
        if (view != null)
        {
            // Each paid id is compared with every stored video, for example 3 paid against 20
            // stored gives 60 comparisons; each match sets paid to true.
            list.forEach { paidVideo: VideoList ->
                videoList.forEach { allVideo: VideoList ->
                    if (allVideo.id == paidVideo.id) {
                        allVideo.paid = true
                    }

                }
            }
            // Refilters so the current search text stays applied while the rows pick up the new
            // paid flags.
            searchClinic()
        }
    }

    override fun onError(message: String) {
        showSnackBar(message)
    }

    // Shows a dialog that cannot be dismissed by the user. When its event fires, the token update
    // is sent with "null", and only its callback clears the session and restarts at
    // AuthenticationActivity with every other activity finished.
    override fun onLogout() {
        val dialog = LogOutDialog()
        dialog.isCancelable = false
        dialog.setMessages(getString(R.string.session_expire_logout))
        dialog.setcallBack(object : ItemEventListener<Int> {
            override fun onItemEventFired(integer: Int?, input: String?) {
                App.requestToUpdateToken(navigator, "null", session.userId, session.userSession, object : CallBackInterface<String>{
                    override fun callBack(input: String) {
                        session.clearSession()
                        navigator
                            .loadActivity(AuthenticationActivity::class.java)
                            ?.byFinishingAll()
                            ?.start()
                    }
                })
                // The dialog closes as soon as the request is sent, without waiting for the
                // callback.
                dialog.dismiss()
            }
        })

        dialog.show(
            childFragmentManager,
            ""
        )
    }

    // An IOException shows the connection message; any other error shows its message, or its
    // toString when the message is null.
    override fun failure(t: Throwable) {
        if (view != null) {
            if (t is IOException) {
                showSnackBar(getString(R.string.please_check_internet))
            } else {
                showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
