/*
 * Builds a CountryReport from a JSON object by hand, because its contents array mixes two
 * paragraph shapes. The shape of each entry's content value picks the class: an array becomes a
 * bullet-point paragraph, a primitive a text paragraph, and anything else is dropped. Paragraphs
 * and the nested riskReport are parsed with the Gson passed to setGson, which must happen before
 * the first call; the passed context is not used.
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

import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryReportParagraph;
import garnevex.de.sweltweit.model.CountryReportParagraphBulletpoints;
import garnevex.de.sweltweit.model.CountryReportParagraphText;
import garnevex.de.sweltweit.model.CountryRisk;

public class CountryReportDeserializer implements JsonDeserializer<CountryReport> {

	private static final String TAG = CountryReportDeserializer.class.getSimpleName();
	private Gson gson;

	@Override
	public CountryReport deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {

		JsonObject jObject = json.getAsJsonObject();
		CountryReport countryReport = new CountryReport();
		// id, title, intro, headline, contents, outro and footer are required: get returns null
		// for a missing key and the following call then throws.
		countryReport.id = jObject.get("id").getAsInt();
		countryReport.title = jObject.get("title").getAsString();
		countryReport.intro = jObject.get("intro").getAsString();
		countryReport.headline = jObject.get("headline").getAsString();
		JsonArray jArray = jObject.get("contents").getAsJsonArray();

		ArrayList<CountryReportParagraph> paragraphs = new ArrayList<>();

		Iterator<JsonElement> iterator = jArray.iterator();
		while (iterator.hasNext()) {
			JsonElement item = iterator.next();
			CountryReportParagraph paragraph = null;

			// Every entry must be an object with a content key, or this check throws.
			if (item.getAsJsonObject().get("content").isJsonArray()) {
				paragraph = gson.fromJson(item, new TypeToken<CountryReportParagraphBulletpoints>() {
				}.getType());
			}

			if (item.getAsJsonObject().get("content").isJsonPrimitive()) {
				paragraph = gson.fromJson(item, new TypeToken<CountryReportParagraphText>() {
				}.getType());
			}

			if (paragraph != null) {
				paragraphs.add(paragraph);
			}
		}
		// The array keeps the input order, minus dropped entries.
		countryReport.paragraphs = paragraphs.toArray(new CountryReportParagraph[paragraphs.size()]);
		countryReport.outro = jObject.get("outro").getAsString();
		countryReport.footer = jObject.get("footer").getAsString();

		if (jObject.get("share_url") != null) {
			countryReport.shareURL = jObject.get("share_url").getAsString();
		}
        // share_url and riskReport are optional; an absent key leaves the field at its default.
        if (jObject.get("riskReport") != null) {
            countryReport.riskReport = gson.fromJson(jObject.get("riskReport"),
                    CountryRisk.class);
        }

		return countryReport;
	}

	public void setGson(Gson gson) {
		this.gson = gson;
	}

}
