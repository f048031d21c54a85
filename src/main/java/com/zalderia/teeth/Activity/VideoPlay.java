package com.zalderia.teeth.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalderia.teeth.Common.Time.ITimeKnow;
import com.zalderia.teeth.Common.Time.TimeKnowEnd;
import com.zalderia.teeth.Common.Time.WhatTime;
import com.zalderia.teeth.MainActivity;
import com.zalderia.teeth.R;

/**
 * Plays the bundled video alongside a greeting audio track chosen by the current hour. When the
 * video ends, it opens EndActivity with the matching phrase.
 */
public class VideoPlay extends AppCompatActivity {

    // Переменные для ссылок на объекты активити, с помощью которых
    // мы будем управлять воспроизведением видео.
    private ImageView butAction;
    private ImageView butRepeat;
    // Ссылка на объект видео.
    private VideoView videoView;
    // Плеер для воспроизведения аудио.
    private MediaPlayer mediaPlayer;
    // Статус воспроизведения.
    private boolean pause = false;
    // Финальная фраза для перехода на экран EndActivity.
    private String endPhrase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity);

        // Инициализация элементов макета.
        butAction = findViewById(R.id.startstop);
        butRepeat = findViewById(R.id.repeat);
        videoView = findViewById(R.id.videoView);

        // Получаем текущий час.
        WhatTime h = new WhatTime();
        ITimeKnow phrase = new TimeKnowEnd();
        // The hour is read once. Both the audio track and the end phrase depend on this same
        // value.
        final int hour = h.timeHour();

        // Получаем путь к видеофайлу.
        String nameVideo = "teethvideo";
        String filePlace = "android.resource://" + getPackageName() + "/raw/" + nameVideo;
        // Указываем видео, которое будем воспроизводить.
        videoView.setVideoURI(Uri.parse(filePlace));

        // Выбираем какой файл воспроизводить в зависимости от времени суток.
        if (phrase.getPhrase(hour) == R.string.goodDay) {
            // MediaPlayer.create returns null if the resource cannot be prepared. Later calls on
            // mediaPlayer assume it succeeded.
            mediaPlayer = MediaPlayer.create(this, R.raw.day);
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.evening);
        }

        // Получаем в переменную endPhrase фразу, которая будет показана в EndActivity.
        endPhrase = getResources().getString(phrase.getPhrase(hour));

        // Registration of observers to observe the state of VideoView
        videoView.setOnCompletionListener(videoViewCompletionListener);
        videoView.setOnErrorListener(videoViewErrorListener);

        // Старт воспроизведения.
        start();
        // Пауза и продолжение воспроизведения.
        butAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pause) {
                    pause = true;
                    pause();
                    // While paused, the play-shaped icon is shown; while playing, the pause icon
                    // is shown.
                    butAction.setImageResource(R.drawable.ic_polygon);
                } else {
                    pause = false;
                    start();
                    butAction.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        // Возврат на главную активити.
        butRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rewinds the audio and resets the icon, then opens MainActivity on top of this
                // activity without finishing it.
                resume();
                Intent intent = new Intent(VideoPlay.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // По окончании аудио плеер возвращается в начало.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A stopped MediaPlayer must be prepared again before it can restart, and
                // seekTo(0) rewinds it. Any failure is ignored and leaves the player stopped.
                mediaPlayer.stop();
                try {
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(0);
                } catch (Throwable t) {

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*
    * Override the events of the VideoView
    */
    MediaPlayer.OnCompletionListener videoViewCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // When the video ends, the audio is stopped too, and the hour's phrase is passed to
            // EndActivity under the "phrase" key.
            mediaPlayer.stop();
            Intent intent = new Intent(VideoPlay.this, EndActivity.class);
            intent.putExtra("phrase", endPhrase);
            startActivity(intent);
        }
    };
    MediaPlayer.OnErrorListener videoViewErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            // Returning true marks the error as handled, so the completion listener does not fire
            // and EndActivity is not opened.
            return true;
        }
    };

    /*
    * Pause the video and audio
    */
    public void pause() {
        videoView.pause();
        mediaPlayer.pause();
    }

    /*
     * Start the video and audio
     */
    public void start() {
        videoView.start();
        mediaPlayer.start();
    }

    /*
     * Resume the video and audio to start position
     */
    public void resume() {
        // videoView.resume() reopens the video from its URI. The audio is rewound through stop,
        // prepare and seekTo(0).
        videoView.resume();
        butAction.setImageResource(R.drawable.ic_pause);
        mediaPlayer.stop();
        try {
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
        } catch (Throwable t) {
            Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts both players when the activity returns to the foreground, unless the user
        // paused them.
        if (!pause) {
            start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
