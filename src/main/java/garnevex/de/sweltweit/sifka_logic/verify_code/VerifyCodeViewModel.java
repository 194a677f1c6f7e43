/*
 * Holds a code set from outside and hands it, with this view model as receiver, to the App
 * singleton for validation. setCode must come first, because validation does nothing while the
 * code is null.
 */
package garnevex.de.sweltweit.sifka_logic.verify_code;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.UploadTableViewModel;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.App;

public class VerifyCodeViewModel extends UploadTableViewModel<Void> {
    private String code;

    public VerifyCodeViewModel()
    {
        super(R.string.inquiry, new int[]{R.layout.headline}, Analytics.VERIFY_CODE);
    }

    public void validation() {
        if (code != null) {
            App.getInstance().validateCode(code, this);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setContent(Void content) {

    }
}
