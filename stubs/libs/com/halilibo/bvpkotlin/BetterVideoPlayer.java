// Stand-in for the com.halilibo.bvpkotlin (BetterVideoPlayer) library, which no registry serves:
// a FrameLayout wrapping an android.widget.VideoView. setSource(Uri) sets the video and starts it;
// a tap pauses or resumes it, and hiding the view pauses it. It takes no XML attributes.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class BetterVideoPlayer extends FrameLayout {

    private final VideoView videoView;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    /**
     * Sets the video to play and starts it; playback begins once the video is prepared.
     */
    public void setSource(Uri source) {
        videoView.setVideoURI(source);
        videoView.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A hidden player (e.g. a recycled list row showing an image) must not keep playing.
        if (changedView == this && visibility != VISIBLE && videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
