/*
 * One currency change entry, mapping the end_rate, change and change_pct keys onto quote,
 * changeAbsolute and changePercentage.
 */
package garnevex.de.sweltweit.model.currency_layer;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ChangeItem {
    @SerializedName("end_rate")
    public BigDecimal quote;
    @SerializedName("change")
    public BigDecimal changeAbsolute;
    @SerializedName("change_pct")
    public double changePercentage;
}
