/*
 * Passes the type of a ZXing ParsedResult through unchanged and cleans its display text.
 */
package com.solnevik.scan.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Wraps a parsed barcode result for display
 */

public class ResultHandler {

    private ParsedResult result;

    public ResultHandler(ParsedResult result) {
        this.result = result;
    }

    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        // Removes only carriage returns, so "a\r\nb" becomes "a\nb".
        return contents.replace("\r", "");
    }

    public final ParsedResultType getType() {
        return result.getType();
    }

}
