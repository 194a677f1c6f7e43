package garnevex.de.sweltweit.base_logic;

import android.content.Context;
import android.view.View;

/**
 * Fills a row's view. Cell pairs the adapter with the layout resource to be used.
 */
public interface ViewAdapter {
	/**
	 * This is where the ViewAdapter specific logic is executed. This is only used internally
	 * @param context Context which the view lives in
	 * @param view View on which we wanna apply the modifications
	 */
	void decorateRow(Context context, View view);
}
