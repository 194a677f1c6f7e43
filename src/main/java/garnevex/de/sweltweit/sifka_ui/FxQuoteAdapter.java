/*
 * Fills a quote row from an FxLinkQuoteCellViewModel: name, quote, absolute and percentage change,
 * trend image and disclaimer. The quote and both change texts share the model's colour resource.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.fxlinks.FxLinkQuoteCellViewModel;

public class FxQuoteAdapter implements ViewAdapter {
    private final FxLinkQuoteCellViewModel linksViewModel;

    public FxQuoteAdapter(FxLinkQuoteCellViewModel linksViewModel) {
        this.linksViewModel = linksViewModel;
    }


    @Override
    public void decorateRow(Context context, View currentView) {
        TextView headline = currentView.findViewById(R.id.headline);
        headline.setText(linksViewModel.name);
        TextView quoteView = currentView.findViewById(R.id.quote);
        quoteView.setText(linksViewModel.quote);
        // The colour is resolved through SifkaResources' context, not the context passed in, and
        // the same resource id is used for all three change-related texts.
        quoteView.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));
        TextView changeAbs = currentView.findViewById(R.id.change_absolute);
        changeAbs.setText(linksViewModel.changeAbsolute);
        changeAbs.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));
        TextView changePerc = currentView.findViewById(R.id.change_percentage);
        changePerc.setText(linksViewModel.changePercentage);
        changePerc.setTextColor(SifkaResources.getContext().getResources().getColor(linksViewModel.color));
        ImageView img = currentView.findViewById(R.id.change_image);
        img.setImageResource(linksViewModel.image);
        TextView disclaimer = currentView.findViewById(R.id.disclaimer);
        disclaimer.setText(linksViewModel.disclaimer);
    }

    @Override
    public int hashCode() {
        // Starts at 17, adds the name hash, then folds in the quote hash only when a quote is
        // present. For example, name hash 5 with quote hash 3 gives (17 + 5) * 31 + 3 = 685, and
        // with no quote it gives 22.
        int hash = 17;
        hash += linksViewModel.name.hashCode();
        if (linksViewModel.quote!=null) {
            hash = hash * 31 + linksViewModel.quote.hashCode();
        }
        return hash;
    }
}
