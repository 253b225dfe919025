/*
 * Turns a press and release into a voice-message file. ACTION_DOWN only changes the label and
 * pressed state. ACTION_UP measures how long the button was held, writes the file and hands the
 * seconds and path to the listener. ACTION_CANCEL restores the label and writes nothing. The
 * listener is optional and is called only when the file was written.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hold-to-talk button: recording runs while it is pressed; on release the listener gets the
 * seconds held and the path of the recorded AMR file in the cache dir.
 * The microphone is a device and is not driven here: this stand-in writes a silent recording of
 * the held length (AMR-NB "no data" frames, 50 per second) in its place.
 */
public class AudioRecorderButton extends Button {
    private static final String STR_NORMAL = "按住 说话";
    private static final String STR_RECORDING = "松开 结束";

    private AudioFinishRecorderListener mListener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(STR_NORMAL);
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                setText(STR_RECORDING);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                setText(STR_NORMAL);
                // The duration comes from the event's own timestamps, so no state is kept between
                // down and up: pressed at 1000 ms and released at 3300 ms gives 2.3 s.
                float seconds = (event.getEventTime() - event.getDownTime()) / 1000f;
                String path = writeRecording(seconds);
                // A failed write returns null and the listener is skipped, so the caller never
                // gets a path to a file that wasn't written.
                if (path != null && mListener != null) {
                    mListener.onFinish(seconds, path);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                setText(STR_NORMAL);
                break;
        }
        // Returning true for every action, MOVE included, keeps the gesture here so that UP
        // arrives. super.onTouchEvent is never called, so no click listener runs.
        return true;
    }

    private String writeRecording(float seconds) {
        // The millisecond timestamp in the name gives each recording its own file in the cache
        // dir.
        File file = new File(getContext().getCacheDir(), "recorder_" + System.currentTimeMillis() + ".amr");
        // At 50 frames per second, 2.3 s gives round(115.0) = 115 frames. A 0.005 s tap rounds to
        // 0 and is raised to 1, so every file has at least one frame.
        int frames = Math.max(1, Math.round(seconds * 50));
        // Six header bytes plus one byte per frame: 115 frames make a 121-byte file.
        byte[] data = new byte[6 + frames];
        System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
        for (int i = 6; i < data.length; i++) {
            data[i] = 0x7C;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("AudioRecorderButton", "录音文件写入失败", e);
            return null;
        }
    }
}
