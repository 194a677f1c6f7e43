/*
 * Shows a banner image above three tabs of market-link grids, and each tab hosts an
 * FXGridLayoutFragment that gets a "type" argument. onCreateView builds the tab host and the
 * banner. The tab-change listener swaps the banner and stores the tab id in tabId, which lets
 * onConfigurationChanged restore the matching image. As a ParallaxParent, the fragment gets scroll
 * positions through onScroll, which moves the banner and the tab strip and records the banner
 * offset for getTopOffset. On every resume, a hosting activity that implements
 * OnFxLinksFragmentAttached is handed this fragment.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;

public class FxLinksFragment extends Fragment implements ParallaxParent {
	private static final String TAG = "FxLinksFragment";
	private View view;
	/**
	 * Id of the tab whose banner is shown. It starts at "devisen" to match the first tab added in
	 * onCreateView and the banner set there.
	 */
	private String tabId = "devisen";
	public interface OnFxLinksFragmentAttached {
		void onFxLinksAttached(FxLinksFragment fxLinksFragment);
	}
	/**
	 * The keys are the tab ids given to specFor, so images.get(id) in the tab listener finds a
	 * drawable for each of the three tabs.
	 */
	private static Map<String, Integer> images = ImmutableMap.<String, Integer>of(
			"devisen", R.drawable.devisen,
			"interestRate", R.drawable.zinsen,
			"commodities", R.drawable.rohstoffe
	);

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, not only the first, so the activity is told again after
		// returning from the background.
		if (getActivity() instanceof OnFxLinksFragmentAttached) {
			((OnFxLinksFragmentAttached) getActivity()).onFxLinksAttached(this);
		}
	}

	private ImageView bannerView;
	private View stickView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_fx_links, null);

		bannerView = view.findViewById(R.id.fragment_header);
		bannerView.setImageResource(images.get("devisen"));
		stickView = view.findViewById(android.R.id.tabs);


		Bundle commoditiesArgs = new Bundle();
		commoditiesArgs.putString("type", "commodities");
		Bundle interestRateArgs = new Bundle();
		interestRateArgs.putString("type", "interestRate");
		// The "devisen" tab is given type "currencies". The tab id only selects the banner, while
		// the grid fragment reads the "type" argument.
		Bundle currenciesArgs = new Bundle();
		currenciesArgs.putString("type", "currencies");
		final FragmentTabHost host = view.findViewById(android.R.id.tabhost);
		// FragmentTabHost needs setup before any addTab. The child fragment manager nests the tab
		// fragments inside this fragment.
		host.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		host.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		host.getTabWidget().setDividerPadding(3);
		host.getTabWidget().setDividerDrawable(R.color.primaryWhite);
		host.addTab(specFor(host, "devisen", R.string.devisen), FXGridLayoutFragment.class, currenciesArgs);
		host.addTab(specFor(host, "interestRate", R.string.interesetRate), FXGridLayoutFragment.class, interestRateArgs);
		host.addTab(specFor(host, "commodities", R.string.commodities), FXGridLayoutFragment.class, commoditiesArgs);
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String id) {

				bannerView.setImageResource(images.get(id));
				FxLinksFragment.this.tabId = id;

			}
		});
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the banner for the remembered tab after a configuration change, using tabId
		// rather than assuming the first tab.
		bannerView.setImageResource(images.get(tabId));
	}

	public String getTitle() {
		return SifkaResources.getContext().getResources().getString(R.string.fxlinks);
	}

	/**
	 * Builds a tab spec whose indicator is the custom overlay view from createTabView, and whose
	 * id becomes the key used by the tab-change listener.
	 */
	private TabHost.TabSpec specFor(TabHost host, String id, int title) {
		View indicator = createTabView(host.getContext(), title);

		return(host.newTabSpec(id).setIndicator(indicator));
	}

	private View createTabView(Context context, int title) {
		final View view = LayoutInflater.from(context).inflate(R.layout.tab_image_overlay, null);
		final TextView text = view.findViewById(R.id.text);
		text.setText(title);
		return(view);
	}

	private int section;

	@Override
	public int getSection() {
		return section;
	}

	@Override
	public void setSection(int section) {
		this.section = section;
	}

	private int topOffset;

	@Override
	public int getTopOffset() {
		return topOffset;
	}

	@Override
	public void onScroll(int scrollY, int scrollTabY) {
		// When both positions are equal the call does nothing: the views stay where they are and
		// topOffset keeps its old value. For example, onScroll(-40, 120) puts the banner at y -40
		// and the tab strip at y 120, then stores -40.
		if(scrollTabY == scrollY) return;
		bannerView.setY(scrollY);
		stickView.setY(scrollTabY);

		this.topOffset = scrollY;
	}
}
