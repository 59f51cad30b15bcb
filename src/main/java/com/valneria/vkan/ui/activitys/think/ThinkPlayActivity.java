package com.valneria.vkan.ui.activitys.think;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ToastSingle;

import java.io.IOException;

/**
 * Plays the audio of a subscription page (ThinkSubscribeActivity's JS play(url)): it starts as
 * soon as it is prepared, the button pauses and resumes it, leaving the screen stops it.
 */
public class ThinkPlayActivity extends AppCompatActivity {

    private MediaPlayer player;
    private TextView tvPlay;
    private boolean prepared;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ThinkPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_think_play);
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(url);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvPlay.setEnabled(false);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                showState();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                tvPlay.setEnabled(true);
                mp.start();
                showState();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showState();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            ToastSingle.showToast("音频无法播放");
        }
    }

    private void showState() {
        tvPlay.setText(prepared && player.isPlaying() ? R.string.think_play_pause : R.string.think_play_start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
