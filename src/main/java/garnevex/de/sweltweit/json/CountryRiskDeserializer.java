/*
 * Builds a CountryRisk from a JSON object by hand. Each contents entry becomes a bullet-point
 * paragraph when its content is an array, or a text paragraph when it is a primitive; other shapes
 * are skipped. Nested paragraphs and link entries are parsed with the Gson given through setGson,
 * so that setter must run before deserialize; the context argument is ignored.
 */
package garnevex.de.sweltweit.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import garnevex.de.sweltweit.model.CountryInformation;
import garnevex.de.sweltweit.model.CountryReportParagraph;
import garnevex.de.sweltweit.model.CountryReportParagraphBulletpoints;
import garnevex.de.sweltweit.model.CountryReportParagraphText;
import garnevex.de.sweltweit.model.CountryRisk;

public class CountryRiskDeserializer implements JsonDeserializer<CountryRisk> {
    private Gson gson;

    public CountryRiskDeserializer() {

    }

    @Override
    public CountryRisk deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        CountryRisk risk = new CountryRisk();
        // id, title, intro, headline, contents, outro, footer and index must be present, since get
        // returns null for a missing key and the next call throws.
        risk.id = jObject.get("id").getAsInt();
        risk.title = jObject.get("title").getAsString();
        risk.intro = jObject.get("intro").getAsString();
        risk.headline = jObject.get("headline").getAsString();
        JsonArray paragraphArray = jObject.get("contents").getAsJsonArray();

        ArrayList<CountryReportParagraph> paragraphs = new ArrayList<CountryReportParagraph>();
        Iterator<JsonElement> iterator = paragraphArray.iterator();
        while(iterator.hasNext()) {
            JsonElement item = iterator.next();
            CountryReportParagraph paragraph = null;
            // Each entry must be an object holding content; an object-valued content matches
            // neither check and leaves paragraph null.
            if(item.getAsJsonObject().get("content").isJsonArray()) {
                paragraph = gson.fromJson(item, new TypeToken<CountryReportParagraphBulletpoints>(){}.getType());

            }
            if(item.getAsJsonObject().get("content").isJsonPrimitive()) {
                paragraph = gson.fromJson(item, new TypeToken<CountryReportParagraphText>(){}.getType());

            }

            if(paragraph != null) {
                paragraphs.add(paragraph);
            }
        }
        // The array follows the input order, minus skipped entries.
        risk.paragraphs = paragraphs.toArray(new CountryReportParagraph[paragraphs.size()]);
        risk.outro = jObject.get("outro").getAsString();
        risk.footer = jObject.get("footer").getAsString();
        risk.index = jObject.get("index").getAsInt();
        // risk-url must be a JSON array when present and becomes an array of CountryInformation;
        // countryName is likewise optional.
        if(jObject.get("risk-url") != null) {
            risk.links = gson.fromJson(jObject.get("risk-url").getAsJsonArray(), new TypeToken<CountryInformation[]>(){}.getType());
        }
        if(jObject.get("countryName") != null) {
            risk.countryName = jObject.get("countryName").getAsString();
        }
        return risk;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }
}
