/*
 * Runs a currency calculator screen that turns key presses into messages for a
 * CurrencyCalculatorViewModel and redraws itself from the state the view model reports.
 * onCreateView restores the two saved currency codes, inflates the keypad, and swaps two
 * placeholder views for ConverterDisplay instances. onViewCreated then registers the observer that
 * updates the displays, the operator colours and the quote text. Tapping a display opens a
 * currency list for a result, and the chosen code is stored in the activity's preferences and sent
 * to the view model. Orientation changes rearrange the root layout between side-by-side and
 * stacked.
 */
package garnevex.de.sweltweit.sifka_ui.converter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.base_logic.cell_action.Open;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.currency_calculator.CurrencyCalculatorViewModel;
import garnevex.de.sweltweit.support.ActivityHelper;
import garnevex.de.sweltweit.support.TextHelper;

public class CalculatorFragment extends Fragment {
    private static final String TAG = "CalculatorFragment";
    /**
     * The request codes tell onActivityResult which display started the currency list; the
     * matching keys are used by both saving and loading, so a stored choice is read back under the
     * same key.
     */
    private static int FROM_CURRENCY_SELECT = 10;
    private static String FROM_CURRENCY_SELECT_KEY = "FROM_CURRENCY_SELECT_KEY";
    private static int TO_CURRENCY_SELECT = 11;
    private static String TO_CURRENCY_SELECT_KEY = "TO_CURRENCY_SELECT_KEY ";


    /**
     * Created by the field initializer when the fragment is constructed, so the view model exists
     * before any lifecycle callback runs.
     */
    private CurrencyCalculatorViewModel viewModel = App.getInstance().loadCurrencyCalculatorViewModel();
    private ConverterDisplay topDisplay;
    private ConverterDisplay bottomDisplay;
    private TextView quoteTextView;
    private TextView updatedTextView;
    private Button plusButton;
    private Button minusButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Runs before inflation so the view model has its starting currencies before the observer
        // is registered in onViewCreated; it needs getActivity(), which is set by the time
        // onCreateView runs.
        loadSelectedCountries();
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        ViewGroup outputParent = view.findViewById(R.id.converter_output);

        // Inflating against the parent without attaching gives the display proper layout params;
        // replaceView then puts it where the placeholder was.
        this.topDisplay = (ConverterDisplay) inflater.inflate(R.layout.converter_display, outputParent, false);
        replaceView(outputParent, R.id.top_currency_display_playceholder, this.topDisplay);
        // The top display selects the to-currency and the bottom display the from-currency, which
        // matches the keys that onActivityResult saves under.
        this.topDisplay.setOnClickListener(v -> showCurrencySelectActivity(TO_CURRENCY_SELECT));
        this.bottomDisplay = (ConverterDisplay) inflater.inflate(R.layout.converter_display, outputParent, false);
        replaceView(outputParent, R.id.bottom_currency_display_playceholder, this.bottomDisplay);
        this.bottomDisplay.setOnClickListener(v -> showCurrencySelectActivity(FROM_CURRENCY_SELECT));
        quoteTextView = view.findViewById(R.id.quoteText);
        updatedTextView = view.findViewById(R.id.updatedText);
        plusButton = view.findViewById(R.id.button_plus);
        minusButton = view.findViewById(R.id.button_minus);

        ((Button) view.findViewById(R.id.button_dot)).setText(TextHelper.getDecimalSeperator());

