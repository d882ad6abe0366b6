package xmltransform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xmlbinding.ClassificationHeaders;

/**
 * Reads and writes a date of the content service's XML answers (calledex.CalleDexParser hands it for
 * every Date field). The patterns are those of the same service's JSON dates
 * (com.lanrilor.contentsdk.util.USDateTypeAdapter, its Gson twin): "MMM dd, yyyy h:mm:ss a" in
 * Locale.US, with the 24-hour pattern as fallback; a text that fits neither is read as no date.
 */
public class DateTypeAdapter implements ClassificationHeaders<Date> {

    private final SimpleDateFormat dateFormat12h = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US);
    private final SimpleDateFormat dateFormat24h = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss", Locale.US);

    @Override
    public synchronized Date read(String value) throws Exception {
        try {
            return dateFormat12h.parse(value);
        } catch (ParseException e) {
            // falls back to the 24-hour pattern
        }
        try {
            return dateFormat24h.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public synchronized String write(Date value) throws Exception {
        // Output always uses the 12-hour pattern, as the Gson twin writes it.
        return dateFormat12h.format(value);
    }
}
