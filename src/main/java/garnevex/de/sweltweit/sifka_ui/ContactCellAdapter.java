/*
 * Binds a contact person view model to a contact row: five text fields, a remote photo loaded
 * through the shared Picasso instance, and a more button. A text field whose value is null or
 * empty is collapsed to zero height, so missing details take no space. Touches on the button go to
 * the inner OnTouchUpListener, which records an analytics click and calls the view model only when
 * the finger is lifted.
 */
package garnevex.de.sweltweit.sifka_ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garnevex.de.sweltweit.MyClient;
import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.base_logic.ViewAdapter;
import garnevex.de.sweltweit.sifka_logic.App;
import garnevex.de.sweltweit.sifka_logic.home.list.ContactPersonItemViewModelInterface;

public class ContactCellAdapter implements ViewAdapter {

    private static final String TAG = "ContactCellAdapter";

    /**
     * Protected so that subclasses can read the same contact when they add their own decoration
     * after this adapter's.
     */
    protected final ContactPersonItemViewModelInterface contact;

    public ContactCellAdapter(ContactPersonItemViewModelInterface contact) {
        this.contact = contact;
    }

    @Override
    public void decorateRow(Context context, View row) {

        TextView nameView = row.findViewById(R.id.name);
        nameView.setText(contact.getName());

        TextView garnevexNameView = row.findViewById(R.id.garnevex_name);
        garnevexNameView.setText(contact.getGarnevex());
        updateTextViewHeight(garnevexNameView, contact.getGarnevex());


        TextView departmentView = row.findViewById(R.id.department);
        departmentView.setText(contact.getDepartment());
        updateTextViewHeight(departmentView, contact.getDepartment());

        TextView positionView = row.findViewById(R.id.position);
        positionView.setText(contact.getPosition());
        updateTextViewHeight(positionView, contact.getPosition());

        TextView phoneView = row.findViewById(R.id.phonenumber);
        phoneView.setText(contact.getPhonenumber());
        updateTextViewHeight(phoneView, contact.getPhonenumber());

        TextView emailView = row.findViewById(R.id.email);
        emailView.setText(contact.getEmail());
        updateTextViewHeight(emailView, contact.getEmail());

        ImageView imageView = row.findViewById(R.id.contact_image);
        MyClient.getInstance().picasso.setIndicatorsEnabled(false);

        // Both dimensions are in pixels, not dp. centerInside then scales the photo to fit inside
        // this square without cropping.
        int sizePx = 182;

        MyClient.getInstance().picasso
                .load(contact.getImageURL())
                .resize(sizePx, sizePx)
                .centerInside()
                .into(imageView);

        Button button = row.findViewById(R.id.action_button);
        button.setOnTouchListener(new OnTouchUpListener() {
            @Override
            void onTouchUp() {
                App.getInstance().analytics.trackClick("Weitere_Ansprechpartner");
                contact.onMoreButtonPressed();
            }
        });
    }

    /**
     * Height is reset to WRAP_CONTENT before the empty check, so a view that an earlier call
     * collapsed shows again once it has text. The cast requires each of these text views to sit in
     * a RelativeLayout.
     */
    private void updateTextViewHeight(TextView view, String value) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (value == null || value.isEmpty()) {
            params.height = 0;
        }
        view.setLayoutParams(params);
    }


    abstract class OnTouchUpListener implements View.OnTouchListener
    {
        abstract void onTouchUp();

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                onTouchUp();
            }
            // Returning true for every event consumes the whole gesture. The button's own click
            // handling therefore does not run, and ACTION_UP is the only trigger.
            return true;
        }

    }
}
