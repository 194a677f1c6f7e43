/*
 * Dialog for editing one price alarm on a currency pair. newInstance packs the pair, bounds,
 * current quote, switch states, alarm id and hit timestamps into the fragment arguments, onAttach
 * reads them back, and onCreateView fills the form from them and wires the save button. Saving
 * shows a loading overlay and hands a field map to the App singleton, which replies through the
 * AlarmsService.AlarmLoadState callbacks here. Each callback hides the overlay and shows an alert
 * whose OK button also closes this dialog. An empty alarm id selects creation, any other id an
 * update.
 */
package garnevex.de.sweltweit.sifka_logic.fxlinks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.service_layer.alarms.AlarmsService;
import garnevex.de.sweltweit.sifka_logic.App;

public class AlarmDialog extends DialogFragment implements AlarmsService.AlarmLoadState {

    public static final String CURRENT = "current";
    public static final String CURRENCY_PAIR = "currencyPair";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String MIN_ACTIVATED = "minActivated";
    public static final String MAX_ACTIVATED = "maxActivated";
    public static final String ALARM_ID = "alarmId";
    public static final String HIT_MIN_DT = "hitmin";
    public static final String HIT_MAX_DT = "hitmax";

    /**
     * minActivated and maxActivated are unboxed by putBoolean, so both must be non-null. The hit
     * dates arrive max first, min second, and each is stored under its matching key.
     */
    public static AlarmDialog newInstance(
            String currencyPair,
            String min,
            String max,
            String current,
            Boolean minActivated,
            Boolean maxActivated,
            String alarmId,
            String hitMaxDate,
            String hitMinDate) {
        AlarmDialog fragment = new AlarmDialog();
        Bundle args = new Bundle();

        args.putString(CURRENCY_PAIR, currencyPair);
        args.putString(MIN, min);
        args.putString(MAX, max);
        args.putString(CURRENT, current);
        args.putBoolean(MIN_ACTIVATED, minActivated);
        args.putBoolean(MAX_ACTIVATED, maxActivated);
        args.putString(ALARM_ID, alarmId);
        args.putString(HIT_MIN_DT, hitMinDate);
        args.putString(HIT_MAX_DT, hitMaxDate);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captured in onAttach, before onCreateView runs, and read again by the save listener.
     */
    private Bundle arguments;
    /**
     * Overlay from the inflated layout; shown while a save is pending and hidden by each of the
     * three callbacks.
     */
    private RelativeLayout loading;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alarm, null, false);

        TextView header = view.findViewById(R.id.header);
        TextView current = view.findViewById(R.id.labelCurrent);
        EditText txtMin = view.findViewById(R.id.txtMin);
        EditText txtMax = view.findViewById(R.id.txtMax);

        Switch min = view.findViewById(R.id.switchMin);
        Switch max = view.findViewById(R.id.switchMax);

        loading = view.findViewById(R.id.loading);
        TextView hitMinText = view.findViewById(R.id.hitMin);
        TextView hitMaxText = view.findViewById(R.id.hitMax);

        if (arguments != null) {

            header.setText(arguments.getString(CURRENCY_PAIR));
            current.setText(arguments.getString(CURRENT));
            txtMin.setText(arguments.getString(MIN));
            txtMax.setText(arguments.getString(MAX));
            min.setChecked(arguments.getBoolean(MIN_ACTIVATED));
            max.setChecked(arguments.getBoolean(MAX_ACTIVATED));

            // Both hit labels start hidden and become visible only when their timestamp is
            // non-empty and parses.
            hitMinText.setVisibility(View.GONE);
            hitMaxText.setVisibility(View.GONE);
            // Hit timestamps are read as UTC in a fixed pattern with a literal Z, while the two
            // display formats below use the device's default time zone and locale, so the shown
            // day and time are local.
            DateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            formatFull.setTimeZone(TimeZone.getTimeZone("UTC"));

            DateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            DateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

            Date parsedDate;
            if (arguments.getString(HIT_MIN_DT) != null && !arguments.getString(HIT_MIN_DT).equals("")) {
                try {
                    parsedDate = formatFull.parse(arguments.getString(HIT_MIN_DT));

                    hitMinText.setVisibility(View.VISIBLE);
                    // German text stating that the lower limit was undercut on the formatted day
                    // at the formatted time.
                    hitMinText.setText("Ihre Untergrenze wurde unterschritten am " + formatDate.format(parsedDate) + " um " + formatTime.format(parsedDate));
                } catch (ParseException e) {
                    // A malformed timestamp is only logged; its label stays hidden.
                    e.printStackTrace();
                }
            }

            if (arguments.getString(HIT_MAX_DT) != null && !arguments.getString(HIT_MAX_DT).equals("")) {

                try {
                    parsedDate = formatFull.parse(arguments.getString(HIT_MAX_DT));

                    hitMaxText.setVisibility(View.VISIBLE);
                    // Same as the lower limit, for the upper limit having been exceeded.
                    hitMaxText.setText("Ihre Obergrenze wurde überschritten am " + formatDate.format(parsedDate) + " um " + formatTime.format(parsedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // Decimal commas typed by the user become dots before saving, so "1,0850" is sent as
        // "1.0850"; the current switch states and the id from the arguments go along.
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            saveAlarm(arguments.getString(CURRENCY_PAIR), getString(txtMin).replace(",", "."), getString(txtMax).replace(",", "."), min.isChecked(), max.isChecked(), arguments.getString(ALARM_ID));
        });

        return view;
    }

    /**
     * ImmutableMap.builder rejects null values, so the arguments must hold a currency pair when
     * creating; the built map is copied into a mutable HashMap for the App call, and passing this
     * as callback routes the reply back to this fragment.
     */
    private void saveAlarm(String currencyPair, String min, String max, Boolean minActive, Boolean maxActive, String alarmId) {
        loading.setVisibility(View.VISIBLE);
        // alarmId must be non-null; the empty string is the marker for a new alarm.
        if (alarmId.equals("")) {

            HashMap<String, Object> alarm = Maps.newHashMap(ImmutableMap.<String, Object>builder()
                    .put("currencyPair", currencyPair)
                    .put("max", max)
                    .put("min", min)
                    .put("minActive", minActive)
                    .put("maxActive", maxActive).build());

            App.getInstance().createAlarm(alarm, this);
        } else {
            // Updates leave out the currency pair and address the alarm by its id instead.
            HashMap<String, Object> alarm = Maps.newHashMap(ImmutableMap.<String, Object>builder()
                    .put("max", max)
                    .put("min", min)
                    .put("minActive", minActive)
                    .put("maxActive", maxActive).build());

            App.getInstance().updateAlarm(alarm, alarmId, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private static String getString(EditText text) {
        return text.getText().toString();
    }

    @Override
    public void createdSuccessfully() {
        loading.setVisibility(View.GONE);

        createDialog("Kurswecker wurde erfolgreich gespeichert.").show();
    }

    @Override
    public void error(String msg) {
        loading.setVisibility(View.GONE);

        createDialog(msg).show();
    }

    @Override
    public void updatedSuccessfully() {
        loading.setVisibility(View.GONE);

        createDialog("Kurswecker wurde erfolgreich aktualisiert.").show();
    }

    /**
     * The alert closes itself on OK; the handler also dismisses this fragment's dialog, so
     * confirming any result closes the alarm form as well.
     */
    public AlertDialog createDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Hinweis");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", (dialog, id) -> {
            getDialog().dismiss();
        });
        return builder.create();
    }
}
