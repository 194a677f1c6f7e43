/*
 * Shows the start page of solutions: links built from the wrapper's items and country, then an
 * optional contact. setContent stores the wrapper and calls updateContent, which can be called
 * again to rebuild from the stored wrapper.
 */
package garnevex.de.sweltweit.sifka_logic.solutions;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.SolutionsStartWrapper;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;

public class SolutionsStartViewModel extends TableViewModel<SolutionsStartWrapper> {

    private Consultant consultant = null;
    private SolutionsStartWrapper wrapper = null;


    public SolutionsStartViewModel(String title) {
        super(title, new int[] {
                R.layout.headline,
                R.layout.large_content,
                R.layout.background_seperator,
                R.layout.multiline_white_link_cell,
                R.layout.simple_list_view,
                R.layout.image_cell,
                R.layout.section_headline,
                R.layout.bulletpoint,
                R.layout.gray_button_cell,
        });


    }

    @Override
    public void setContent(SolutionsStartWrapper wrapper) {
        this.wrapper = wrapper;
        this.updateContent();
    }

    /**
     * With no wrapper yet, nothing is built, so a consultant set before the content shows up only
     * once content arrives.
     */
    public void updateContent(){
        if (this.wrapper == null)
            return;

        CountryReportContentBuilder builder = new CountryReportContentBuilder();
        builder.solutionsLinks(this.wrapper.items, this.wrapper.country);

        if (this.consultant != null) {
            builder.sectionHeader(R.string.your_contact)
                    .contactPerson(this.consultant, () -> SolutionsStartViewModel.this.performAction(Open.garnevex()));
        }

        setCells(builder.build());
    }

    /**
     * Only stores the consultant; call updateContent afterwards to show the contact block.
     */
    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

}
