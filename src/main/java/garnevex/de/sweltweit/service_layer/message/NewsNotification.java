/*
 * Parses the "news" entry of the push data as JSON into PushNews and picks where tapping leads
 * from how many news items it holds. Ids are random, as in AlarmNotification.
 */
package garnevex.de.sweltweit.service_layer.message;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Random;

import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.model.PushNews;

public class NewsNotification implements Notification {
    private final Open open;

    public NewsNotification(Map<String, String> data) {

        String newsJson = data.get("news");
        Gson gson = new Gson();
        PushNews news = gson.fromJson(newsJson, PushNews.class);

        // More than one item opens the country page. Exactly one opens the country along with that
        // item's news URL and id. None opens newsDetail with an empty URL and id 0.
        if (news.news.size() > 1) {
            open = Open.country(news.country.name, news.country.iso3, true);
        } else if (news.news.size() > 0) {
            open = Open.countryWithNews(news.country.name, news.country.iso3, true, news.news.get(0).getNewsUrl(), String.valueOf(news.news.get(0).id));
        } else {
            open = Open.newsDetail("", String.valueOf(0));
        }
    }

    @Override
    public Class getActivity() {
        return open.activity;
    }

    @Override
    public Bundle getBundle() {
        return open.bundle;
    }

    @Override
    public int getId() {
        // A fresh random id in 0 to 999999 on each call, so news notifications do not replace each
        // other unless the ids match.
        Random rand = new Random();
        return rand.nextInt(1000000);
    }

    @Override
    public String getTag() {
        return "NEWS";
    }
}
