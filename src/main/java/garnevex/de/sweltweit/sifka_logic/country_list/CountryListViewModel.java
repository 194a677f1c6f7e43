/*
 * Builds an alphabetically sectioned table of countries, with optional extra rows above the list.
 * It also offers a case-insensitive word-prefix search. setContent keeps the full list, and filter
 * always rebuilds from that full list. createCells turns a list into an intermediate ListContent
 * sequence while recording Section jump positions. setupCell then maps that sequence to layout
 * cells between two padding cells. Subclasses can override prequel, createCell and removeUmlaute
 * to change the extra rows, the row cells and the grouping letter.
 */
package garnevex.de.sweltweit.sifka_logic.country_list;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.base_logic.cell_view_model.SimpleTextViewModel;
import garnevex.de.sweltweit.model.Country;
import garnevex.de.sweltweit.sifka_logic.Analytics;
import garnevex.de.sweltweit.sifka_logic.country_list.list.CountryListItemViewModel;
import garnevex.de.sweltweit.sifka_ui.CountryListItemAdapter;
import garnevex.de.sweltweit.sifka_ui.EmptyAdapter;
import garnevex.de.sweltweit.sifka_ui.SimpleListViewAdapter;

public class CountryListViewModel extends TableViewModel<List<Country>> {

    /**
     * The unfiltered list. filter reads from it and never changes it.
     */
    private List<Country> content;
    /**
     * The letter index for the current cell set. It is rebuilt on every createCells call.
     */
    protected List<Section> sections = new ArrayList<>();

    /**
     * The layout array lists the three cell types this table can produce. The category is passed
     * through to the superclass unchanged.
     */
    public CountryListViewModel(String category){
        super(R.string.countries,
                new int[] {
                        R.layout.country_list_row,
                        R.layout.country_section_header_cell,
                        R.layout.country_white_padding
                },
                category
        );
    }

    public CountryListViewModel() {
        this(Analytics.COUNTRIES);
    }

    @Override
    public void setContent(List<Country> content) {
        this.content = content;
        createCells(content);
    }


    public List<Country> getContent() {
        return content;
    }

    /**
     * A null or empty term shows the full list again. While content is null, the call does
     * nothing.
     */
    public void filter(String searchTerm) {
        if (content == null) return;
        if (searchTerm == null || searchTerm.isEmpty()) {
            createCells(content);
            return;
        }

        ArrayList<Country> filtered = new ArrayList<>();
        for (Country country : content) {
            // Matching is per word. For "Korea, Republik", the parts are "Korea," and "Republik",
            // so "rep" matches because "REPUBLIK" starts with "REP".
            if (containsStringPart(country.name, searchTerm)) {
                filtered.add(country);
            }
        }
        createCells(filtered);
    }

    /**
     * Headers are emitted whenever the first letter changes from the previous country's. Input
     * must therefore be sorted by name: A, B, A would produce three sections.
     */
    protected void createCells(List<Country> countries) {
        if (countries == null) return;

        Section section;
        String currentSectionHeader = "";
        List<ListContent> listContent = new ArrayList<>();

        // Cleared first so that repeated filtering does not pile up stale sections.
        sections.clear();

        // Add prequel (optional)
        List<ListContent> prequelContent = prequel();
        if (prequelContent != null) {
            // Positions are indexes into listContent. setupCell puts one padding cell first, so
            // the real cell index is position + 1.
            section = new Section(listContent.size(), "*");
            sections.add(section);
            listContent.addAll(prequelContent);
        }

        // Add country table
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            // Requires a non-empty name. Umlauts are folded, so "Österreich" is listed under "O"
            // rather than under its own header.
            String firstLetter = removeUmlaute(country.name.substring(0, 1));
            if (!currentSectionHeader.equals(firstLetter)) {
                currentSectionHeader = firstLetter;
                section = new Section(listContent.size(), currentSectionHeader);
                sections.add(section);
                listContent.add(new ListContent("headline", currentSectionHeader));
            }
            listContent.add(new ListContent("cell", country));
        }

        setupCell(listContent);
    }

    /**
     * Intermediate row description: type is "headline" with a String, or "cell" with a Country.
     */
    public class ListContent {
        final String type;
        final Object content;

        public ListContent(String type, Object content) {
            this.type = type;
            this.content = content;
        }
    }

    protected void setupCell(List<ListContent> content) {
        ArrayList<Cell> cells = new ArrayList<>();

        // Padding
        addWhitePadding(cells);

        for(ListContent listContent: content) {
            // Any other type string is skipped and produces no cell.
            if (listContent.type.equals("headline")) {
                addHeaderCell(cells, (String)listContent.content);
            } else if (listContent.type.equals("cell")) {
                addCountryCell(cells, (Country) listContent.content);
            }
        }

        // Padding
        addWhitePadding(cells);

        setCells(cells.toArray(new Cell[cells.size()]));
    }


    public class Section {

        public final int position;
        public final String letter;

        public Section(int position, String letter) {
            this.position = position;
            this.letter = letter;
        }
    }

    public List<Section> getSections() {
        return sections;
    }

    private boolean containsStringPart(String string, String searchTerm) {
        // Splits only on single spaces, so hyphenated parts such as the second half of
        // "Guinea-Bissau" cannot be matched on their own.
        String[] parts =  TextUtils.split(string, " ");
        for (String part : parts) {
            if (part.toUpperCase().startsWith(searchTerm.toUpperCase())) return true;
        }
        return false;
    }

    private void addHeaderCell(ArrayList<Cell> cells, String headline) {
        SimpleTextViewModel simpleTextViewModel = new SimpleTextViewModel(headline);
        Cell cell = new Cell(R.layout.country_section_header_cell, new SimpleListViewAdapter(simpleTextViewModel));
        cells.add(cell);
    }

    private void addCountryCell(ArrayList<Cell> cells, Country country) {
        cells.add(createCell(country));
    }

    protected Cell createCell(Country country) {
        // The flag URL is parsed into a Uri here, once per row.
        CountryListItemAdapter adapter = new CountryListItemAdapter(new CountryListItemViewModel(country.name, Uri.parse(country.flagURL)));
        return new Cell(R.layout.country_list_row, adapter, Open.country(country.name, country.iso3, false));
    }

    private void addWhitePadding(ArrayList<Cell> cells) {
        Cell whitePadding = new Cell(R.layout.country_white_padding, new EmptyAdapter());
        cells.add(whitePadding);
    }

    /**
     * Uppercases before replacing, so lowercase ä, ö and ü are folded too. For example, "ü"
     * becomes "Ü" and then "U".
     */
    protected String removeUmlaute(String s) {
        String ret = s.toUpperCase();
        ret = ret.replace("Ü", "U");
        ret = ret.replace("Ö", "O");
        ret = ret.replace("Ä", "A");
        return ret;
    }

    /**
     * Overwrite this method for adding additional cells above the country list.
     * @return List of additional cells that should be added above the country list or null
     */
    protected List<ListContent> prequel() {
        return null;
    }
}
