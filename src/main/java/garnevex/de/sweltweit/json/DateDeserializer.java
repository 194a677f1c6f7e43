package garnevex.de.sweltweit.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads ISO-8601 dates with "Z" or an offset, with or without seconds and fractions, and plain days
 * (local midnight). Null or an empty string gives null; anything else fails with JsonParseException.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    private static final Pattern DATE_TIME = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})T(\\d{2}:\\d{2})(:\\d{2})?(?:\\.(\\d+))?(Z|[+-]\\d{2}:?\\d{2})");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Not a date: " + json);
        }
        String value = json.getAsString();
        if (value.isEmpty()) {
            return null;
        }

        try {
            Matcher matcher = DATE_TIME.matcher(value);
            if (matcher.matches()) {
                // Brought into one form: seconds default to 00, the fraction is cut or padded to
                // milliseconds, and "Z" or "+01:00" become "+0000" or "+0100".
                String seconds = matcher.group(3) != null ? matcher.group(3) : ":00";
                String fraction = matcher.group(4) != null ? matcher.group(4) : "";
                String millis = (fraction + "000").substring(0, 3);
                String zone = matcher.group(5).equals("Z") ? "+0000" : matcher.group(5).replace(":", "");
                return format("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(
                        matcher.group(1) + "T" + matcher.group(2) + seconds + "." + millis + zone);
            }
            if (DAY.matcher(value).matches()) {
                return format("yyyy-MM-dd").parse(value);
            }
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: " + value, e);
        }
        throw new JsonParseException("Unparseable date: " + value);
    }

    private SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }
}
