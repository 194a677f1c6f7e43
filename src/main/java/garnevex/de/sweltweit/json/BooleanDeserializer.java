/*
 * Reads a JSON boolean that may arrive as true/false or as a number: the literal words go through
 * Gson's boolean parsing and any other value through getAsInt, so 2 gives true, 0 gives false and
 * a non-numeric string throws.
 */
package garnevex.de.sweltweit.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {

    private static final String TAG = "BooleanDeserializer";

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String value = json.getAsString();

        if ("true".equals(value) || "false".equals(value)) {
            return json.getAsBoolean();
        } else {
            // Numeric values: anything other than 0 counts as true
            return json.getAsInt() != 0;
        }
    }
}
