/*
 * Carries a single url string and does not extend BaseEvent.
 */
package com.selmeren.zerog.event;

public class AdvertisementEvent {
    public String url;

    public AdvertisementEvent(String url) {
        this.url = url;
    }
}
