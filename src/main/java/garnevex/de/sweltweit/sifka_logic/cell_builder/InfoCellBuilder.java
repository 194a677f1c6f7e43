package garnevex.de.sweltweit.sifka_logic.cell_builder;

import androidx.annotation.StringRes;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.model.GarnevexShort;
import garnevex.de.sweltweit.sifka_logic.Action;
import garnevex.de.sweltweit.sifka_logic.form.list.ButtonCellViewModel;
import garnevex.de.sweltweit.sifka_logic.settings.cell_view_model.AnnotatedTextViewModel;
import garnevex.de.sweltweit.sifka_logic.settings.cell_view_model.BadgedLinkViewModel;
import garnevex.de.sweltweit.sifka_ui.SimpleListViewAdapter;

/**
 * Builder for the info list. Link methods add nothing when the action is null, and the Garnevex
 * methods add nothing when the Garnevex is null, so optional entries can be passed without
 * checks.
 */
public class InfoCellBuilder {
    private final ContentBuilder builder;

    public InfoCellBuilder() {
        builder = new ContentBuilder();
    }

    public InfoCellBuilder link(@StringRes int titleRes, CellAction onAction) {
        if (onAction == null) { return this; }
        builder.whiteLink(new SimpleTextViewModel(titleRes), onAction);
        return this;
    }

    public InfoCellBuilder badgedLink(@StringRes int titleRes, int badgeCount, CellAction onAction) {
        if (onAction == null) { return this; }
        builder.badgeLink(new BadgedLinkViewModel(titleRes, badgeCount), onAction);
        return this;
    }

    /**
     * Always adds the button, even when onAction is null.
     */
    public InfoCellBuilder button(@StringRes int titleRes, Action onAction) {
        builder.grayButton(new ButtonCellViewModel(titleRes, onAction));
        return this;
    }

    /**
     * The assigned and selected cells differ only in layout and label string. Both show
     * garnevex.name and are added without a tap action.
     */
    public InfoCellBuilder assignedGarnevex(GarnevexShort garnevex) {
        if (garnevex == null) { return this; }
        builder.addCell(
                R.layout.info_assigned_garnevex,
                new SimpleListViewAdapter(new AnnotatedTextViewModel(R.string.assigned_garnevex, garnevex.name))
        );
        return this;
    }

    public InfoCellBuilder selectedGarnevex(GarnevexShort garnevex) {
        if (garnevex == null) { return this; }
        builder.addCell(
                R.layout.info_selected_cell,
                new SimpleListViewAdapter(new AnnotatedTextViewModel(R.string.selected_garnevex, garnevex.name))
        );
        return this;
    }

    public CellInterface[] build() {
        return builder.build();
    }
}
