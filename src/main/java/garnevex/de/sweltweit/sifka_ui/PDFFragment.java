/*
 * Shows the loading state of a PDF download and hands the finished file to an external PDF viewer.
 * onAttach gets the view model from App using the fragment arguments before onCreateView needs it.
 * A state observer updates the download behaviour on each change, and on NORMAL it opens the file
 * and finishes the host activity.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.view_state.ViewState;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.pdf.PDFDownloadViewModel;
import garnevex.de.sweltweit.sifka_ui.behaviour.DownloadBehaviourManager;

public class PDFFragment extends Fragment
{
    protected PDFDownloadViewModel viewModel;
    private FrameLayout view;
    private DownloadBehaviourManager behaviourManager;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Must run before onCreateView, which dereferences viewModel right away.
        loadViewModel();
        behaviourManager = new DownloadBehaviourManager(getActivity(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = (FrameLayout) inflater.inflate(R.layout.fragment_pdf, container, false);

        viewModel.viewStateChanges.setStateObserver(new StateChanges.LoadStateObserver<ViewState>() {
            @Override
            public void onStateChange(ViewState state, String message, Throwable error)
            {
                behaviourManager.updateBehaviour(state, view);

                if (state == ViewState.NORMAL)
                {
                    showPDF(viewModel.getContent());
                }
            }
        });

        // Applies the state at creation time so the view does not wait for the next change.
        behaviourManager.updateBehaviour(viewModel.viewStateChanges.getState(), view);

        return view;
    }

    protected void loadViewModel()
    {
        viewModel = App.getInstance().loadPDF(getArguments());
    }

    private void showPDF(File pdf)
    {
        // The observer can fire after the fragment is detached; without a context no URI can be
        // built.
        if (getContext() == null)
        {
            return;
        }

        // The authority is the app package name plus a fixed suffix, and FileProvider accepts it
        // only if it matches a provider declared in the manifest.
        Uri path = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".garnevex.de.sweltweit.provider", pdf);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The viewer needs this read grant to open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles PDFs, nothing starts and the host activity stays open.
        if(intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivity(intent);
            getActivity().finish();
        }
    }
}
