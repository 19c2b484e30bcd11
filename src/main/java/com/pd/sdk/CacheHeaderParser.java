/*
 * Builds a Cache.Entry from HTTP response headers and formats and parses HTTP dates in the fixed
 * GMT pattern. buildCacheEntry reads Cache-Control, Date, Expires, Last-Modified and ETag, and
 * turns them into an absolute expiry time in milliseconds. It returns null when the response must
 * not be stored. Both date directions share one SimpleDateFormat per thread, held in a
 * ThreadLocal, because that class keeps mutable parse state.
 */
package com.pd.sdk;

import anet.channel.util.HttpHelper;

import anetwork.channel.cache.Cache;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CacheHeaderParser {
   private static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");
   private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_HOLDER = new ThreadLocal<>();

   /**
    * Returns epoch millis only when the whole string matches the pattern. An empty string, a
    * partial match with trailing text, or any parse exception gives 0, and callers treat 0 as
    * absent.
    */
   private static long parseHttpDate(String dateStr) {
      if (dateStr.length() == 0) {
         return 0L;
      } else {
         try {
            ParsePosition position = new ParsePosition(0);
            Date date = getDateFormat().parse(dateStr, position);
            // A failed parse leaves the index at 0, which never equals the length of a non-empty
            // string, so a null date is never dereferenced.
            if (position.getIndex() == dateStr.length()) {
               return date.getTime();
            }
         } catch (Exception e) {
         }

         return 0L;
      }
   }

   /**
    * The result's ttl is an absolute time, not a duration. For example, "max-age=60" gives now +
    * 60000. Date T with Expires T + 3600000 gives now + 3600000, so the server's offset is applied
    * to the local clock. A no-store directive returns null before any other header is read.
    */
   public static Cache.Entry buildCacheEntry(Map<String, List<String>> responseHeaders) {
      long ttl = System.currentTimeMillis();
      long maxAge = 0L;
      boolean hasCacheControl = false;
      boolean hasNoCache = false;
      String cacheControl = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Cache-Control");
      if (cacheControl != null) {
         hasCacheControl = true;
         String[] directives = cacheControl.split(",");

         // Directives are read left to right; no-cache keeps max-age at 0 whatever follows it.
         for (int i = 0; i < directives.length; ++i) {
            String directive = directives[i].trim();
            if (directive.equals("no-store")) {
               // no-store means nothing may be stored, so the caller gets null and no entry.
               return null;
            }

            if (directive.equals("no-cache")) {
               maxAge = 0L;
               hasNoCache = true;
            }

            if (directive.startsWith("max-age=") && !hasNoCache) {
               try {
                  // substring(8) skips the "max-age=" prefix. A non-numeric value is ignored and
                  // leaves the earlier maxAge in place.
                  maxAge = Long.parseLong(directive.substring(8));
               } catch (Exception e) {
               }
            }
         }
      }

      String dateHeader = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Date");
      long serverDate = 0L;
      if (dateHeader != null) {
         serverDate = parseHttpDate(dateHeader);
      }

      String expiresHeader = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Expires");
      long expires = 0L;
      if (expiresHeader != null) {
         expires = parseHttpDate(expiresHeader);
      }

      String lastModifiedHeader = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Last-Modified");
      long lastModified = 0L;
      if (lastModifiedHeader != null) {
         lastModified = parseHttpDate(lastModifiedHeader);
      }

      String etag = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "ETag");
      // Cache-Control max-age wins over Expires; without either, only Last-Modified keeps the current time
      if (hasCacheControl) {
         ttl += maxAge * 1000L;
      } else if (serverDate > 0L && expires >= serverDate) {
         ttl += expires - serverDate;
      } else if (lastModified <= 0L) {
         ttl = 0L;
      }

      // An entry with an ETag is kept even at ttl 0, presumably for revalidation. An entry with
      // neither an ETag nor a ttl is dropped.
      if (ttl == 0L && etag == null) {
         return null;
      } else {
         Cache.Entry entry = new Cache.Entry();
         entry.etag = etag;
         entry.ttl = ttl;
         entry.serverDate = serverDate;
         entry.lastModified = lastModified;
         entry.responseHeaders = responseHeaders;
         return entry;
      }
   }

   public static String formatHttpDate(long millis) {
      return getDateFormat().format(new Date(millis));
   }

   /**
    * Creates the formatter lazily, once per thread, with Locale.US so that day and month names
    * stay English whatever the device locale is.
    */
   private static SimpleDateFormat getDateFormat() {
      SimpleDateFormat format = DATE_FORMAT_HOLDER.get();
      if (format == null) {
         format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
         format.setTimeZone(GMT_ZONE);
         DATE_FORMAT_HOLDER.set(format);
      }

      return format;
   }
}
