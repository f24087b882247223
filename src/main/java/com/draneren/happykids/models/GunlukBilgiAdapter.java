/*
 * Builds the list rows for daily information entries. Each getView call takes the model at that
 * position, inflates a new row layout, copies up to seven strings into its TextViews and applies
 * the text size and weight read from SharedPref. Lines five to seven each sit inside their own
 * LinearLayout, and that layout is switched to visible only when the matching string is non-null.
 * The context given to the constructor is kept for inflating rows and for building a SharedPref on
 * each call.
 */
package com.draneren.happykids.models;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneren.happykids.R;
import com.draneren.happykids.utils.SharedPref;

import java.util.List;

/**
 * Shows one GunlukBilgiModel per row. The first four lines are always filled, and lines five to
 * seven only when the model has text for them. Every line gets size and weight from the text
 * preferences in SharedPref.
 */
public class GunlukBilgiAdapter extends ArrayAdapter<GunlukBilgiModel> {

    private int mRes;
    /**
     * Context from the constructor, used both to get the LayoutInflater and to create SharedPref
     * in every getView call.
     */
    private Context mCont;
    /**
     * Replaced with a new SharedPref on each getView call, so a changed text preference shows up
     * on the next row that is drawn.
     */
    private SharedPref sharedPref;

    /**
     * The resource id goes only to ArrayAdapter; getView always inflates gunluk_bilgi_satir
     * whatever id is passed here.
     */
    public GunlukBilgiAdapter(Context context, int resource, List<GunlukBilgiModel> objects) {
        super(context, resource, objects);
        mCont = context;
    }

