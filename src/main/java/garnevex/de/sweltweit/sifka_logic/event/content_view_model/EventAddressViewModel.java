/*
 * Joins an event's address lines with newlines, dropping empty and null lines; it returns null
 * only when the array is null or empty.
 */
package garnevex.de.sweltweit.sifka_logic.event.content_view_model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModelInterface;

public class EventAddressViewModel implements SimpleTextViewModelInterface {

    private final String[] address;
    public EventAddressViewModel(String[] address){
        this.address = address;
    }
    @Override
    public String getText(){
        if(this.address == null || this.address.length == 0)
            return null;

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and removeAll
        // on it would throw. For example, {"Hauptstr. 1", "", null, "Berlin"} gives "Hauptstr.
        // 1\nBerlin", and all-blank input gives an empty string.
        List<String> addressLines = new ArrayList<>(Arrays.asList(this.address));
        addressLines.removeAll(Arrays.asList("", null));
        return TextUtils.join("\n",addressLines);
    }
}
