/*
 * Shows an assignment selection list whose view model App builds from the fragment arguments when
 * the view is created. The search field, the Done key and the Garnevex/leasing toggle buttons pass
 * the current text and mode to App.filterSparkassen. The view model refreshes the ListAdapter
 * through its table-change callback. Tapped rows send their action through ActionPerformManager,
 * which here has handlers for forced selection, changing, finishing and multi actions. getTitle
 * and onResume read the view model, so they depend on onCreateView having run first.
 */
package garnevex.de.sweltweit.sifka_ui.assignment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.Cell;
import garnevex.de.sweltweit.base_logic.CellInterface;
import garnevex.de.sweltweit.base_logic.TableViewModel;
import garnevex.de.sweltweit.base_logic.cell_action.ChangeGarnevex;
import garnevex.de.sweltweit.base_logic.cell_action.FinishActivity;
import garnevex.de.sweltweit.base_logic.cell_action.MultiAction;
import garnevex.de.sweltweit.base_logic.cell_action.SelectGarnevex;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.assignment.AssignmentViewModelInterface;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformChangeGarnevex;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformFinishFragmentActivity;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformForcedGarnevexSelect;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformMultiAction;

/**
 * The two bounds let one view model object serve both the ListAdapter and the assignment-specific
 * calls made in this class.
 */
public class AssignmentSelectFragment<T extends TableViewModel & AssignmentViewModelInterface> extends Fragment {

  /**
   * Null until onCreateView loads it from the fragment arguments.
   */
  private T viewModel;
  private final ActionPerformManager performer = new ActionPerformManager();
  /**
   * Starts in Garnevex mode; only the toggle buttons change it, and startSearch reads it.
   */
  private boolean searchLeasing = false;

  private TextWatcher textWatcher=new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
      // Runs on every edit, so each change to the field starts one filter call with the full text.
      startSearch(s.toString());
    }
  };

  public AssignmentSelectFragment() {
    performer.put(SelectGarnevex.class, new PerformForcedGarnevexSelect());
    performer.put(ChangeGarnevex.class, new PerformChangeGarnevex());
    // The finish handler is given this fragment instance.
    performer.put(FinishActivity.class, new PerformFinishFragmentActivity(this));
    // The multi-action handler is given this same manager instance, which holds all four handlers
    // registered here.
    performer.put(MultiAction.class, new PerformMultiAction(performer));

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // A new model is loaded each time the view is created, replacing any earlier one; the adapter
    // and change callback below are bound to this new model.
    viewModel = App.getInstance().loadAssignmentViewModel(this.getArguments());

    // Runs on the new model before the layout, adapter and table-change callback are set up.
    App.getInstance().participatingSparkassen(viewModel);

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_assignment_select, container, false);
    TextView introText = view.findViewById(R.id.intro_text);
    introText.setText(viewModel.getIntroText());
    EditText search = view.findViewById(R.id.searchField);
    search.addTextChangedListener(textWatcher);
    search.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        // Done repeats the search the watcher already ran; returning false keeps the editor's
        // default Done handling.
        startSearch(v.getText().toString());
      }
      return false;
    });

    // set up list view
    ListView listView = view.findViewById(R.id.listview);
    // set up the adapter
    ListAdapter adapter = new ListAdapter(getActivity(),
        viewModel);
    listView.setAdapter(adapter);
    listView.setDivider(null);
    // perform the action of a clicked item
    listView.setOnItemClickListener(
        (parent, itemView, position, id) -> {
          // The position indexes the view model's cells, the same data the adapter shows.
          CellInterface ci = viewModel.cellAtPosition(position);
          performer.run(ci.getAction());
          hideKeyboard();
        });

    // Init OnTableChangeListener, be after things like adapter are initialized.
    viewModel.setOnTableViewChange(adapter::notifyDataSetChanged);

    ImageView indicatorGarnevex = view.findViewById(R.id.indicatorGarnevex);
    ImageView indicatorLeasing = view.findViewById(R.id.indicatorLeasing);

    Button buttonGarnevex = view.findViewById(R.id.btnGarnevex);
    Button buttonLeasing = view.findViewById(R.id.btnLeasing);

    // Switching to Garnevex mode updates the flag, hint, indicators and colours, the view model
    // and the App-wide flag, clears the list, and then reruns the current text in the new mode.
    buttonGarnevex.setOnClickListener(v -> {
      searchLeasing = false;
      search.setHint(R.string.assignment_placeholder);
      indicatorLeasing.setVisibility(View.INVISIBLE);
      indicatorGarnevex.setVisibility(View.VISIBLE);
      buttonGarnevex.setTextColor(Color.RED);
      buttonGarnevex.setBackgroundColor(Color.WHITE);
      buttonLeasing.setTextColor(Color.parseColor("#434343"));
      buttonLeasing.setBackgroundColor(Color.parseColor("#9A9A9A"));
      viewModel.setIsLeasing(false);
      App.getInstance().isLeasing=false;
      // Emptying the cells removes the old mode's results before the new search fills the list.
      viewModel.setCells(new ArrayList<Cell>().toArray(new Cell[0]));
      startSearch(search.getText().toString());
    });

    buttonLeasing.setOnClickListener(v -> {
      searchLeasing = true;
      search.setHint(R.string.assignment_placeholder_leasing);
      indicatorLeasing.setVisibility(View.VISIBLE);
      indicatorGarnevex.setVisibility(View.INVISIBLE);
      buttonGarnevex.setTextColor(Color.parseColor("#434343"));
      buttonGarnevex.setBackgroundColor(Color.parseColor("#9A9A9A"));
      buttonLeasing.setTextColor(Color.RED);
      buttonLeasing.setBackgroundColor(Color.WHITE);
      viewModel.setIsLeasing(true);
      App.getInstance().isLeasing = true;
      viewModel.setCells(new ArrayList<Cell>().toArray(new Cell[0]));
      startSearch(search.getText().toString());
    });

    return view;
  }

  private void startSearch(String key) {
    // Passes true as the second argument, while AssignmentFragment passes false.
    App.getInstance().filterSparkassen(key,
            true, viewModel, searchLeasing);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // onResume runs after onCreateView in the fragment lifecycle, so viewModel is set by the time
    // it is read here.
    App.getInstance().analytics.trackScreen(getActivity(), viewModel.getTrackingName(),
        this.getClass().getName());
  }

  /**
   * gives a title for this view
   *
   * @return the title of the view model
   */

  public String getTitle() {
    // Throws if called before onCreateView, because viewModel is still null then.
    return viewModel.getTitle();
  }

  /**
   * a help methode to hide Keyboard
   */
  private void hideKeyboard() {
    // getActivity() must not be null; this is only called from item clicks while the fragment is
    // attached.
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    View view = getActivity().getCurrentFocus();
    // Without a focused view there is no window token, so there is nothing to hide.
    if (view == null) {
      return;
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
