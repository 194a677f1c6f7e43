package garnevex.de.sweltweit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import garnevex.de.sweltweit.sifka_ui.VerifyCodeActivity;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The activation link (job 18): sweltweit://verify?code= opens VerifyCodeActivity, which validates
 * the code of the saved user.
 */
public class VerifyCodeTest extends AppTestBase {

    @Test
    public void deepLinkValidatesIssuedCodeAndRefusesWrongOne() {
        startMain();
        // the assignment saved the profile, for which the server issued a code
        String userId = userId();
        String code = StubServer.backend().code(userId);

        assertEquals("Die Verbindung zum Server ist fehlgeschlagen. Bitte versuchen Sie es später erneut.",
                verify("999999x"));
        assertFalse(storage().meta.getItem().appValidated);

        assertEquals("Ihre E-Mail-Adresse wurde bestätigt.", verify(code));
        assertTrue(storage().meta.getItem().appValidated);
        assertNull(StubServer.backend().code(userId));
    }

    /** Opens the link as the system does (through the manifest's filter) and returns the text shown. */
    private String verify(String code) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sweltweit://verify?code=" + code));
        String target = application.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(VerifyCodeActivity.class.getName(), target);
        Activity activity = Robolectric.buildActivity(VerifyCodeActivity.class, link).setup().get();
        settle();
        return ((TextView) activity.findViewById(R.id.main_text)).getText().toString();
    }
}
