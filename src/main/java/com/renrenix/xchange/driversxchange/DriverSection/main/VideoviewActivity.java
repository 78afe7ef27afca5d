/*
 * Plays one video in a BetterVideoPlayer. onCreate reads the Uri that the starting intent carries
 * as its data and hands it to the player from the layout. When the intent has no data, it shows a
 * short toast and leaves the player without a source.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.renrenix.xchange.driversxchange.R;

/**
 * Full-screen player for a post's video, the intent's data Uri; without one nothing is played.
 */
public class VideoviewActivity extends AppCompatActivity {
    BetterVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        player = findViewById(R.id.player);

        Uri video = getIntent().getData();
        if (video != null) {
            Log.i("vid_url ", "" + video);
            player.setSource(video);
        } else {
            Toast.makeText(this, "No video to play", Toast.LENGTH_SHORT).show();
        }
    }
}
