/*
 * Callbacks that report a track's start, change and completion by list position.
 */
package com.interfaces;

public interface MusicServiceInterface {
    void notifyTrackStarted(int trackPosition);

    void notifyTrackChange(int trackPosition);

    void notifyTrackCompleted(int trackPosition);
}
