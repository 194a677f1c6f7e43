/*
 * Builds a home-screen row with two tabs, news and events, that share one ViewPager, a page
 * indicator and a "more" button. decorateRow wires the touch listeners, and setPagerState swaps in
 * the chosen list through switchPagerInView and restyles the tabs through configureTabs.
 * currentList and currentMoreAction hold the active tab's data, and the tap handler and the button
 * read them. pageState keeps each list's last page, so a switch back to a tab restores its
 * position. Tab changes are written into the shared tabState, so a later decorateRow reopens the
 * same tab.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.base_logic.cell_action.CellAction;
import garnevex.de.sweltweit.sifka_logic.home.HomeViewState;
import garnevex.de.sweltweit.sifka_logic.home.list.HomePagerContentInterface;
import garnevex.de.sweltweit.sifka_ui.views.PaginationView;

public class NewsEventPagerAdapter implements ViewAdapter
{
    /**
     * Last selected page per list, keyed by the list object through its equals/hashCode;
     * switchPagerInView reads it and onPageSelected writes it.
     */
    private final HashMap<List<HomePagerContentInterface>, Integer> pageState = new HashMap<>();
    private final List<HomePagerContentInterface> news;
    private final List<HomePagerContentInterface> events;
    private final CellAction moreNewsAction;
    private final CellAction moreEventsAction;
    private final TableViewModel.OnActionSelected onActionSelected;
    /**
     * Shared with the caller; tab listeners overwrite selectedTab with 0 for news or 1 for events.
     */
    private HomeViewState.TabState tabState;
    /**
     * Set only by switchPagerInView; null until decorateRow has run once.
     */
    private List<HomePagerContentInterface> currentList;
    private CellAction currentMoreAction;
    private ViewBackgroundState eventState;
    private ViewBackgroundState newsState;
    private static final String TAG = "NewsEventPagerAdapter";

    public NewsEventPagerAdapter(List<HomePagerContentInterface> news, List<HomePagerContentInterface> events, CellAction moreNewsAction, CellAction moreEventsAction, HomeViewState.TabState tabState, TableViewModel.OnActionSelected onActionSelected)
    {
        this.news = news;
        this.events = events;

        this.moreNewsAction = moreNewsAction;
        this.moreEventsAction = moreEventsAction;

        this.onActionSelected = onActionSelected;
        this.tabState = tabState;

        // Arguments are news tab, event tab, then whole-row background; in each state the selected
        // tab gets a transparent background.
        eventState = new ViewBackgroundState(R.drawable.world_bg, android.R.color.transparent,R.drawable.clock_bg_white);
        newsState = new ViewBackgroundState(android.R.color.transparent, R.drawable.clock_bg, R.drawable.world_bg_white);

        // Seeds both lists with page 0, because switchPagerInView unboxes pageState.get(...) to
        // int and a missing entry would give null.
        updateState(news, 0);
        updateState(events, 0);
    }

    @Override
    public void decorateRow(final Context context, final View view)
    {
        final ViewPager pager = view.findViewById(R.id.viewPager);
        final PaginationView paginationView = view.findViewById(R.id.paginationView);
        View newsTab = view.findViewById(R.id.news_tab);
        View eventTab = view.findViewById(R.id.event_tab);

        // Restores whichever tab tabState names, so a recycled or redrawn row opens on the last
        // chosen tab.
        setPagerState(tabIndexToString(tabState.selectedTab), view, context);

        // OnTouchUpListener consumes the whole gesture and switches only on finger-up.
        newsTab.setOnTouchListener(new OnTouchUpListener()
        {
            @Override
            void onTabChanged()
            {
                setPagerState("news", view, context);
                tabState.selectedTab = 0;
            }
        });

        eventTab.setOnTouchListener(new OnTouchUpListener()
        {
            @Override
            void onTabChanged()
            {
                setPagerState("events", view, context);
                tabState.selectedTab = 1;
            }
        });

        // Only page selection matters: it moves the indicator and remembers the page for the list
        // shown at that moment.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                paginationView.setCurrentPage(position);
                updateState(currentList, position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // PagerTouchUpListener returns false, so swipes still reach the pager; onTap fires only
        // for a touch that never moved more than 10 pixels.
        pager.setOnTouchListener(new PagerTouchUpListener()
        {
            @Override
            void onTap()
            {
                // currentList is whichever list setPagerState installed last. The item index comes
                // from the live pager. An empty list has no page to open.
                if(currentList.isEmpty())
                {
                    return;
                }
                HomePagerContentInterface hpci = currentList.get(pager.getCurrentItem());

                if(onActionSelected != null)
                {
                    onActionSelected.actionSelected(hpci.getAction());
                }
            }
        });

        // Opens the "show all" action of the active tab, which switchPagerInView stored in
        // currentMoreAction.
        view.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onActionSelected != null)
                {
                    onActionSelected.actionSelected(currentMoreAction);
                }
            }
        });
    }

    /**
     * Only "news" selects the news list; any other string falls through to events.
     */
    private void setPagerState(String pager, View view, Context context)
    {
        Button button = view.findViewById(R.id.action_button);

        if(pager.equals("news"))
        {
            button.setText("Alle News");
            switchPagerInView(view, news, moreNewsAction, context);
            configureTabs(view, newsState);
        }
        else
        {
            button.setText("Alle Termine");
            switchPagerInView(view, events, moreEventsAction, context);
            configureTabs(view, eventState);
        }
    }

    /**
     * Applies one ViewBackgroundState to both tab views and to the row itself.
     */
    private void configureTabs(View parentView, ViewBackgroundState state)
    {
        View newsTab = parentView.findViewById(R.id.news_tab);
        View eventTab = parentView.findViewById(R.id.event_tab);

        eventTab.setBackgroundResource(state.eventBg);
        newsTab.setBackgroundResource(state.newsBg);
        parentView.setBackgroundResource(state.viewBg);
    }

    private void updateState(List<HomePagerContentInterface> list, int currentItem)
    {
        pageState.put(list, currentItem);
    }

    /**
     * Installs a fresh ViewPagerAdapter for the list and jumps the pager and indicator to that
     * list's saved page.
     */
    private void switchPagerInView(View parentView, List<HomePagerContentInterface> list, CellAction moreAction, Context context)
    {
        final ViewPager pager = parentView.findViewById(R.id.viewPager);
        PaginationView paginationView = parentView.findViewById(R.id.paginationView);
        // Assigned before the adapter is set, so listeners that fire from now on see the new list
        // and action.
        currentList = list;
        currentMoreAction = moreAction;

        pager.setAdapter(new ViewPagerAdapter(currentList, context));

        // Example: leaving events on page 2 stored 2 under the events list, so returning here
        // restores page 2.
        int currentItem = pageState.get(currentList);

        pager.setCurrentItem(currentItem);
        paginationView.setCurrentPage(currentItem);

    }

    /**
     * 0 maps to news; every other index, including out-of-range ones, maps to events.
     */
    private String tabIndexToString(int index)
    {
        if(index == 0)
        {
            return "news";
        }
        else
        {
            return "events";
        }
    }

    abstract class OnTouchUpListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                onTabChanged();
            }

            // Returning true consumes the down event too, which is what lets this listener receive
            // the matching up event.
            return true;
        }

        abstract void onTabChanged();
    }

    /**
     * Tells a tap from a drag: a gesture counts as moved once the finger gets more than 10 pixels
     * from its down position.
     */
    abstract class PagerTouchUpListener implements View.OnTouchListener
    {
        private boolean wasMoved;
        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    wasMoved = false;
                    startX = event.getX();
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float destinationX = event.getX();
                    float destinationY = event.getY();

                    float deltaX = destinationX - startX;
                    float deltaY = destinationY - startY;

                    // Straight-line distance; example: dx 6 and dy 8 give exactly 10, which is not
                    // above the limit, so it still counts as a tap.
                    double deltaTotal = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

                    if(deltaTotal > 10.0)
                    {
                        wasMoved = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (!wasMoved)
                    {
                        onTap();
                    }
                    break;
            }

            return false;
        }

        abstract void onTap();
    }

    /**
     * Drawable resource ids for one tab selection, used by configureTabs.
     */
    private class ViewBackgroundState
    {
        @DrawableRes
        private final int newsBg;
        @DrawableRes
        private final int eventBg;
        @DrawableRes
        private final int viewBg;

        private ViewBackgroundState(int newsBg, int eventBg, int viewBg)
        {
            this.newsBg = newsBg;
            this.eventBg = eventBg;
            this.viewBg = viewBg;
        }
    }

    /**
     * Builds one page per list entry showing its date, country and title.
     */
    class ViewPagerAdapter extends PagerAdapter
    {
        private final List<HomePagerContentInterface> list;
        private final LayoutInflater inflater;

        ViewPagerAdapter(List<HomePagerContentInterface> list, Context context)
        {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            HomePagerContentInterface hpci = list.get(position);
            // Inflated without a parent and then attached to the container by hand, which
            // destroyItem undoes.
            View page = inflater.inflate(R.layout.news_event_page_content, null);

            ((TextView) page.findViewById(R.id.date)).setText(hpci.getDate());
            ((TextView) page.findViewById(R.id.country)).setText("  -  " + hpci.getCountry());
            ((TextView) page.findViewById(R.id.title)).setText(hpci.getTitle());

            container.addView(page);
            return page;
        }
    }
}
