/*
 * Parses report and risk JSON through the app's Gson and checks which paragraphs survive and that
 * they keep their kind after being written out and read back. It also checks which nested and
 * optional keys map to fields.
 */
package garnevex.de.sweltweit.json;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garnevex.de.sweltweit.model.CountryReport;
import garnevex.de.sweltweit.model.CountryReportParagraph;
import garnevex.de.sweltweit.model.CountryReportParagraphBulletpoints;
import garnevex.de.sweltweit.model.CountryReportParagraphText;
import garnevex.de.sweltweit.model.CountryRisk;
import garnevex.de.sweltweit.sifka_logic.App;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules of CountryReportDeserializer and CountryRiskDeserializer: a paragraph's kind follows
 * the JSON type of its content, and the optional keys may be missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryReportDeserializerTest {

    /**
     * Keys shared by reports and risks, kept without braces so each test can splice them together
     * with other keys into one object.
     */
    private static final String FIELDS = "\"id\":1,\"index\":5,\"title\":\"T\",\"headline\":\"H\",\"intro\":\"I\","
            + "\"outro\":\"O\",\"footer\":\"F\"";
    /**
     * Four paragraphs whose content is an array, a string, an object and null; only the first two
     * become paragraphs.
     */
    private static final String CONTENTS = "\"contents\":[{\"label\":\"Liste\",\"content\":[\"a\",\"b\"]},"
            + "{\"label\":\"Text\",\"content\":\"t\"},{\"label\":\"Objekt\",\"content\":{\"x\":1}},"
            + "{\"label\":\"Leer\",\"content\":null}]";

    private final Gson gson = App.gson();

    @Test
    public void arrayContentIsBulletsPrimitiveIsTextOthersAreDropped() {
        CountryReport report = gson.fromJson("{" + FIELDS + "," + CONTENTS + "}", CountryReport.class);
        CountryRisk risk = gson.fromJson("{" + FIELDS + "," + CONTENTS + "}", CountryRisk.class);
        // As the screens get them: written into the Open bundle and read back
        CountryReport reread = gson.fromJson(gson.toJson(report), CountryReport.class);
        CountryRisk rereadRisk = gson.fromJson(gson.toJson(risk), CountryRisk.class);

        // The same checks run on both types, each parsed directly and again after a round trip.
        for (CountryReportParagraph[] paragraphs : new CountryReportParagraph[][]{
                report.paragraphs, risk.paragraphs, reread.paragraphs, rereadRisk.paragraphs}) {
            // Four entries in, two out: the object and null contents are dropped, and the rest
            // keep their order.
            assertEquals(2, paragraphs.length);
            assertEquals("Liste", ((CountryReportParagraphBulletpoints) paragraphs[0]).headline);
            assertArrayEquals(new String[]{"a", "b"}, ((CountryReportParagraphBulletpoints) paragraphs[0]).bulletpoints);
            assertEquals("Text", ((CountryReportParagraphText) paragraphs[1]).headline);
            assertEquals("t", ((CountryReportParagraphText) paragraphs[1]).text);
        }
        // index 5 from FIELDS survives the risk's round trip.
        assertEquals(5, rereadRisk.index);
    }

    @Test
    public void optionalKeysMayBeMissing() {
        // An empty contents array with no share_url, riskReport, countryName or risk-url still
        // parses, leaving those fields null.
        CountryReport bare = gson.fromJson("{" + FIELDS + ",\"contents\":[]}", CountryReport.class);
        assertNull(bare.shareURL);
        assertNull(bare.riskReport);
        CountryRisk bareRisk = gson.fromJson("{" + FIELDS + ",\"contents\":[]}", CountryRisk.class);
        assertNull(bareRisk.links);
        assertNull(bareRisk.countryName);

        // share_url maps to shareURL and risk-url to links, and the nested riskReport is parsed
        // with the same paragraph rules.
        CountryReport full = gson.fromJson("{" + FIELDS + ",\"contents\":[],\"share_url\":\"http://s\","
                + "\"riskReport\":{" + FIELDS + "," + CONTENTS + ",\"countryName\":\"USA\","
                + "\"risk-url\":[{\"title\":\"PDF\",\"url\":\"http://r\"}]}}", CountryReport.class);
        assertEquals("http://s", full.shareURL);
        assertEquals(5, full.riskReport.index);
        // The count is 2 again because the object and null contents inside the nested report are
        // dropped too.
        assertEquals(2, full.riskReport.paragraphs.length);
        assertEquals("USA", full.riskReport.countryName);
        assertEquals("PDF", full.riskReport.links[0].title);
    }
}
