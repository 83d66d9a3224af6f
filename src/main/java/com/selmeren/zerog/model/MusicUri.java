/*
 * Playlist entry wrapping one path string that MusicManager.start reads by index.
 */
package com.selmeren.zerog.model;

public class MusicUri {
    public String uri;

    public MusicUri(String uri) {
        this.uri = uri;
    }
}
