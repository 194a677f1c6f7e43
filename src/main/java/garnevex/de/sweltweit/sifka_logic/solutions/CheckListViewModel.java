/*
 * Turns a list of solution checklists into table cells: a collapsible checkbox section or a plain
 * header per section, then disclaimer texts, then a notes textbox and an optional contact.
 * setContent ignores its argument and always reads the checklist field, so setENLanguage and
 * setConsultant can rebuild by calling it. Checkbox changes come back through check, which changes
 * the item's checked flag in the shared model without rebuilding. Text typed into the notes box is
 * written to notiz, so a later rebuild shows it again. Box clicks are passed to the public
 * listener field.
 */
package garnevex.de.sweltweit.sifka_logic.solutions;

import java.util.ArrayList;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.Consultant;
import garnevex.de.sweltweit.model.SolutionChecklist;
import garnevex.de.sweltweit.model.SolutionChecklistItem;
import garnevex.de.sweltweit.model.SolutionChecklistSection;
import garnevex.de.sweltweit.sifka_logic.cell_builder.CountryReportContentBuilder;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;

public class CheckListViewModel extends TableViewModel<ArrayList<SolutionChecklist>>{

    /**
     * When true, item descriptions are taken from description_en instead of description.
     */
    public boolean en_selected = false;

    private Consultant consultant = null;
    /**
     * Current text of the notes box; the textbox callback writes it on every change.
     */
    public String notiz = "";

    public ArrayList<SolutionChecklist> checklist;

    public interface CheckListListener{
        void checked(int uid, Boolean isChecked);
    }

    public interface CheckBoxClickListener{
        void onClick(String description);
    }

    public interface TextboxListener{
        void onChanged(String text);
    }
    //###################################################################
    // TableView Data
    //###################################################################
    public CheckListViewModel(ArrayList<SolutionChecklist> checklist) {
        super("", new int[] {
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

        this.checklist = checklist;
        // Builds the cells at once; the listener is still null here and is only read when a click
        // happens.
        setContent(checklist);

    }

    @Override
    public void setContent(ArrayList<SolutionChecklist> content) {

        CountryReportContentBuilder builder = new CountryReportContentBuilder();

        if (checklist != null) {
            for (SolutionChecklist check : checklist) {
                SolutionChecklistSection section = check.section;

                // A section is shown as a collapsible checkbox block only when its first item is
                // of type "checkbox"; an empty section or one with another first type gets a plain
                // header. A fresh ExtensionState is made on every rebuild. The click lambda reads
                // listener at click time, so it must be set before the user clicks.
                if (section.items.size() > 0 && section.items.get(0).type.equals("checkbox")) {
                    builder.extendableCheckboxSection(section.label, section.items, new HomeViewState.ExtensionState(), en_selected, (id, isChecked) -> CheckListViewModel.this.check(id, isChecked), (description) -> CheckListViewModel.this.listener.onClick(description));
                } else {
                    builder.sectionHeader(section.label);
                }

                for (SolutionChecklistItem item : section.items) {

                    //language selection
                    String item_description = en_selected ? item.description_en : item.description;
                    // Only "disclaimer" items add a cell in this loop; checkbox items already
                    // reached the builder through the section call above, and other types add
                    // nothing.
                    switch (item.type) {
                        case "disclaimer":
                            builder.content(item_description);
                            break;
                    }


                }
            }
        }
        builder.sectionHeader(R.string.notices);
        builder.textbox(notiz, notiz -> CheckListViewModel.this.notiz = notiz);


        // The contact block appears only after setConsultant has given a non-null consultant.
        if (this.consultant != null) {
            builder.sectionHeader(R.string.your_contact)
                    .contactPerson(this.consultant, () -> CheckListViewModel.this.performAction(Open.garnevex()));
        }

        setCells(builder.build());
    }

    //###################################################################
    // Handle isChecked option
    //###################################################################
    public CheckBoxClickListener listener;

    /**
     * Searches every section for the first item with this uid and sets its flag, then stops; an
     * unknown uid changes nothing. The cells are not rebuilt.
     */
    private void check(int id, boolean isChecked) {
        if (checklist != null) {
            for (SolutionChecklist check : checklist) {
                for (SolutionChecklistItem item : check.section.items) {
                    if (item.uid == id) {
                        item.checked = isChecked;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all cells, so descriptions switch language at once.
     */
    public void setENLanguage(Boolean boolLanguage) {
        this.en_selected = boolLanguage;
        setContent(checklist);
    }

    //###################################################################
    // Handle Consultant
    //###################################################################
    public void setConsultant(Consultant consultant) {
        // Rebuilds the cells so the contact block appears or goes away.
        this.consultant = consultant;
        this.setContent(this.checklist);
    }
}
