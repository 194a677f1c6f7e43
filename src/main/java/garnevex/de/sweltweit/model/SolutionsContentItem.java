/*
 * One content entry with type, plain and _en description and label variants, content, checklists
 * and url.
 */
package garnevex.de.sweltweit.model;

import java.util.ArrayList;

public class SolutionsContentItem {

    public String type;
    public String description;
    public String description_en;
    public String content;
    public ArrayList<SolutionChecklist> checklist;
    public String url;
    public String label;
    public String label_en;

}
