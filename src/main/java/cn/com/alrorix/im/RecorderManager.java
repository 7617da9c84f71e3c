/*
 * Wraps one MediaRecorder per recording: start creates and starts it, getAmplitude polls it, and
 * stop releases it, after which start can record to the same path again.
 */
package cn.com.alrorix.im;

import android.media.MediaRecorder;

/**
 * Records the microphone to an AMR file at the given path.
 */
public class RecorderManager {

    private String path;
    private MediaRecorder recorder;

    public RecorderManager(String path) {
        this.path = path;
    }

    public void start() {
        try {
            // The calls must come in this order, source, format, encoder, file, prepare, start,
            // because MediaRecorder rejects any other order.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup releases and clears the recorder, so stop and getAmplitude then act
            // as if not recording.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                // stop can throw, for example right after start with no data recorded; the
                // recorder is released either way.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The largest amplitude since the last call, 0 when not recording.
     */
    public double getAmplitude() {
        if (recorder != null) {
            return recorder.getMaxAmplitude();
        }
        return 0;
    }
}
