/*
 * Shows one child's height, weight and head-circumference history and lets the user add entries or
 * switch to another child. onCreate binds the header views, fills the list through persListele for
 * currentKidIndex, and builds two overlay views once: the entry form from BoyKiloFormUtil and the
 * child picker from CocukDegistirUtil. Each overlay stays hidden until its button attaches it to
 * its container. Saving reads the form, stores a row through SqliteOku keyed by currentKidIndex,
 * then clicks the cancel button so the form is cleared and hidden and the list reloaded. The
 * calendar field and the static calendarShown flag are shared between the date field's picker and
 * the save step.
 */
package com.draneren.happykids.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.models.BoyKiloAdapter;
import com.draneren.happykids.models.BoyKiloModel;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.BoyKiloFormContainer;
import com.draneren.happykids.utils.BoyKiloFormUtil;
import com.draneren.happykids.utils.CocukDegistirContainer;
import com.draneren.happykids.utils.CocukDegistirUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Works as a full activity screen and passes itself to BoyKiloFormUtil and CocukDegistirUtil as
 * the container, which is why it implements both container interfaces.
 */
public class BoyKiloFragment extends AppCompatActivity implements BoyKiloFormContainer, CocukDegistirContainer {
    ListView boyKiloListe;
    /**
     * Rows shown in boyKiloListe, replaced by each persListele call.
     */
    List<BoyKiloModel> plist;
    /**
     * Both are built once in onCreate and reused; each opening moves the same instance back into
     * its container.
     */
    View boykiloForm,bebeDegis;
    TextView kaydetTusu, iptalTusu, CocukAdi, DogumGunu;
    ListView cocukAdListesi;
    ImageView CocukResmi;
    LinearLayout PersentileGit,BilgiEkle,Degistir;
    RelativeLayout BoyKiloCont,BoyKiloCont2;
    KidModel edittingKid;
    /**
     * Position in MainActivity.kids of the child on screen, also passed to SqliteOku as the child
     * key for reading and writing history.
     */
    int currentKidIndex=0;
    /**
     * Set by boykiloFormAc; the date listener writes to it, so the form must be opened before any
     * picker can fire.
     */
    EditText dateEditText;


