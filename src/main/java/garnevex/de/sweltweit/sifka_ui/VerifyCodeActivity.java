/*
 * Screen that validates a code arriving in the launching intent's data URI and then hands over to
 * the app's launcher activity. onResume feeds the code parameter to VerifyCodeViewModel and starts
 * validation. The model's upload state observer shows its help text and swaps the activity
 * indicator and the continue button. The continue button looks up the launch intent for the app
 * package, shows and starts the animated indicator, launches that activity and finishes this
 * screen, or reports in the text view when no launch intent exists.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.StateChanges;
import garnevex.de.sweltweit.base_logic.UploadState;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.verify_code.VerifyCodeViewModel;

public class VerifyCodeActivity extends AppCompatActivity {
    private static final String TAG = "VerifyCodeActivity";

    private final VerifyCodeViewModel viewModel = new VerifyCodeViewModel();
    private boolean mainActivityStarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When App reports no setup, its state is cleared and this activity is given as context to
        // the client singleton and to App, all before super.onCreate runs.
        mainActivityStarted = App.isSetup();
        if(!mainActivityStarted) {
            App.clear();
            MyClient.getInstance().setupContext(this);
            App.setContext(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        final TextView textView = findViewById(R.id.main_text);
        final ImageView activityView = findViewById(R.id.activity_indicator);

        final Button button = findViewById(R.id.continue_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "garnevex.de.sweltweit";
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    button.setVisibility(View.GONE);
                    activityView.setVisibility(View.VISIBLE);
                    // Called from the click handler, which already runs on the UI thread, so
                    // runOnUiThread executes each runnable at once and in order: the indicator
                    // animation starts, then the launch happens.
                    VerifyCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) activityView.getBackground()).start();
                        }
                    });
                    VerifyCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // REORDER_TO_FRONT brings an already running instance of the target
                            // activity forward instead of stacking a new one; finish then removes
                            // this screen from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    textView.setText("Activity " + packageName + " not found");
                }
            }
        });

        viewModel.uploadState.setStateObserver(new StateChanges.LoadStateObserver<UploadState>() {
            @Override
            public void onStateChange(UploadState newState, String helpText, Throwable throwable) {
                textView.setText(helpText);

                // ERROR and SUCCESS both restore the button and hide the indicator; LOADING does
                // the reverse. Any other state only updates the text.
                switch (newState) {
                    case ERROR:
                    case SUCCESS:
                        button.setVisibility(View.VISIBLE);
                        activityView.setVisibility(View.GONE);
                        break;
                    case LOADING:
                        activityView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        break;
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Werte auslesen, sofern vorhanden
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            viewModel.setCode(uri.getQueryParameter("code"));
            viewModel.validation();
        }
    }
}
