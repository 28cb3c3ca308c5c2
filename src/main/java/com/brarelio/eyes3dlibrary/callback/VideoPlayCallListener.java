package com.brarelio.eyes3dlibrary.callback;

/**
 * Told by the 3D renderers when their player has prepared the video.
 */
public interface VideoPlayCallListener {
    void OnPrepared();
}
