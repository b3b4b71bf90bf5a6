/*
 * Shows one video's details and lets the user play it and rate it. bindData reads the video from
 * the fragment arguments, wires the back, play and rating controls, asks the presenter for this
 * user's stored rating and then fills the views. The presenter answers through the
 * VideoViewContract callbacks: a fetched rating sets the rating bar, a saved rating shows a
 * message, and failures and an expired session are reported to the user. videoList must be
 * assigned before setData or any listener runs, because each of them reads it.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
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
import com.app.toothfairy.ui.home.presenter.VideoPresenter
import com.app.toothfairy.ui.home.viewContract.VideoViewContract
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import java.io.IOException

class VideoDetailFragment : BaseFragment(), VideoViewContract {

    lateinit var presenter: VideoPresenter

    /**
     * Assigned from the "video_list" argument in bindData and read by every method that builds
     * views or requests.
     */
    lateinit var videoList : VideoList

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)

    }

    override fun bindData() {
        // The presenter gets this fragment as its view contract, so its results arrive in the
        // callback overrides below.
        presenter = VideoPresenter(this, navigator)

        val bundle = arguments

        if (bundle != null) {
            videoList = bundle.getParcelable("video_list")!!
        }

        view!!.findViewById<AppCompatTextView>(R.id.textViewTitle).text = getString(R.string.video_gallery)

        view!!.findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
          navigator.goBack()
        }

        // Opens the player with the video's url passed under the "url" key.
        view!!.findViewById<AppCompatImageView>(R.id.imageViewPlay).setOnClickListener {

            val bundle = Bundle()
            bundle.putString("url", videoList.url)

            navigator.load(VideoPlayerFragment::class.java)
                .setBundle(bundle)
                ?.add(true)


        }

        view!!.findViewById<AppCompatRatingBar>(R.id.ratingBar).onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Only touches by the user send a request, so setting the rating in code from
                // videoRatingSuccess does not post it back to the server.
                if(fromUser){

                    val jsonObject = JsonObject()
                    jsonObject.addProperty("uid",session.userId)
                    jsonObject.addProperty("vid",videoList.id)
                    // The rating goes out as a string, so 3.5 stars is sent as "3.5".
                    jsonObject.addProperty("rating",rating.toString())

                    presenter.requestToRateVideo(session.userSession,jsonObject)


                }
            }

        }

        // The reply goes to videoRatingSuccess, which fills the bar with the rating stored for
        // this user and video.
        presenter.requestToGetVideoRating(session.userSession, session.userId, videoList.id.toString())

        setData()

    }

    private fun setRatingBarListner() {
        view!!.findViewById<AppCompatRatingBar>(R.id.ratingBar).onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                if(fromUser){

                    val jsonObject = JsonObject()
                    jsonObject.addProperty("uid",session.userId)
                    jsonObject.addProperty("vid",videoList.id)
                    jsonObject.addProperty("rating",rating.toString())

                    presenter.requestToRateVideo(session.userSession,jsonObject)


                }
            }

        }
    }

    private fun setData() {
        // Paid videos show "Paid" unless the price is empty or "Free". Other videos show the raw
        // price text, so a price of "$2" on an unpaid video shows "$2".
        if(videoList.paid){
            if(videoList.price != "" && videoList.price != "Free"){
                view!!.findViewById<AppCompatTextView>(R.id.textViewFree).text = "Paid"
            }else{
                view!!.findViewById<AppCompatTextView>(R.id.textViewFree).text = "Free"
            }
        }else{
            if(videoList.price == "") view!!.findViewById<AppCompatTextView>(R.id.textViewFree).text = ""
            else  view!!.findViewById<AppCompatTextView>(R.id.textViewFree).text = videoList.price
        }

        view!!.findViewById<AppCompatTextView>(R.id.textViewVideoTitle).text = videoList.title
        view!!.findViewById<AppCompatTextView>(R.id.textViewDesc).text = videoList.description

        // The image path is joined from the dynamic base URL, "/static/" and the video's url, so
        // "a.jpg" becomes base + "/static/a.jpg".
        val v_url = Common.getDynamicURL()+"/static/"+videoList.url

        Glide.with(context!!)
            .load(v_url)
            .placeholder(R.drawable.dummy_img)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(context, 15, 0,  RoundedCornersTransformation.CornerType.TOP)))
            .into(view!!.findViewById<AppCompatImageView>(R.id.imageViewVideo))

    }

    override fun videoSuccess(list: List<VideoList>) {

    }

    override fun paidVideoSuccess(list: List<VideoList>) {
    }

    override fun videoRatingSuccess(response: GetVideoRatingResponse) {
        // The reply can arrive after the view is gone, so nothing is touched once view is null.
        if(view != null) {
            // A missing rating clears the bar to zero stars.
            if(response.rating != null){
                view!!.findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = response.rating!!.toFloat()
            }else{
                view!!.findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 0F
            }
        }
    }

    override fun rateVideoSuccess(response: VideoRatingResponse) {
        showMessage("Video Rated Successfully")
    }

    override fun failure(throwable: Throwable) {
        // Network I/O errors get the fixed internet message. Any other error shows its own
        // message, or its toString when the message is null.
        when (throwable) {
            is IOException -> {
                showSnackBar(getString(R.string.please_check_internet))
            }
            else -> {
                showSnackBar(throwable.message ?: throwable.toString())
            }
        }
    }

    override fun onError(message: String) {
        showMessage(message)
    }

    override fun onLogout() {
        val callDialog = LogOutDialog()
        // The user cannot dismiss this dialog without confirming the logout.
        callDialog.isCancelable=false
        callDialog.setMessages(getString(R.string.session_expire_logout))
        callDialog.setcallBack(ItemEventListener { integer, string ->

            App.requestToUpdateToken(navigator, "null", session.userId, session.userSession, object : CallBackInterface<String> {
                override fun callBack(result: String) {
                    session.clearSession()
                    navigator.loadActivity(AuthenticationActivity::class.java)
                        ?.byFinishingAll()
                        ?.start()
                }
            })

            // The dialog closes right after the token request is sent, without waiting for its
            // answer.
            callDialog.dismiss()
        })
        callDialog.show(childFragmentManager, "")
    }

    override fun createLayout(): Int {
        return R.layout.fragment_video_detail
    }

    override fun showInvalidErrorMessage(message: Int) {
    }
}
