/*
 * Single-method contract that returns a Cursor for a content Uri.
 */
package com.pd.sdk;

import android.database.Cursor;
import android.net.Uri;

public interface CursorQuery {

    Cursor query(Uri uri) ;

}