    /**
     * Static, so the flag is shared by every instance. It is cleared when a date is set, the
     * picker is cancelled or a screen is created, as a picker left open by a destroyed screen
     * clears nothing.
     */
    public static Boolean calendarShown = false;
    /**
     * Holds the date for the next entry; created in onCreate at the current moment and changed
     * only by the picker, so after a pick it keeps that date for later saves on this screen.
     */
    Calendar calendar = null;
    final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The picker's month is zero-based like Calendar.MONTH, so it is stored as given.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Shows a two-digit day, month and year; the text is never parsed back, it only tells
            // the save step whether calendar holds a picked date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
            dateEditText.setText(dateFormat.format(calendar.getTime()));
            calendarShown = false;
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boykilo);
        calendarShown = false;
        PersentileGit=(LinearLayout)findViewById(R.id.persentil_tablosuna_gider);
        BilgiEkle=(LinearLayout)findViewById(R.id.boykilo_ekle);
        Degistir=(LinearLayout)findViewById(R.id.boykilo_cocuk_degistir);
        CocukResmi=(ImageView)findViewById(R.id.boykilo_cocuk_resim);
        CocukAdi=(TextView)findViewById(R.id.boykilo_cocuk_adi);
        DogumGunu=(TextView)findViewById(R.id.boykilo_dogum_tarihi);
        boyKiloListe=(ListView)findViewById(R.id.boy_kilo_liste);
        BoyKiloCont=(RelativeLayout)findViewById(R.id.boyKilocont);
        BoyKiloCont2=(RelativeLayout)findViewById(R.id.boyKilocont2);
        calendar = Calendar.getInstance();
        // Needs at least one child in MainActivity.kids, as index 0 is read before any choice is
        // made.
        persListele(currentKidIndex);
        PersentileGit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                persentilegit();
            }
        });
        // The form is built once and kept hidden; BilgiEkle attaches it when needed.
        boykiloForm = BoyKiloFormUtil.persentilformac(getApplicationContext(),this,this);

        kaydetTusu = (TextView) boykiloForm.findViewById(R.id.boykilo_kaydet);
        kaydetTusu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boykiloKaydet();
            }
        });
        iptalTusu = (TextView) boykiloForm.findViewById(R.id.boykilo_iptal);
        iptalTusu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boykiloIptal();
                // Reloading here is what makes a new entry appear, because boykiloKaydet ends by
                // clicking this button.
                persListele(currentKidIndex);
                InputMethodManager inputManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        boykiloForm.setVisibility(View.GONE);

        BilgiEkle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KidModel kid=MainActivity.kids.get(currentKidIndex);
                boykiloFormAc(kid);
                // A view can have only one parent, so the container is emptied before the shared
                // form is added again; adding it while it is still attached would throw.
                BoyKiloCont.removeAllViews();
                BoyKiloCont.addView(boykiloForm);

            }
        });

        bebeDegis=CocukDegistirUtil.CocukDegistirelim(getApplicationContext(), this, this);
        cocukAdListesi = (ListView)  bebeDegis.findViewById(R.id.cocuk_degistir_liste);
        cocukAdListesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is taken as the index into MainActivity.kids, so the picker
                // rows must follow that list's order.
                currentKidIndex=position;
                persListele(currentKidIndex);
                bebeDegis.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        bebeDegis.setVisibility(View.GONE);
        Degistir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bebeDegis.setVisibility(View.VISIBLE);
                // Emptied first for the same one-parent reason as the form container.
                BoyKiloCont2.removeAllViews();
                BoyKiloCont2.addView(bebeDegis);

            }
        });
    }
    @Override
    public void formKont(View rootView) {

    }


    @Override
    public void formKontrol(View rootView) {

    }

    public void persListele(int kidindx){
        // The same index selects both the MainActivity.kids entry for the header and the database
        // rows for the list.
        KidModel kid=MainActivity.kids.get(kidindx);
        String cocukFoto=kid.getPhoto();
        String cocukAdi=kid.getName();
        String cocukDogumTarihi=kid.getBirthDate();
        CocukAdi.setText(cocukAdi);
        DogumGunu.setText(cocukDogumTarihi);
        Uri fotoUri=Uri.parse(cocukFoto);
        CocukResmi.setImageURI(fotoUri);

        plist=SqliteOku.getInstance(this).getWeightHistoryX(kidindx);
        // newest entries first
        Collections.sort(plist,new Comparator<BoyKiloModel>() {
            @Override
            public int compare(BoyKiloModel x, BoyKiloModel y) {
                return Long.compare(x.getTarih(), y.getTarih());
            }
        });
        // An ascending sort and then a reverse gives descending order by getTarih; because the
        // sort is stable, entries with equal times end up in reverse of their read order.
        Collections.reverse(plist);

        // A new adapter is set on every call instead of updating the old adapter's data.
        final BoyKiloAdapter adapter=new BoyKiloAdapter(this,R.layout.boy_kilo_takip_nesne,plist);

        boyKiloListe.setAdapter(adapter);
    }

    public void persentilegit(){
        // Starts PersentilTabloActivity with no extras, so it receives no child from this screen.
        Intent i=new Intent(this,PersentilTabloActivity.class);
        startActivity(i);
    }

    public void boykiloFormAc(KidModel kid){
        boykiloForm.setVisibility(View.VISIBLE);

        TextView cocukadi=(TextView)boykiloForm.findViewById(R.id.edt_cocukadi);
        cocukadi.setText(kid.getName());
        ImageView fotoView= (ImageView) boykiloForm.findViewById(R.id.edt_foto);
        String cocukFoto=kid.getPhoto();
        Uri fotoUri=Uri.parse(cocukFoto);
        fotoView.setImageURI(fotoUri);

        // Width 0 with weight 75 makes the width come from the weight; both buttons get equal
        // weight, so they take equal shares.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT,75);
        TextView b1 = (TextView) boykiloForm.findViewById(R.id.boykilo_kaydet);
        b1.setLayoutParams(params);
        TextView b2 = (TextView) boykiloForm.findViewById(R.id.boykilo_iptal);
        b2.setLayoutParams(params);
        dateEditText = (EditText) boykiloForm.findViewById(R.id.edit_tarih);
        if(null == calendar){
            calendar=Calendar.getInstance();//eger calendar null ise calendar coğrulasın
        }
        // The listener is replaced each time the form opens, so it always writes to the current
        // dateEditText.
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a second picker from opening on a quick double tap while one is already
                // showing.
                if(calendarShown) return;
                calendarShown = true;
                DatePickerDialog dp = new DatePickerDialog(BoyKiloFragment.this,
                        R.style.DialogTheme, onDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Dates after the present moment can't be picked.
                dp.getDatePicker().setMaxDate(new Date().getTime());
                // Back or an outside touch cancels the picker; it may open again after that.
                dp.setOnCancelListener(dialog -> calendarShown = false);
                dp.show();
                // getButton returns the button only after show, so the override comes after it;
                // this button also empties the date field, which makes the save step use the
                // current time.
                dp.getButton(DatePickerDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dp.cancel();
                        dateEditText.setText(null);
                        calendarShown = false;
                    }
                });
            }
        });
    }

    public void boykiloKaydet() {

        int cocukIndex=currentKidIndex;
        EditText et1 = ((EditText) boykiloForm.findViewById(R.id.edt_boy));
        // Commas become dots so that both decimal marks parse, for example "12,5" is read as 12.5.
        String boy = et1.getText().toString().replace(',', '.');
        EditText et2 = ((EditText) boykiloForm.findViewById(R.id.edt_kilo));
        String kilo = et2.getText().toString().replace(',', '.');
        EditText et3 = ((EditText) boykiloForm.findViewById(R.id.edt_bascevre));
        String bascevre = et3.getText().toString().replace(',', '.');
        String tarih = dateEditText.getText().toString();

        // Only empty text is caught here; whitespace-only text goes on to the number check, where
        // parseDouble trims it to nothing and throws.
        if (boy.equals("") || kilo.equals("") || bascevre.equals("")) {
            alert("Lütfen tüm alanları doldurunuz.");
        } else {
            try {
                Double.parseDouble(boy); Double.parseDouble(kilo); Double.parseDouble(bascevre);
            } catch (NumberFormatException ex) {
                // A value that is no number, such as a lone ".", is refused like an empty field.
                alert("Lütfen tüm alanları doldurunuz.");
                return;
            }
            // round to two decimals; fall back to the raw value if the formatted text can't be parsed
            DecimalFormat df = new DecimalFormat("0.00");
            double formattedBoy;
            try {
                // DecimalFormat follows the default locale: 3.14159 becomes "3.14" and then 3.14,
                // but where the decimal mark is a comma the text "3,14" fails parseDouble and the
                // unrounded value is kept.
                formattedBoy = Double.parseDouble(df.format(Double.parseDouble(boy)));
            } catch (Exception ex) {
                formattedBoy = Double.parseDouble(boy);
            }
            double formattedKilo;
            try {
                formattedKilo = Double.parseDouble(df.format(Double.parseDouble(kilo)));
            } catch (Exception ex) {
                formattedKilo = Double.parseDouble(kilo);
            }
            double formattedBascevre;
            try {
                formattedBascevre = Double.parseDouble(df.format(Double.parseDouble(bascevre)));
            } catch (Exception ex) {
                formattedBascevre = Double.parseDouble(bascevre);
            }
            // A non-empty field means a date was picked, so calendar's time is stored; an empty
            // field stores the moment of saving.
            if (!tarih.equals("")) {
                SqliteOku.getInstance(this).insertWeightHistoryItemX(cocukIndex, calendar.getTimeInMillis(), formattedBoy, formattedKilo, formattedBascevre);

            } else {
                SqliteOku.getInstance(this).insertWeightHistoryItemX(cocukIndex, Calendar.getInstance().getTimeInMillis(), formattedBoy, formattedKilo, formattedBascevre);

            }

            // Reuses the cancel handler to hide and clear the form, reload the list and hide the
            // keyboard.
            iptalTusu.performClick();
        }
    }
    public void boykiloIptal(){
        // Does nothing when the form is already hidden; the date field is left unchanged in either
        // case.
        if (boykiloForm.getVisibility() != View.GONE) {
            boykiloForm.setVisibility(View.GONE);
            EditText et1 = ((EditText) boykiloForm.findViewById(R.id.edt_boy));
            et1.setText("");
            EditText et2 = ((EditText) boykiloForm.findViewById(R.id.edt_kilo));
            et2.setText("");
            EditText et3 = ((EditText) boykiloForm.findViewById(R.id.edt_bascevre));
            et3.setText("");
        }
    }
    public void alert(String alrttext){
        // Each call adds a new alert view on top of boykiloView, so repeated alerts stack until
        // each one is touched.
        LayoutInflater alrtinflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        View alertView=alrtinflater.inflate(R.layout.alert,null);
        TextView mesaj=(TextView) alertView.findViewById(R.id.alertText);
        mesaj.setText(alrttext);
        final RelativeLayout boyKiloView=(RelativeLayout) findViewById(R.id.boykiloView);
        boyKiloView.addView(alertView);
        // touching the alert dismisses it
        alertView.setOnTouchListener(new View .OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN)
                { System.out.println("jkjkjkj");
                    if(alertView!=null){boyKiloView.removeView(alertView);}
                }
                // Returning true consumes every touch on the alert, so the views beneath it get
                // none while it is shown.
                return true;
            }
        });
    }
}
