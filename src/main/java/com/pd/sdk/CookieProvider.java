package com.pd.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The app's cookie jar, in memory for the life of the process: cookies the server sets go back
 * with later requests they match, until they expire.
 */
public class CookieProvider implements CookieJar {

    private static final CookieProvider INSTANCE = new CookieProvider();

    private final List<Cookie> cookies = new ArrayList<>();

    public static CookieJar getCookieJar() {
        return INSTANCE;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            // A cookie with the same name, domain and path replaces the stored one.
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie stored = it.next();
                if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
                        && stored.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // The new cookie is stored even when already expired; loadForRequest drops it later.
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expired cookies are removed here, on read, not when they are saved.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
