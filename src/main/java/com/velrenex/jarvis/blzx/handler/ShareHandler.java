/*
 * Contract for supplying the Intent used when content is shared.
 */
package com.velrenex.jarvis.blzx.handler;

import android.content.Intent;

public interface ShareHandler {
    Intent createShareIntent();
}