    /**
     * Reads all seven strings from the model, inflates a row, then fills lines one to four every
     * time and lines five to seven only when their string is non-null. The view returned is the
     * row inflated in this call, not the convertView passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCont);

        GunlukBilgiModel gunlukBilgiModel = getItem(position);

        sharedPref = new SharedPref(mCont);

        String ilk_satir = gunlukBilgiModel.getBilgi1();
        String ikinci_satir = gunlukBilgiModel.getBilgi2();
        String ucuncu_satir = gunlukBilgiModel.getBilgi3();
        String dorduncu_satir = gunlukBilgiModel.getBilgi4();
        String besinci_satir = gunlukBilgiModel.getBilgi5();
        String altinci_satir = gunlukBilgiModel.getBilgi6();
        String yedinci_satir = gunlukBilgiModel.getBilgi7();

        if (gunlukBilgiModel != null){
            // A new row is inflated on every call, so the containers for lines five to seven start
            // from whatever visibility the layout file gives them. This method only ever makes
            // them visible and never hides them.
            convertView = inflater.inflate(R.layout.gunluk_bilgi_satir, parent, false);
        }

        TextView satir_1 = (TextView) convertView.findViewById(R.id.gunluk_satir_1);
        satir_1.setText(ilk_satir);
        // Size preferences are checked in the order small, medium, big, and the first true one
        // wins; if small and big were both true the text would be 14. If none is true, the size
        // from the layout stays. setTextSize with a plain number takes scaled pixels (sp).
        if (sharedPref.getSmallText()){
            satir_1.setTextSize(14);
        }
        else if (sharedPref.getMediumText()){
            satir_1.setTextSize(16);
        }
        else if (sharedPref.getBigText()){
            satir_1.setTextSize(18);
        }

        // Light maps to the normal default typeface and medium maps to default bold. If neither is
        // set, the typeface from the layout is kept.
        if (sharedPref.getLightText()){
            satir_1.setTypeface(Typeface.DEFAULT);
        }
        else if (sharedPref.getMediumStyleText()){
            satir_1.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Lines two to four follow the same size and weight rules as line one, again read from
        // SharedPref for each line.
        TextView satir_2 = (TextView) convertView.findViewById(R.id.gunluk_satir_2);
        satir_2.setText(ikinci_satir);
        if (sharedPref.getSmallText()){
            satir_2.setTextSize(14);
        }
        else if (sharedPref.getMediumText()){
            satir_2.setTextSize(16);
        }
        else if (sharedPref.getBigText()){
            satir_2.setTextSize(18);
        }

        if (sharedPref.getLightText()){
            satir_2.setTypeface(Typeface.DEFAULT);
        }
        else if (sharedPref.getMediumStyleText()){
            satir_2.setTypeface(Typeface.DEFAULT_BOLD);
        }

        TextView satir_3 = (TextView) convertView.findViewById(R.id.gunluk_satir_3);
        satir_3.setText(ucuncu_satir);
        if (sharedPref.getSmallText()){
            satir_3.setTextSize(14);
        }
        else if (sharedPref.getMediumText()){
            satir_3.setTextSize(16);
        }
        else if (sharedPref.getBigText()){
            satir_3.setTextSize(18);
        }

        if (sharedPref.getLightText()){
            satir_3.setTypeface(Typeface.DEFAULT);
        }
        else if (sharedPref.getMediumStyleText()){
            satir_3.setTypeface(Typeface.DEFAULT_BOLD);
        }

        TextView satir_4 = (TextView) convertView.findViewById(R.id.gunluk_satir_4);
        satir_4.setText(dorduncu_satir);
        if (sharedPref.getSmallText()){
            satir_4.setTextSize(14);
        }
        else if (sharedPref.getMediumText()){
            satir_4.setTextSize(16);
        }
        else if (sharedPref.getBigText()){
            satir_4.setTextSize(18);
        }

        if (sharedPref.getLightText()){
            satir_4.setTypeface(Typeface.DEFAULT);
        }
        else if (sharedPref.getMediumStyleText()){
            satir_4.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // An empty string still counts as present here. Only null leaves bilgi_5_layout at its
        // inflated visibility, and then the size and weight rules are skipped for this line.
        if (besinci_satir != null){
            TextView satir_5 = (TextView) convertView.findViewById(R.id.gunluk_satir_5);
            LinearLayout satirLayout = (LinearLayout) convertView.findViewById(R.id.bilgi_5_layout);
            satirLayout.setVisibility(View.VISIBLE);
            satir_5.setText(besinci_satir);
            if (sharedPref.getSmallText()){
                satir_5.setTextSize(14);
            }
            else if (sharedPref.getMediumText()){
                satir_5.setTextSize(16);
            }
            else if (sharedPref.getBigText()){
                satir_5.setTextSize(18);
            }

            if (sharedPref.getLightText()){
                satir_5.setTypeface(Typeface.DEFAULT);
            }
            else if (sharedPref.getMediumStyleText()){
                satir_5.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        // Same rule as line five: the sixth line is shown and styled only when its string is
        // non-null.
        if (altinci_satir != null){
            TextView satir_6 = (TextView) convertView.findViewById(R.id.gunluk_satir_6);
            LinearLayout satirLayout = (LinearLayout) convertView.findViewById(R.id.bilgi_6_layout);
            satirLayout.setVisibility(View.VISIBLE);
            satir_6.setText(altinci_satir);
            if (sharedPref.getSmallText()){
                satir_6.setTextSize(14);
            }
            else if (sharedPref.getMediumText()){
                satir_6.setTextSize(16);
            }
            else if (sharedPref.getBigText()){
                satir_6.setTextSize(18);
            }

            if (sharedPref.getLightText()){
                satir_6.setTypeface(Typeface.DEFAULT);
            }
            else if (sharedPref.getMediumStyleText()){
                satir_6.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        // Same rule again for the seventh and last line, which uses bilgi_7_layout as its
        // container.
        if (yedinci_satir != null){
            TextView satir_7 = (TextView) convertView.findViewById(R.id.gunluk_satir_7);
            LinearLayout satirLayout = (LinearLayout) convertView.findViewById(R.id.bilgi_7_layout);
            satirLayout.setVisibility(View.VISIBLE);
            satir_7.setText(yedinci_satir);
            if (sharedPref.getSmallText()){
                satir_7.setTextSize(14);
            }
            else if (sharedPref.getMediumText()){
                satir_7.setTextSize(16);
            }
            else if (sharedPref.getBigText()){
                satir_7.setTextSize(18);
            }

            if (sharedPref.getLightText()){
                satir_7.setTypeface(Typeface.DEFAULT);
            }
            else if (sharedPref.getMediumStyleText()){
                satir_7.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        // This is the row inflated above, with lines one to four always set.
        return convertView;
    }
}
