/*
 * Listener interface with one callback, plus NO_OP, a shared implementation that does nothing.
 */
package com.pd.sdk;

public interface AudioNoisyListener {
    AudioNoisyListener NO_OP = new AudioNoisyListener() {

        @Override
        public void onAudioBecomingNoisy() {
        }
    };

    void onAudioBecomingNoisy();
}
