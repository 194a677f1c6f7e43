/*
 * Table screen that shows each item of a SelectMoreList as a gray link cell. The list title
 * becomes the screen title, and backText is passed to the base table.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.sifka_logic.cell_builder.ContentBuilder;

public class SelectMoreViewModel extends TableViewModel<SelectMoreList> {

    public SelectMoreViewModel(SelectMoreList contentModel, String backText) {
        super(contentModel.title, new int[]{R.layout.gray_link_layout}, backText);

        this.setContent(contentModel);
    }

    @Override
    public void setContent(SelectMoreList contentModel) {
        ContentBuilder contentBuilder = new ContentBuilder();

        // Cells keep the array order, and each one pairs the item's title text with its Open
        // action. An empty items array gives an empty table.
        for (SelectMoreItem item : contentModel.items) {
            contentBuilder.grayLink(new SimpleTextViewModel(item.title), item.action);
        }

        setCells(contentBuilder.build());
    }
}
