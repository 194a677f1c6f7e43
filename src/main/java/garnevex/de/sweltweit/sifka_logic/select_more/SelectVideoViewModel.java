/*
 * Table screen that turns each SelectVideoItem of a SelectVideoList into a video preview cell with
 * its action. The list title becomes the screen title, and backText is passed to the base table.
 */
package garnevex.de.sweltweit.sifka_logic.select_more;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_view_model.LeftRightTextViewModel;
import garnevex.de.sweltweit.sifka_logic.cell_builder.ContentBuilder;

public class SelectVideoViewModel extends TableViewModel<SelectVideoList> {

    public SelectVideoViewModel(SelectVideoList contentModel, String backText) {
        super(contentModel.title, new int[]{R.layout.video_preview_cell}, backText);

        this.setContent(contentModel);
    }

    @Override
    public void setContent(SelectVideoList contentModel) {
        ContentBuilder contentBuilder = new ContentBuilder();

        for (SelectVideoItem item : contentModel.items) {
            // Each cell's text pair is built from the item's title and then its name, and the
            // cells keep the array order.
            contentBuilder.video(new LeftRightTextViewModel(item.title, item.name), item.action);
        }

        setCells(contentBuilder.build());
    }
}
