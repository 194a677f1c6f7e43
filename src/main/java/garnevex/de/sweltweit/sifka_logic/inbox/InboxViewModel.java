/*
 * Turns one inbox message detail into the ordered cells of a detail screen. setContent chains a
 * NewsCellBuilder through type, title, date, separator, subject and body. It then appends a
 * Downloads and a Links section only when the message reports extra information and the matching
 * array is non-null and non-empty. The built cells are handed to the base class through setCells.
 */
package garnevex.de.sweltweit.sifka_logic.inbox;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.model.InboxMessageDetail;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.NewsCellBuilder;

public class InboxViewModel extends TableViewModel<InboxMessageDetail> {
    // region Constructor
    public InboxViewModel() {
        super(R.string.inbox, new int[]{R.layout.headline}, R.string.empty_inbox, Analytics.INBOX_MESSAGE);
    }

    @Override
    public void setContent(InboxMessageDetail content) {
        // A null message returns early and leaves the cells already shown untouched instead of
        // clearing them.
        if(content == null) {
            return;
        }

        // Build the cells
        NewsCellBuilder builder = new NewsCellBuilder()
                .subheader(content.type)
                .middleHeadline(content.title)
                .inboxDate(content)
                .seperator()
                .subheader(content.subject)
                .content(content.content, new OpenLinkAction(this), renderAction);

        if(content.hasAdditionalInformation()) {
            if(content.files != null && content.files.length > 0) {
                builder.sectionHeader("Downloads");
                builder.links(content.files);
            }
            if(content.links != null && content.links.length > 0) {
                builder.sectionHeader("Links");
                builder.links(content.links);
            }
        }

        setCells(builder.build());
    }
}
