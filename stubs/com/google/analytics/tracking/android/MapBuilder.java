// Stand-in for MapBuilder of Google Analytics v3 for Android, which no reachable registry serves:
// builds a hit's parameters under measurement-protocol keys ("&t", "&cd", "&cs", ...).
package com.google.analytics.tracking.android;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    /** utm_ parameters of a campaign URL and the hit keys they go to. */
    private static final String[][] CAMPAIGN_KEYS = {
        {"utm_campaign", "&cn"}, {"utm_source", "&cs"}, {"utm_medium", "&cm"},
        {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}};

    private final Map<String, String> params = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
            .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /** A null value leaves the key out. */
    public MapBuilder set(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public MapBuilder setAll(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    /** Reads the utm_ parameters from the query of the URL; other parameters are left out. */
    public MapBuilder setCampaignParamsFromUrl(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0) {
            return this;
        }
        Map<String, String> found = new HashMap<String, String>();
        for (String pair : url.substring(query + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                found.put(pair.substring(0, equals), decode(pair.substring(equals + 1)));
            }
        }
        for (String[] key : CAMPAIGN_KEYS) {
            set(key[1], found.get(key[0]));
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
