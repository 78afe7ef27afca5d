package com.renrenix.xchange.driversxchange.DriverSection.main;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.renrenix.xchange.driversxchange.R;

/**
 * Full-screen player for a post's video. The video comes from the intent's data Uri or from the
 * String extra "video_url"; without either nothing is played.
 */
public class VideoviewActivity extends AppCompatActivity {
    BetterVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        player = findViewById(R.id.player);

        Uri video = getIntent().getData();
        if (video == null && getIntent().hasExtra("video_url")) {
            String vid_url = getIntent().getStringExtra("video_url");
            if (vid_url != null && !vid_url.equals("")) {
                video = Uri.parse(vid_url);
            }
        }
        if (video != null) {
            Log.i("vid_url ", "" + video);
            player.setSource(video);
        } else {
            Toast.makeText(this, "No video to play", Toast.LENGTH_SHORT).show();
        }
    }
}
