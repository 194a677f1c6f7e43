/*
 * Turns a SolutionOverview into table cells and a favorite menu. The constructor only sets the
 * title and layouts; cells exist once setContent has run. For each item, setContent adds a
 * collapsible section when the first content is "accordeon" or "faq", otherwise a header, then one
 * or more cells per content by type, and then an optional contact. It then stores id, title and
 * filename so that reload can rebuild the favorite menu without the overview. setConsultant does
 * not rebuild; the contact shows on the next setContent.
 */
package garnevex.de.sweltweit.sifka_logic.solutions;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.MenuContent;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.base_logic.cell_action.FavoriteSolution;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.SolutionOverview;
import garnevex.de.sweltweit.model.SolutionOverviewItem;
import garnevex.de.sweltweit.model.SolutionsContent;
import garnevex.de.sweltweit.model.SolutionsContentItem;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.OpenLinkAction;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;
import garnevex.de.sweltweit.sifka_logic.favorites.FavoriteViewModel;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;
import garnevex.de.sweltweit.sifka_ui.menu.FavoriteMenuAdapter;

public class SolutionsOverviewViewModel extends TableViewModel<SolutionOverview> {

    private Consultant consultant = null;
    /**
     * These defaults stay until the first setContent, so reload before that builds the menu for id
     * "0" and an empty title.
     */
    private String id = "0";
    private String title = "";
    private String filename = "";

    public SolutionsOverviewViewModel(String title) {
        super(title, new int[] {
                R.layout.headline,
                R.layout.large_content,
                R.layout.background_seperator,
                R.layout.multiline_white_link_cell,
                R.layout.simple_list_view,
                R.layout.image_cell,
                R.layout.section_headline,
                R.layout.bulletpoint,
                R.layout.gray_button_cell
        });

    }

    @Override
    public void setContent(SolutionOverview overview) {
        ArrayList<SolutionOverviewItem> content = overview.items;
        filename = overview.filename;
        CountryReportContentBuilder builder = new CountryReportContentBuilder();

        for (SolutionOverviewItem item : content) {
            // Accordeon and faq contents are shown only by this section; the loop below has no
            // case for those types.
            if (item.contents.length > 0 && (item.contents[0].type.equals("accordeon") || item.contents[0].type.equals("faq"))) {
                builder.extendableSection(item.headline, item.contents[0].items, new HomeViewState.ExtensionState(), new OpenLinkAction(this));
            } else {
                builder.sectionHeader(item.headline);
            }

            // Content types with no case, and images without a URL, add no cell.
            for (SolutionsContent itemContent : item.contents) {
                switch (itemContent.type) {
                    case "image":
                        if (itemContent.url != null && !itemContent.url.isEmpty()) {
                            builder.largeImage(itemContent.url, Open.webView(itemContent.url));
                        }
                        break;
                    case "link":{
                        // An empty label falls back to the URL, so the link always has visible
                        // text.
                        builder.smallSectionHeader("Link");
                        String label = itemContent.label;
                        if(label.isEmpty())
                            label = itemContent.url;
                        builder.link(itemContent.url,label);
                        break;
                    }
                    case "list":
                        for(SolutionsContentItem listItem : itemContent.items){
                            builder.smallSectionHeader(listItem.label);
                            builder.html(listItem.description, new OpenLinkAction(this));
                        }
                        break;
                    case "text":
                        builder.html(itemContent.text, new OpenLinkAction(this));
                        break;
                    case "video":
                        // The video field is used first and videoUrl only when video is empty;
                        // with both empty, no cell is added.
                        if(!itemContent.video.isEmpty()) {
                            builder.video("", itemContent.imageUrl, Open.video(itemContent.video));
                        }else if (!itemContent.videoUrl.isEmpty()){
                            builder.video("", itemContent.imageUrl, Open.video(itemContent.videoUrl));
                        }
                        break;
                    case "contactrequest":{
                        // Newlines become <br> before parsing so line breaks stay, and
                        // UlTagHandler turns list tags into bullet lines; the formatted result
                        // goes to the inquiry as plain text.
                        Spanned formatedString = Html.fromHtml(itemContent.content.replaceAll("\n", "<br>") ,null,new UlTagHandler());
                        builder.listLink("Kontakt", Open.businessPartnerInquiry("","",String.valueOf(new SpannableString(formatedString))));
                        break;
                    }
                    case "bulletpoint":
                        if(itemContent.text != null && !itemContent.text.isEmpty()){
                            builder.bulletpointHtml(itemContent.text, new OpenLinkAction(this));
                        }
                        break;
                }
            }
        }

        if (this.consultant != null) {
            builder.sectionHeader(R.string.your_contact)
                    .contactPerson(this.consultant, () -> SolutionsOverviewViewModel.this.performAction(Open.garnevex()));
        }

        setCells(builder.build());


        this.id = overview.id;
        this.title = overview.getTitle();
        // The favorite menu is built after the cells, from the values just stored.
        updateAccessoryAction(overview.id, overview.getTitle(), this.filename);
    }

    private void updateAccessoryAction(String solutionId, String solutionTitle, String solutionFilename) {


        // The menu adapter gets App's checkFavoriteSolution result for this id and title; the cell
        // action carries id, title and filename for the favorite toggle.
        setAccessoryAction(new MenuContent (
                R.menu.favorite_menu,
                new FavoriteMenuAdapter(new FavoriteViewModel(
                        App.getInstance().checkFavoriteSolution(solutionId, solutionTitle), null)),
                new CellAction[] { new FavoriteSolution(solutionId, solutionTitle, solutionFilename) }));
    }

    /**
     * Only stores the consultant; the contact block appears on the next setContent.
     */
    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

    /**
     * Rebuilds the favorite menu from the stored values, for example after the favorite state has
     * changed.
     */
    public void reload() {
        updateAccessoryAction(this.id, this.title, this.filename);
    }

    /**
     * Replaces list tags during HTML parsing: a closing ul adds a newline, and each opening li
     * starts a new line with a bullet and a tab, so "<ul><li>A</li><li>B</li></ul>" becomes "\n •
     * \tA\n • \tB\n".
     */
    class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
                if (tag.equals("ul") && !opening) output.append("\n");
                if (tag.equals("li") && opening) output.append("\n \u2022 \t");
        }
    }

}
