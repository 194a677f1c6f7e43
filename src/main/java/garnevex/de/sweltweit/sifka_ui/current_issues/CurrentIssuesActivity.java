package garnevex.de.sweltweit.sifka_ui.current_issues;

import garnevex.de.sweltweit.sifka_ui.SecondaryActivity;

/**
 * "Aktuelles" screen from Home: the list of all news or all events, chosen by the "type" extra
 * ("news" or "events").
 */
public class CurrentIssuesActivity extends SecondaryActivity
{
}
