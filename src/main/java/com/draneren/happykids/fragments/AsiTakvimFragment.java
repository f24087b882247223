/*
 * Shows a checklist of 21 entries, asi1 to asi21, for one child taken from the static
 * MainActivity.kids list, toggles an entry's check mark on tap and stores the change through
 * SqliteOku. AsiSorgu fills in the child's name, birth date and photo, and sets every asiN_onay
 * mark from the values SqliteOku returns. onayla flips one mark, writes 0 or 1, then calls
 * AsiSorgu again so the screen is redrawn from the stored values. currentKidIndex is shared by all
 * three paths: it picks the child in MainActivity.kids and is also passed as the key to the
 * database calls, and the child picker from CocukDegistirUtil is what changes it.
 */
package com.draneren.happykids.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.utils.CocukDegistirContainer;
import com.draneren.happykids.utils.CocukDegistirUtil;

import java.util.ArrayList;

public class AsiTakvimFragment extends AppCompatActivity implements View.OnClickListener, CocukDegistirContainer {

    /**
     * Position in MainActivity.kids; it starts at 0, so the first child is shown and the list must
     * not be empty when onCreate runs.
     */
    int currentKidIndex = 0;
    TextView CocukAdi, DogumTarihi;
    ImageView CocukResmi;
    /**
     * Scratch reference reassigned on every lookup of an asiN_onay mark; it holds no state between
     * calls.
     */
    ImageView OnayImg;
    ListView cocukAdListesi;
    View bebeDegis;
    RelativeLayout AsiCont;
    LinearLayout Degistir;
    SqliteOku sqliteOku;


