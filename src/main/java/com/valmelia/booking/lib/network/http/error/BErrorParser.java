/*
 * Turns a JSON error body from the server into text to show the user, or into its error type, by
 * deserializing it into ErrorResponse. Each method parses the whole string again. Any Throwable
 * during parsing or reading, including one from using a null parse result, is logged at debug
 * level, and the method then returns null.
 */
package com.valmelia.booking.lib.network.http.error;

import com.google.inject.Inject;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.json.GsonProvider;

public class BErrorParser implements ErrorParser {
    private static final String TAG = LogTags.makeLogTag(BErrorParser.class);

    private GsonProvider jsonSerializer = new GsonProvider();

    /**
     * Guice builds instances through this private constructor, so other code gets the parser by
     * injection.
     */
    @Inject
    private BErrorParser(){
    }

    @Override
    public String parseError(String exception) {
        try {
            ErrorResponse error = jsonSerializer.fromJson(ErrorResponse.class, exception);
            String errorText = error.getMessage();

            if (error.isNeedToShowCallUsOption()) {
                String getHere = FormatUtilities.getString(StringIds.callUsOption);
                // The call-us text is joined with a space unless it already starts on a new line;
                // e.g. message "Failed." and text "Call us" give "Failed. Call us".
                if (!getHere.startsWith("\n")) {
                    getHere = " " + getHere;
                }
                errorText += getHere;
            }

            return errorText;
        } catch (Throwable e) {
            ApplicationLog.logDebug(TAG, "can't deserialize json error report");
        }
        return null;
    }

    @Override
    public String parseErrorType(String exception) {
        try {
            ErrorResponse error = jsonSerializer.fromJson(ErrorResponse.class, exception);
            String type = error.getType();
            return type;
        } catch (Throwable e) {
            ApplicationLog.logDebug(TAG, "can't deserialize json error report");
        }
        return null;
    }
}
