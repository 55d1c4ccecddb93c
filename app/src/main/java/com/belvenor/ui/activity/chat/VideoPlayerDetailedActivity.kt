/*
 * Plays the video file whose path arrives in the "url" extra, with the standard media controls.
 * Playback starts once the video is prepared and pauses whenever the screen goes to the
 * background; the close button finishes the activity.
 */
package com.belvenor.ui.activity.chat

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.ToastUtil

/**
 * 全屏播放聊天里的视频：Intent 的 "url" 是本地视频文件路径。
 */
class VideoPlayerDetailedActivity : BaseActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_detailed)
        val videoView = findViewById<VideoView>(R.id.video_player)
        videoView.setMediaController(MediaController(this))
        // Playback starts by itself as soon as the file is prepared.
        videoView.setOnPreparedListener { videoView.start() }
        videoView.setOnErrorListener { _, _, _ ->
            ToastUtil.shortToast("视频无法播放")
            // Returning true marks the error as handled, so only the toast is shown.
            true
        }
        videoView.setVideoPath(intent.getStringExtra("url"))
        findViewById<View>(R.id.video_close).setOnClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        // Pauses on leaving; nothing restarts playback when the screen returns.
        findViewById<VideoView>(R.id.video_player).pause()
    }
}