    /**
     * Callback from CocukDegistirContainer; this activity takes no action on it.
     */
    @Override
    public void formKontrol(View v) {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_asitakvimi);
        CocukResmi = (ImageView) findViewById(R.id.asiTakvim_cocuk_resim);
        CocukAdi = (TextView) findViewById(R.id.asiTakvim_cocuk_adi);
        DogumTarihi = (TextView) findViewById(R.id.asiTakvim_dogum_tarihi);
        KidModel k = MainActivity.kids.get(currentKidIndex);
        AsiCont = (RelativeLayout) findViewById(R.id.asiTakvimcont);
        Degistir = (LinearLayout) findViewById(R.id.asiTakvim_cocuk_degistir);
        // Each of the 21 rows routes its tap to onClick below, which maps the row id back to its
        // name.
        LinearLayout asi1 = (LinearLayout) findViewById(R.id.asi1);
        asi1.setOnClickListener(this);
        LinearLayout asi2 = (LinearLayout) findViewById(R.id.asi2);
        asi2.setOnClickListener(this);
        LinearLayout asi3 = (LinearLayout) findViewById(R.id.asi3);
        asi3.setOnClickListener(this);
        LinearLayout asi4 = (LinearLayout) findViewById(R.id.asi4);
        asi4.setOnClickListener(this);
        LinearLayout asi5 = (LinearLayout) findViewById(R.id.asi5);
        asi5.setOnClickListener(this);
        LinearLayout asi6 = (LinearLayout) findViewById(R.id.asi6);
        asi6.setOnClickListener(this);
        LinearLayout asi7 = (LinearLayout) findViewById(R.id.asi7);
        asi7.setOnClickListener(this);
        LinearLayout asi8 = (LinearLayout) findViewById(R.id.asi8);
        asi8.setOnClickListener(this);
        LinearLayout asi9 = (LinearLayout) findViewById(R.id.asi9);
        asi9.setOnClickListener(this);
        LinearLayout asi10 = (LinearLayout) findViewById(R.id.asi10);
        asi10.setOnClickListener(this);
        LinearLayout asi11 = (LinearLayout) findViewById(R.id.asi11);
        asi11.setOnClickListener(this);
        LinearLayout asi12 = (LinearLayout) findViewById(R.id.asi12);
        asi12.setOnClickListener(this);
        LinearLayout asi13 = (LinearLayout) findViewById(R.id.asi13);
        asi13.setOnClickListener(this);
        LinearLayout asi14 = (LinearLayout) findViewById(R.id.asi14);
        asi14.setOnClickListener(this);
        LinearLayout asi15 = (LinearLayout) findViewById(R.id.asi15);
        asi15.setOnClickListener(this);
        LinearLayout asi16 = (LinearLayout) findViewById(R.id.asi16);
        asi16.setOnClickListener(this);
        LinearLayout asi17 = (LinearLayout) findViewById(R.id.asi17);
        asi17.setOnClickListener(this);
        LinearLayout asi18 = (LinearLayout) findViewById(R.id.asi18);
        asi18.setOnClickListener(this);
        LinearLayout asi19 = (LinearLayout) findViewById(R.id.asi19);
        asi19.setOnClickListener(this);
        LinearLayout asi20 = (LinearLayout) findViewById(R.id.asi20);
        asi20.setOnClickListener(this);
        LinearLayout asi21 = (LinearLayout) findViewById(R.id.asi21);
        asi21.setOnClickListener(this);
        // Must run after the three header views are found, since AsiSorgu writes into them.
        AsiSorgu(currentKidIndex);
        // Builds the child picker view, passing this activity both as the host and as the
        // CocukDegistirContainer.
        bebeDegis = CocukDegistirUtil.CocukDegistirelim(getApplicationContext(), this, this);
        cocukAdListesi = (ListView) bebeDegis.findViewById(R.id.cocuk_degistir_liste);
        cocukAdListesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the child index, so the picker's rows are
                // expected to follow the order of MainActivity.kids.
                currentKidIndex = position;
                AsiSorgu(currentKidIndex);
                bebeDegis.setVisibility(View.GONE);
            }
        });
        // The picker starts hidden and is shown only through the Degistir tap below.
        bebeDegis.setVisibility(View.GONE);
        Degistir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bebeDegis.setVisibility(View.VISIBLE);
                // Clears the container and puts the picker in its place; choosing a child
                // afterwards only hides the picker.
                AsiCont.removeAllViews();
                AsiCont.addView(bebeDegis);
            }
        });
    }

    public void onClick(View v) {
        // Any id other than the 21 rows falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.asi1 :
                onayla("asi1");
                break;
            case R.id.asi2 :
                onayla("asi2");
                break;
            case R.id.asi3 :
                onayla("asi3");
                break;
            case R.id.asi4 :
                onayla("asi4");
                break;
            case R.id.asi5 :
                onayla("asi5");
                break;
            case R.id.asi6 :
                onayla("asi6");
                break;
            case R.id.asi7 :
                onayla("asi7");
                break;
            case R.id.asi8 :
                onayla("asi8");
                break;
            case R.id.asi9 :
                onayla("asi9");
                break;
            case R.id.asi10 :
                onayla("asi10");
                break;
            case R.id.asi11 :
                onayla("asi11");
                break;
            case R.id.asi12 :
                onayla("asi12");
                break;
            case R.id.asi13 :
                onayla("asi13");
                break;
            case R.id.asi14 :
                onayla("asi14");
                break;
            case R.id.asi15 :
                onayla("asi15");
                break;
            case R.id.asi16 :
                onayla("asi16");
                break;
            case R.id.asi17 :
                onayla("asi17");
                break;
            case R.id.asi18 :
                onayla("asi18");
                break;
            case R.id.asi19 :
                onayla("asi19");
                break;
            case R.id.asi20 :
                onayla("asi20");
                break;
            case R.id.asi21 :
                onayla("asi21");
                break;
            default:
                break;
        }
    }

    public void AsiSorgu(int position){
        KidModel k = MainActivity.kids.get(position);
        String CPhoto = k.getPhoto();
        String CName = k.getName();
        String CBirth = k.getBirthDate();
        CocukAdi.setText(CName);
        DogumTarihi.setText(CBirth);
        Uri myUri = Uri.parse(CPhoto);
        CocukResmi.setImageURI(myUri);
        ArrayList<Integer> list = new ArrayList<Integer>();
        // AsiKayitSorgu must run first, because it leaves its result in the AsiCs field of the
        // same instance, which is read on the next line.
        SqliteOku.getInstance(AsiTakvimFragment.this).AsiKayitSorgu(position);
        Cursor crs = SqliteOku.getInstance(AsiTakvimFragment.this).AsiCs;
        crs.moveToFirst();
        // Each row adds 21 values in column order asi1 to asi21, so a single row yields list
        // entries 0 to 20.
        while (!crs.isAfterLast()) {
            for (int s=1; s <= 21; s++){
                Integer Asi = crs.getInt(crs.getColumnIndex("asi"+String.valueOf(s)));
                list.add(Asi);
            }
            crs.moveToNext();
        }
        crs.close();
        // Entry x drives the view named asi(x+1)_onay, found by name through getIdentifier; for
        // example, x=4 sets asi5_onay.
        for (int x = 0; x < list.size(); x++){
            int i = x+1;
            Integer Degisken = list.get(x);
            String AsiOnay = "asi"+String.valueOf(i) + "_onay";
            OnayImg = (ImageView) findViewById(getResources().getIdentifier(AsiOnay, "id", getPackageName()));
            // Only a stored 1 shows the mark; 0 or any other value hides it with INVISIBLE, which
            // is the state onayla tests for.
            if(Degisken == 1) {
                OnayImg.setVisibility(View.VISIBLE);
            } else {
                OnayImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Toggles the mark for one row name such as "asi7" and stores the new state for the current
     * child.
     */
    public void onayla(String secilenasi){
        int Onay;
        String OnayID = secilenasi+"_onay";
        OnayImg = (ImageView) findViewById(getResources().getIdentifier(OnayID, "id", getPackageName()));
        int check = OnayImg.getVisibility();
        // Only INVISIBLE counts as unchecked; a mark in any other state, including GONE, is set to
        // INVISIBLE and stored as 0.
        if(check==View.INVISIBLE) {
            OnayImg.setVisibility(View.VISIBLE);
            Onay = 1;
        } else {
            OnayImg.setVisibility(View.INVISIBLE);
            Onay = 0;
        }
        // Writes first and then redraws, so the marks are reset from the stored values rather than
        // left as the toggle above set them.
        SqliteOku.getInstance(AsiTakvimFragment.this).UpdateAsiOnay(secilenasi, Onay, currentKidIndex);
        AsiSorgu(currentKidIndex);
    }
}
