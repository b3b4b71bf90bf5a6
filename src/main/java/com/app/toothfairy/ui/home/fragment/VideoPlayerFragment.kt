/*
 * Plays one video through a ToroExo Playable attached to playerView1, with mute, unmute and close
 * controls. bindData builds the address from the url argument and starts playback through setData,
 * and the mute buttons share currentVolume. onStop only pauses the player, while onDestroy
 * releases it and keeps its playback position.
 */
package com.app.toothfairy.ui.home.fragment

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.Common
import com.google.android.exoplayer2.ui.PlayerView
import im.ene.toro.exoplayer.Playable
import im.ene.toro.exoplayer.ToroExo
import im.ene.toro.media.PlaybackInfo

class VideoPlayerFragment:BaseFragment(){

    private var playerHelper: Playable? = null
    private var url: String? = null
    var currentVolume: Float=0f
    private var videoUrl: String? = null
    private var currentVideoPlaybackInfo: PlaybackInfo? = null
    private var mediaUri: Uri? = null

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        if (arguments!=null){
            url = arguments!!.getString("url")
        }
        // Created only once, so a PlaybackInfo saved by relesePlayer is kept and playback resumes
        // from that position.
        if (currentVideoPlaybackInfo == null) {
            currentVideoPlaybackInfo = PlaybackInfo()
        }
        if (url != null) {
            // A url argument "a.mp4" becomes Common.dynamicURL + "/static/a.mp4". Without the
            // argument no player is created and the volume buttons only swap icons.
            videoUrl = Common.dynamicURL + "/static/" + url
            setData()
        }
        // These views are looked up on the activity, not on this fragment's view, so they must
        // already be in the activity's layout when bindData runs.
        val exoVolumeOn= activity!!.findViewById<AppCompatImageView>(R.id.exo_volume_on)
        val exoVolumeOff= activity!!.findViewById<AppCompatImageView>(R.id.exo_volume_off)
        val imageViewClose= activity!!.findViewById<AppCompatImageView>(R.id.imageViewClose)
       exoVolumeOn.setOnClickListener(object:View.OnClickListener
        {
            override fun onClick(p0: View?) {
                exoVolumeOn.visibility=View.GONE
                exoVolumeOff.visibility=View.VISIBLE
                // Saves the level before muting so unmuting restores it. This needs a player,
                // which exists only when a url was passed; otherwise the stored level is kept.
                currentVolume= playerHelper?.volume ?: currentVolume
                playerHelper?.volume = 0f

            }

        })
        exoVolumeOff.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exoVolumeOn.visibility=View.VISIBLE
                exoVolumeOff.visibility=View.GONE
                playerHelper?.volume = currentVolume

            }

        })
        imageViewClose.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
              navigator.goBack()
            }
        })

    }

   /**
    * Creates and prepares a player only when none exists, then attaches the view, applies the
    * stored playback info and plays. Needs videoUrl and the fragment view to be set.
    */
   fun setData() {
        mediaUri= Uri.parse(videoUrl)
        if (playerHelper == null) {
            playerHelper = ToroExo.with(context).defaultCreator
                .createPlayable(mediaUri!!, null)
            playerHelper!!.prepare(true)
        }
        playerHelper!!.setPlayerView(view!!.findViewById<PlayerView>(R.id.playerView1))
        playerHelper!!.playbackInfo = currentVideoPlaybackInfo!!
        playerHelper!!.play()
    }

    override fun onStop() {
        super.onStop()
        if (playerHelper != null) {
            playerHelper!!.pause()
        }
    }
    override fun onDestroy() {
        relesePlayer()
        super.onDestroy()
    }
    /**
     * The playback info is read before release so the position survives. playerHelper is then
     * cleared so a later setData builds a fresh player.
     */
    private fun relesePlayer() {
        if (playerHelper != null) {
            currentVideoPlaybackInfo = playerHelper!!.getPlaybackInfo()
            playerHelper!!.setPlayerView(null)
            playerHelper!!.release()
            playerHelper = null
        }
    }

    override fun createLayout(): Int {
        return R.layout.fragment_video_player
    }
}
