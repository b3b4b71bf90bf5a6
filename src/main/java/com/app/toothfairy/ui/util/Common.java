package com.app.toothfairy.ui.util;

import android.net.Uri;

public class Common {
    /** Preference key of the saved cards list. */
    public static final String CARD_DETAIL = "card_detail";

    /** Base of the server's media files (dynamicURL + "/static/" + name). */
    public static String dynamicURL = serverUrl("https://api.dentalapp.example:5005");

    public static String getDynamicURL() {
        return dynamicURL;
    }

    /**
     * The server setting, system property toothfairy.server (a base URL such as http://127.0.0.1:5005), in place
     * of the scheme, host and port of a given address; without it the given address stays.
     */
    public static String serverUrl(String given) {
        String server = System.getProperty("toothfairy.server");
        return server == null ? given : given.replaceFirst("^[a-z]+://[^/]+", server);
    }

    /** The socket server: with the setting, https on the setting's host at its port + 1. */
    public static String socketUrl(String given) {
        String server = System.getProperty("toothfairy.server");
        if (server == null) return given;
        Uri uri = Uri.parse(server);
        return "https://" + uri.getHost() + ":" + (uri.getPort() + 1);
    }

    /** Keys of a push message's data. */
    public static class NotificationParam {
        public static final String TAG = "type";
        public static final String BODY = "body";
        public static final String NAME = "name";
        public static final String TIME = "time";
        public static final String BID = "bid";
        public static final String TOKEN = "token";
        public static final String SESSIONID = "sessionId";
        public static final String DID = "did";
        public static final String EXPIRED = "expired";
    }
}