        // Each key gets its own listener carrying a fixed message, and a press simply forwards
        // that message to the view model.
        view.findViewById(R.id.button_1).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("1")));
        view.findViewById(R.id.button_2).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("2")));
        view.findViewById(R.id.button_3).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("3")));
        view.findViewById(R.id.button_4).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("4")));
        view.findViewById(R.id.button_5).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("5")));
        view.findViewById(R.id.button_6).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("6")));
        view.findViewById(R.id.button_7).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("7")));
        view.findViewById(R.id.button_8).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("8")));
        view.findViewById(R.id.button_9).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("9")));
        view.findViewById(R.id.button_0).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Number("0")));
        view.findViewById(R.id.button_dot).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Dot()));
        view.findViewById(R.id.button_back).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Del()));
        // The back key sends Del on a tap and DelAll on a long press; because the long-press
        // handler returns true, a long press does not also fire the tap.
        view.findViewById(R.id.button_back).setOnLongClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.DelAll()));
        minusButton.setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Minus()));
        plusButton.setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Plus()));
        view.findViewById(R.id.button_equal).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.Result()));
        view.findViewById(R.id.button_switch).setOnClickListener(new OnClickListener(this, new CurrencyCalculatorViewModel.SwitchCurrencies()));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // getView() is first non-null here, after onCreateView has returned, and updateOrientation
        // depends on it.
        updateOrientation(getResources().getConfiguration().orientation);
        viewModel.setObserver(
                (state) -> {
                    // The observer can fire after the fragment is detached, when getContext() is
                    // null and getResources() inside updateUI would throw, so the update is
                    // skipped.
                    if (getContext() != null) {
                        updateUI(state);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().analytics.trackScreen(this.getActivity(), "Waehrungsrechner", this.getClass().getName());
        // Both casts assume the host is an AppCompatActivity; any other host throws a
        // ClassCastException here.
        ActivityHelper.setTitle((AppCompatActivity) getActivity(), ((AppCompatActivity) getActivity()).getSupportActionBar(), SifkaResources.getStringById(R.string.calculator_long));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the host activity declares that it handles configuration
        // changes itself; otherwise the view is recreated and onViewCreated applies the
        // orientation.
        updateOrientation(newConfig.orientation);
    }

    private void send(CurrencyCalculatorViewModel.Message event) {
        viewModel.send(event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returning without data, as a cancelled selection does, leaves both the stored codes and
        // the view model unchanged.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String code = data.getExtras().getString("SELECTED_COUNTRY");
        // The request code chooses both the preference key and the message type, so each display
        // only changes its own side.
        if (requestCode == FROM_CURRENCY_SELECT) {
            saveSelectedCountry(FROM_CURRENCY_SELECT_KEY, code);
            viewModel.send(new CurrencyCalculatorViewModel.FromChangeCurrency(code));
        } else if (requestCode == TO_CURRENCY_SELECT) {
            saveSelectedCountry(TO_CURRENCY_SELECT_KEY, code);
            viewModel.send(new CurrencyCalculatorViewModel.ToChangeCurrency(code));
        }
    }

    private void updateUI(CurrencyCalculatorViewModel.CalculatorState state) {
        topDisplay.setValue(state.topValue);
        topDisplay.setCurrency(state.topCurrency);

        bottomDisplay.setValue(state.bottomValue);
        bottomDisplay.setCurrency(state.bottomCurrency);

        // The active operator key is tinted and the other is drawn in the normal text colour, so
        // both can be plain but not compared with any earlier state.
        int plusColor = state.plusSelected ? R.color.primaryTintColor : R.color.primaryTextColor;
        plusButton.setTextColor(getResources().getColor(plusColor));
        int minusColor = state.minusSelected ? R.color.primaryTintColor : R.color.primaryTextColor;
        minusButton.setTextColor(getResources().getColor(minusColor));

        quoteTextView.setText(state.quote);
        updatedTextView.setText(state.updated);
    }

    /**
     * Open.currencyList supplies the target activity class and its extras, and the request code
     * comes back unchanged in onActivityResult.
     */
    private void showCurrencySelectActivity(int requestCode) {
        Open open = Open.currencyList();
        Intent intent = new Intent(getContext(), open.activity);
        intent.putExtras(open.bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The placeholder must be a direct child of parent, because its index there is where the new
     * view is inserted; the new view keeps the layout params from its own inflation.
     */
    private void replaceView(ViewGroup parent, int viewToReplace, View newView) {
        View oldDisplay = parent.findViewById(viewToReplace);
        int oldViewIndex = parent.indexOfChild(oldDisplay);
        parent.removeViewAt(oldViewIndex);
        parent.addView(newView, oldViewIndex);
    }

    private void saveSelectedCountry(String key, String code) {
        // getPreferences uses a file private to the host activity, and commit writes synchronously
        // before returning.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, code);
        editor.commit();
    }

    private void loadSelectedCountries() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // With nothing saved, the to-side starts as "USA" and the from-side as "__euro".
        String toCode = preferences.getString(TO_CURRENCY_SELECT_KEY, "USA");
        String fromCode = preferences.getString(FROM_CURRENCY_SELECT_KEY, "__euro");
        viewModel.setInitialCountries(fromCode, toCode);
    }

    private void updateOrientation(int orientation) {
        // Landscape places output and keypad side by side with weights 1 and 1; portrait stacks
        // them with weights 2 and 1, so 300 px of spare height gives the output 200 px and the
        // keypad 100 px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) getView().findViewById(R.id.converter_root)).setOrientation(
                    LinearLayout.HORIZONTAL);
            getView().findViewById(R.id.converter_output).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1));
            getView().findViewById(R.id.buttonTableLayout).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1));
        } else {
            ((LinearLayout) getView().findViewById(R.id.converter_root)).setOrientation(
                    LinearLayout.VERTICAL);
            getView().findViewById(R.id.converter_output).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            2));
            getView().findViewById(R.id.buttonTableLayout).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1));
        }
    }

    /**
     * One class serves as both tap and long-press listener, and always sends its message through
     * the owning fragment's send.
     */
    class OnClickListener implements View.OnClickListener, View.OnLongClickListener {
        private final CalculatorFragment observer;
        private final CurrencyCalculatorViewModel.Message message;

        OnClickListener(CalculatorFragment observer, CurrencyCalculatorViewModel.Message message) {
            this.observer = observer;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            observer.send(this.message);
        }

        @Override
        public boolean onLongClick(View v) {
            observer.send(this.message);
            return true;
        }
    }
}
