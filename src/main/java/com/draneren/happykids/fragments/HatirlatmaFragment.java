/*
 * Shows reminder panels, each with an on/off switch, and a picker overlay that they share for
 * choosing how often a reminder repeats. Clicking a panel records which panel is being edited by
 * deriving its "_aralik", "_switch" and "_adi" resource names, then shows the overlay. The
 * overlay's close control cancels that reminder's earlier alarms, stores a new row through
 * SqliteOku and schedules it with AlarmManager. Switch events and the close handler trigger each
 * other, and the nereden flag stops switch changes made by the app from reopening the overlay. On
 * start, veriGetir restores each panel's label and switch from the database.
 */
package com.draneren.happykids.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draneren.happykids.R;
import com.draneren.happykids.models.AlarmReceiver;
import com.draneren.happykids.models.ComputedDate;
import com.draneren.happykids.models.EasyPickerView;
import com.draneren.happykids.models.HatirlatmaModel;
import com.draneren.happykids.utils.HatirlatContainer;
import com.draneren.happykids.utils.HatirlatUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements HatirlatContainer so it can pass itself to HatirlatUtil.hatirlatici, which can call
 * back aralik and formHtr.
 */
public class HatirlatmaFragment extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, HatirlatContainer {

    LinearLayout bebek_bezi, beslenme, ilac, sagma, uyku, sicaklik;
    Switch bebek_bezi_switch, beslenme_switch, ilac_switch, sagma_switch, uyku_switch, sicaklik_switch, switchAlani;
    /**
     * Full resource names of the panel being edited, set by onClick or onCheckedChanged. The close
     * handler reads them, so one of those must run before it.
     */
    String textViewAdi, switchAdi, txtAdi;
    String AlanAdi, nereden, aralikSaat;
    RelativeLayout HatCont;
    View zamanlayici;
    TextView hatirlaticiKapat, aralikAlani, AdAlani;
    EasyPickerView hatirlaticiPicker;
    /**
     * remindInterval is the picker index, which is also an index into intervalValues. sure is the
     * matching millisecond value and state is the 1/0 flag saved with the panel.
     */
    int remindInterval, panel_id, switch_id, ad_id, sure;
    boolean stt;
    SqliteOku sqliteOku;
    long startDate = -1;

    /**
     * Indexed by picker position, in step with R.array.array_hatirlat. setAlarm treats index 0 as
     * a one-shot alarm and uses every other entry as the repeat period in milliseconds.
     */
    public static final int[] intervalValues = new int[]{
            1471228928,
            3600000,  // every hour
            7200000,
            21600000,
            28800000,  // every 8 hours
            43200000,  // every 12 hours
            86400000,  // every day
    };

