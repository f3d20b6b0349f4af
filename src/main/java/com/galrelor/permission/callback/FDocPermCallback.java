package com.galrelor.permission.callback;

import android.net.Uri;

/**
 * Called at most once per request: right away below Android 5, otherwise when the picker's result
 * is passed on.
 */
public interface FDocPermCallback {

    /**
     * @param rootUri the tree uri that access was granted to, or null when none was
     */
    void onDocPermResult(Uri rootUri);
}
