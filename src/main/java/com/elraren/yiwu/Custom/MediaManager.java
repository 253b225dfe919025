/*
 * Keeps one static MediaPlayer for the whole app. It is created on the first play and reset for
 * each later one, so starting a new clip stops the previous one. playSound prepares asynchronously
 * and starts in onPrepared. pause and resume share isPause, so resume restarts only a clip that
 * pause stopped. release frees the player, and the next playSound builds a new one.
 */
package com.elraren.yiwu.Custom;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice message at a time (a local file or an address on the server) with a single
 * shared MediaPlayer, paused and resumed with the screen and released when it closes.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // reset returns the player to idle after an error so the next playSound can
                    // reuse it. Returning false leaves the error unhandled, in which case
                    // MediaPlayer goes on to call the completion listener.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset stops any clip still playing and clears its data source; setDataSource works
            // only on a player in the idle state.
            mMediaPlayer.reset();
        }
        // A new clip clears the flag, so resume does nothing until pause sets it again.
        isPause = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Set again on every call, because each clip brings its own completion listener.
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setDataSource(filePath);
            // Server addresses are fetched while preparing, so this must not block the UI thread.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaManager", "语音播放失败: " + filePath, e);
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Setting the field to null makes the next playSound create a new player, since a
            // released player cannot be reused.
            mMediaPlayer = null;
        }
    }
}