    int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hatirlatma);

        sqliteOku = new SqliteOku(this);

        HatCont = (RelativeLayout) findViewById(R.id.hatilatma_cont);
        bebek_bezi = (LinearLayout) findViewById(R.id.bebek_bezi);
        bebek_bezi_switch = (Switch) findViewById(R.id.bebek_bezi_switch);
        bebek_bezi.setOnClickListener(this);
        bebek_bezi_switch.setOnCheckedChangeListener(this);

        beslenme = (LinearLayout) findViewById(R.id.beslenme);
        beslenme_switch = (Switch) findViewById(R.id.beslenme_switch);
        beslenme.setOnClickListener(this);
        beslenme_switch.setOnCheckedChangeListener(this);

        ilac = (LinearLayout) findViewById(R.id.ilac);
        ilac_switch = (Switch) findViewById(R.id.ilac_switch);
        ilac.setOnClickListener(this);
        ilac_switch.setOnCheckedChangeListener(this);

        sagma = (LinearLayout) findViewById(R.id.sagma);
        sagma_switch = (Switch) findViewById(R.id.sagma_switch);
        sagma.setOnClickListener(this);
        sagma_switch.setOnCheckedChangeListener(this);

        uyku = (LinearLayout) findViewById(R.id.uyku);
        uyku_switch = (Switch) findViewById(R.id.uyku_switch);
        uyku.setOnClickListener(this);
        uyku_switch.setOnCheckedChangeListener(this);

        sicaklik = (LinearLayout) findViewById(R.id.sicaklik);
        sicaklik_switch = (Switch) findViewById(R.id.sicaklik_switch);
        sicaklik.setOnClickListener(this);
        sicaklik_switch.setOnCheckedChangeListener(this);

        // Each label's position must match the entry at the same index in intervalValues.
        final String[] hDataList = this.getResources().getStringArray(R.array.array_hatirlat);

        // The overlay is built once and reused. onClick moves it into HatCont each time a panel is
        // opened.
        zamanlayici = HatirlatUtil.hatirlatici(this.getApplicationContext(), this, this);
        hatirlaticiKapat = (TextView) zamanlayici.findViewById(R.id.hatirlatici_kapat);
        hatirlaticiPicker = (EasyPickerView) zamanlayici.findViewById(R.id.hatirlatPicker);

        ArrayList<String> aralikListesi = new ArrayList<String>();
        for (String s : hDataList) {
            aralikListesi.add(s);
        }

        hatirlaticiPicker.setDataList(aralikListesi);
        hatirlaticiPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                // curIndex indexes both aralikListesi and intervalValues. An index past
                // intervalValues throws.
                remindInterval = curIndex;
                aralikSaat = aralikListesi.get(curIndex);
                sure = intervalValues[curIndex];
            }
        });

        hatirlaticiKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves full names such as "pkg:id/uyku_aralik" to view ids of the panel being
                // edited.
                panel_id = getResources().getIdentifier(textViewAdi, "id", getPackageName());
                switch_id = getResources().getIdentifier(switchAdi, "id", getPackageName());
                ad_id = getResources().getIdentifier(txtAdi, "id", getPackageName());
                aralikAlani = (TextView) findViewById(panel_id);
                aralikAlani.setText(aralikSaat);

                switchAlani = (Switch) findViewById(switch_id);
                AlanAdi = ((TextView) findViewById(ad_id)).getText().toString();
                // The reminder's earlier alarms are cancelled and its rows stored as off, so that
                // only a newly chosen interval stays active and a boot does not set them again.
                SqliteOku hatirlatDb = SqliteOku.getInstance(HatirlatmaFragment.this);
                for (HatirlatmaModel model : hatirlatDb.getHatirlatmaModelList())
                    if (AlanAdi.equals(model.getName()))
                        disableAlarm(HatirlatmaFragment.this, model.getId());
                hatirlatDb.disableHatirlatmaModelItems(AlanAdi);
                // "Kapalı" is also the text onCheckedChanged assigns when a switch is turned off,
                // so both paths store the reminder as off.
                if (aralikSaat != null && aralikSaat.equals("Kapalı")) {
                    switchAlani.setChecked(false);
                    state = 0;
                } else {
                    state = 1;
                    stt = true;

                    HatirlatmaModel hatirlaticiModel = new HatirlatmaModel();
                    hatirlaticiModel.setName(AlanAdi);
                    hatirlaticiModel.setTime(startDate);
                    hatirlaticiModel.setInterval(remindInterval);
                    hatirlaticiModel.setState(stt);

                    SqliteOku db = SqliteOku.getInstance(HatirlatmaFragment.this);
                    // The new row id becomes the alarm id, so each pick creates a fresh alarm. Old
                    // ids were cancelled above.
                    long lastID = db.insertHatirlatmaModelItem(hatirlaticiModel);
                    Log.d("DB_ALARM", "last id" + lastID);
                    hatirlaticiModel.setId((int) lastID);

                    Calendar ci = Calendar.getInstance();
                    // advance the start time until it lies in the future
                    hatirlaticiModel.setNextCalculatedTime(hatirlaticiModel.getTime());
                    // Worked example: a start 5000 ms in the past with index 1 needs one step of
                    // 3600000, giving a time 3595000 ms ahead. If the picker never finished
                    // scrolling, remindInterval keeps its last value, starting at 0.
                    while (hatirlaticiModel.getNextCalculatedTime() < ci.getTimeInMillis()) {
                        hatirlaticiModel.setNextCalculatedTime(hatirlaticiModel.getNextCalculatedTime() + intervalValues[hatirlaticiModel.getInterval()]);
                    }

                    hatirlaticiModel.setTime(hatirlaticiModel.getNextCalculatedTime());
                    setAlarm(HatirlatmaFragment.this, hatirlaticiModel);
                    // Only a switch that is still off gets a checked event, which the flag
                    // keeps from opening the picker again.
                    if (!switchAlani.isChecked())
                        nereden = "tekrar";
                    switchAlani.setChecked(true);
                }

                // The row is keyed by the "_aralik" TextView id, which veriGetir later reads back
                // from column 0 to find the view.
                SqliteOku.getInstance(HatirlatmaFragment.this).UpdateHatirlat(panel_id, aralikSaat, sure, state);
                zamanlayici.setVisibility(View.GONE);
            }
        });


        veriGetir();
    }

    /**
     * Walks the HatCS cursor filled by hatirlatOku. Column 0 is the id of a panel's "_aralik"
     * TextView, column 1 is its label and column 3 is the 1/0 state.
     */
    public void veriGetir() {
        SqliteOku.getInstance(this).hatirlatOku();
        Cursor hatirCursor = SqliteOku.getInstance(this).HatCS;
        hatirCursor.moveToFirst();
        if (hatirCursor != null) {
            while (!hatirCursor.isAfterLast()) {

                int id = hatirCursor.getInt(0);
                String val = hatirCursor.getString(1);
                int state = hatirCursor.getInt(3);

                TextView txt = (TextView) findViewById(id);
                txt.setText(val);

                // Example: "pkg:id/uyku_aralik" becomes "pkg:id/uyku_switch", which is then
                // resolved to that panel's switch id.
                String switch_id = getResources().getResourceName(id).replace("_aralik", "") + "_switch";
                int switchID = getResources().getIdentifier(switch_id, "id", getPackageName());

                if (state == 1) {
                    // The flag is set before setChecked so that onCheckedChanged only clears it
                    // and does not open the picker.
                    nereden = "tekrar";
                    Switch AktifSwitch = (Switch) findViewById(switchID);
                    AktifSwitch.setChecked(true);
                }
                hatirCursor.moveToNext();
            }
            hatirCursor.close();
        }

    }

    /**
     * Rebuilds a PendingIntent with the same receiver and request code that setAlarm used for this
     * id. Extras and flags play no part in PendingIntent matching, so cancel removes that
     * reminder's alarm.
     */
    public static void disableAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                id + 6161,
                intent,
                0);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void formHtr(View v) {
        // do nothing
    }

    @Override
    public void aralik(String aralik) {
        aralikSaat = aralik;
    }

    @Override
    public void onClick(View v) {
        // Example: clicking the uyku panel gives "pkg:id/uyku", from which "pkg:id/uyku_aralik",
        // "pkg:id/uyku_switch" and "pkg:id/uyku_adi" are derived.
        String string = getResources().getResourceName(v.getId());
        textViewAdi = string + "_aralik";
        switchAdi = string + "_switch";
        txtAdi = string + "_adi";
        ComputedDate date = new ComputedDate();
        date.AniYakala();
        // The value read from ComputedDate.basla after AniYakala becomes the base time that the
        // close handler steps forward.
        startDate = date.basla;
        zamanlayici.setVisibility(View.VISIBLE);
        // Clearing the container first matters because addView throws if zamanlayici still has a
        // parent from an earlier click.
        HatCont.removeAllViews();
        HatCont.addView(zamanlayici);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: "pkg:id/uyku_switch" yields the panel name "pkg:id/uyku", used to find the
        // panel, and "pkg:id/uyku_aralik", used for its label.
        String string = getResources().getResourceName(buttonView.getId());
        textViewAdi = string.replace("_switch", "");
        int panelId = getResources().getIdentifier(textViewAdi, "id", getPackageName());
        textViewAdi = textViewAdi + "_aralik";
        panel_id = getResources().getIdentifier(textViewAdi, "id", getPackageName());
        aralikAlani = (TextView) findViewById(panel_id);
        LinearLayout panel = (LinearLayout) findViewById(panelId);

        if (isChecked) {
            // Opens the picker when the user turns a switch on. A checked event that the app
            // causes itself (the close handler or veriGetir) finds the flag set and only resets it.
            if (nereden != "tekrar") {
                panel.performClick();
            } else {
                nereden = null;
            }
        } else {
            // No panel click has run on this path, so the names the close handler needs are filled
            // in here. Running the handler with "Kapalı" then cancels the alarms and stores state
            // 0. The switch is already off, so its setChecked(false) fires no further event.
            aralikSaat = "Kapalı";
            switchAdi = string;
            txtAdi = string.replace("_switch", "_adi");
            hatirlaticiKapat.performClick();
        }
    }

    /**
     * Does nothing when the model's state is false. Otherwise it schedules an RTC_WAKEUP alarm
     * whose broadcast carries the model's fields as extras.
     */
    public static void setAlarm(Context context, HatirlatmaModel hatirlaticiModel) {
        boolean isActivated = hatirlaticiModel.getState();
        if (isActivated) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            Bundle databundle = new Bundle();
            databundle.putInt("id", hatirlaticiModel.getId());
            databundle.putString("name", hatirlaticiModel.getName());
            databundle.putLong("time", hatirlaticiModel.getTime());
            databundle.putInt("interval", hatirlaticiModel.getInterval());
            databundle.putBoolean("state", hatirlaticiModel.getState());
            intent.putExtras(databundle);

            // Request code is id plus 6161, the same formula disableAlarm uses, so the two calls
            // refer to the same alarm. FLAG_UPDATE_CURRENT replaces the extras of a matching
            // PendingIntent that already exists.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    hatirlaticiModel.getId() + 6161,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            int intervalValue = intervalValues[hatirlaticiModel.getInterval()];

            boolean repeating = false;
            // Index 0 is the only case that gets a one-shot alarm. Every other index repeats with
            // its intervalValues period.
            if (hatirlaticiModel.getInterval() != 0) {
                repeating = true;
            }

            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTimeInMillis(hatirlaticiModel.getTime());

            if (repeating) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendarInstance.getTimeInMillis(),
                        intervalValue,
                        pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendarInstance.getTimeInMillis(),
                        pendingIntent);
            }
        }
    }
}
