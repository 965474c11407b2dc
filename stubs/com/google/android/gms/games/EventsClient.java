// Stand-in for Google Play Games' EventsClient: keeps the count per event id in a static map a test can read.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

public class EventsClient {
    public static final Map<String, Integer> counts = new HashMap<>();

    EventsClient() {
    }

    public void increment(String eventId, int incrementAmount) {
        synchronized (counts) {
            counts.merge(eventId, incrementAmount, Integer::sum);
        }
    }
}
