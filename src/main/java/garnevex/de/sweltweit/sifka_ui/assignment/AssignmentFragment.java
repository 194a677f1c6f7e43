/*
 * Shows a searchable list from which the user picks a Garnevex entry or, after switching modes, a
 * leasing entry. Every edit or Done key press in the search field sends the current text, the mode
 * flag and the view model to App.filterSparkassen. The view model then reports table changes,
 * which refresh the ListAdapter, and load states, which switch the loading and error views. A
 * tapped row's action goes through ActionPerformManager, and then the keyboard is hidden. The mode
 * flag is kept in this fragment, in the view model and in App, and each toggle button sets all
 * three together.
 */
package garnevex.de.sweltweit.sifka_ui.assignment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.cell_action.SelectGarnevex;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.base_ui.ListAdapter;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.assignment.AssignmentViewModel;
import garnevex.de.sweltweit.sifka_ui.action_perform.ActionPerformManager;
import garnevex.de.sweltweit.sifka_ui.action_perform.PerformGarnevexSelect;

/**
 * Search screen for assigning a Garnevex or a leasing entry. It owns its view model and uses a
 * toggle to switch between the two search modes.
 */
public class AssignmentFragment extends Fragment {
  private static final String TAG = "AssignmentFragment";
  /**
   * Created once in the constructor, so the state observer registered there and the adapter built
   * later both use the same model.
   */
  private AssignmentViewModel viewModel;
  private final ActionPerformManager performer = new ActionPerformManager();
  private TextView errorTextView;
  private ImageView loadingView;
  /**
   * Starts in Garnevex mode; only the two toggle buttons change it, and search reads it on every
   * call.
   */
  private boolean searchLeasing = false;

  private TextWatcher textWatcher=new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
      // Fires on every edit, so each typed or deleted character starts one filter call with the
      // whole field text.
      search(s.toString());
    }
  };

  public AssignmentFragment() {
    viewModel = new AssignmentViewModel();

    // Forward view state changes of the logic layer to the UI while attached
    viewModel.viewStateChanges.setStateObserver((StateChanges.LoadStateObserver<ViewState>) (state, message, throwable) -> {
      // errorTextView and loadingView are only assigned in onCreateView, so updates that arrive
      // while the fragment is detached are dropped instead of touching views that may not exist.
      if (this.getContext() == null) {
        return;
      }
      updateState(state, message, throwable);
    });

    // Only SelectGarnevex actions have a handler here.
    performer.put(SelectGarnevex.class, new PerformGarnevexSelect());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_assignment, container, false);

    EditText search = view.findViewById(R.id.searchField);
    search.addTextChangedListener(textWatcher);
    // Done repeats the search the watcher already ran for the same text; returning false leaves
    // the editor's default Done handling in place.
    search.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        search(v.getText().toString());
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
          // The list position indexes the view model's cells, which are the same data the adapter
          // renders, so the tapped row and its action match.
          CellInterface ci = viewModel.cellAtPosition(position);
          performer.run(ci.getAction());
          hideKeyboard();
        });

    errorTextView = view.findViewById(R.id.errorTextView);
    // The error text stays visible until the first state update, because updateState hides both
    // views before showing the right one.
    errorTextView.setVisibility(View.VISIBLE);
    loadingView = view.findViewById(R.id.loadingView);
    loadingView.setVisibility(View.INVISIBLE);

    // Init OnTableChangeListener, be after things like adapter are initialized.
    viewModel.setOnTableViewChange(adapter::notifyDataSetChanged);

    ImageView indicatorGarnevex = view.findViewById(R.id.indicatorGarnevex);
    ImageView indicatorLeasing = view.findViewById(R.id.indicatorLeasing);

    Button buttonGarnevex = view.findViewById(R.id.btnGarnevex);
    Button buttonLeasing = view.findViewById(R.id.btnLeasing);

    // Switching to Garnevex mode updates the flag, hint, indicators and colours, the view model
    // and the App-wide flag, empties the list, and then reruns the current text in the new mode.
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
      // Replacing the cells with an empty array removes the old mode's results before the new
      // search fills the list.
      viewModel.setCells(new ArrayList<Cell>().toArray(new Cell[0]));
      search(search.getText().toString());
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
      search(search.getText().toString());
    });

    return view;
  }

  private void search(String key) {
    // The second argument is false here, while AssignmentSelectFragment passes true for the same
    // call.
    App.getInstance().filterSparkassen(key,
            false, viewModel, searchLeasing);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Reports the screen with the view model's tracking name and this class's full name.
    App.getInstance().analytics.trackScreen(getActivity(), viewModel.getTrackingName(),
        this.getClass().getName());
  }

  /**
   * a help methode to hide Keyboard
   */
  private void hideKeyboard() {
    // getActivity() must not be null; this is only called from item clicks, which happen while the
    // fragment is attached.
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

  private void updateState(ViewState state, String message, Throwable throwable) {
    // Both views are reset first, so at most one is shown afterwards; states other than LOADING
    // and ERROR leave both hidden.
    errorTextView.setVisibility(View.INVISIBLE);
    loadingView.setVisibility(View.INVISIBLE);
    switch (state) {
      case LOADING:
        loadingView.setVisibility(View.VISIBLE);
        // The loading view's background has to be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();
        break;
      case ERROR:
        errorTextView.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }
}
