/*
 * Builds FxLinksFavorite values from identifiers of the form currency.CODE_XXX and checks the
 * derived code and title. It also checks that an equal new instance removes a stored default
 * favorite, and that the removal lasts across Storage instances.
 */
package garnevex.de.sweltweit.model.fxlinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

import garnevex.de.sweltweit.service_layer.favorites.FavoritesService;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.Defaults;
import garnevex.de.sweltweit.storage.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The FxLinksFavorite rules the FX jobs rest on: currency code, alarm title, equality on the identifier.
 */
@RunWith(RobolectricTestRunner.class)
public class FxLinksFavoriteTest {

    @Test
    public void codeAndAlarmTitle() {
        assertEquals("USD", new FxLinksFavorite("currency.USD_USA").getCurrencyCode());
        assertEquals("EUR/USD", new FxLinksFavorite("currency.USD_USA").getTitle());
        // USD is quoted against EUR, while BTC is quoted against USD.
        assertEquals("BTC/USD", new FxLinksFavorite("currency.BTC_XXX").getTitle());
    }

    @Test
    public void storedFavoriteIsRemovedByAnEqualNewInstance() {
        // The HashSet lookup needs equals and hashCode to agree on the identifier.
        assertTrue(new HashSet<>(Defaults.currencies).contains(new FxLinksFavorite("currency.USD_USA")));
        FavoritesService<FxLinksFavorite> service = new FavoritesService<>(
                new Storage(RuntimeEnvironment.getApplication(), App.gson()).fxLinksFavorites);

        // A false result from toggleFavorite goes with the favorite no longer being listed.
        assertFalse(service.toggleFavorite(new FxLinksFavorite("currency.USD_USA")));
        assertFalse(service.getFavorites().contains(new FxLinksFavorite("currency.USD_USA")));
        // A second Storage reads back four items, so the removal was stored and not only held in
        // the service.
        assertEquals(4, new Storage(RuntimeEnvironment.getApplication(), App.gson()).fxLinksFavorites.getItems().size());
    }
}
