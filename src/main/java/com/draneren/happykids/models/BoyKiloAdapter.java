/*
 * Binds a list of height, weight and head measurements to rows, formatting the date in the device
 * locale and adding cm or kg to each number. Each row's delete button removes the record from the
 * database by id and from the list, then refreshes the view.
 */
package com.draneren.happykids.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draneren.happykids.R;
import com.draneren.happykids.fragments.SqliteOku;
import com.draneren.happykids.helpers.DateHelper;

import java.util.List;
import java.util.Locale;

public class BoyKiloAdapter extends ArrayAdapter<BoyKiloModel> {

    private Context mCont;

    /**
     * This is the same list given to ArrayAdapter, so removing from it changes what getCount and
     * getItem return.
     */
    List<BoyKiloModel> mplist;

    private int mRes;

    public BoyKiloAdapter(Context context, int resource, List<BoyKiloModel> plist){
        super(context, resource, plist);

        this.mCont = context;
        this.mplist = plist;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater vi = LayoutInflater.from(mCont);

        BoyKiloModel bk = getItem(position);

        // A new row is inflated for every non-null item; convertView is not reused.
        if(bk != null){
            convertView  = vi.inflate(R.layout.boy_kilo_takip_nesne, parent, false);
        }

        TextView pers_tarih = (TextView) convertView.findViewById(R.id.pers_tarih);
        TextView pers_boy = (TextView) convertView.findViewById(R.id.pers_boy);
        TextView pers_kilo = (TextView) convertView.findViewById(R.id.pers_kilo);
        TextView pers_bas = (TextView) convertView.findViewById(R.id.pers_bas);


        long tarihD = bk.getTarih();
        double boyD = bk.getBoy();
        double kiloD = bk.getKilo();
        double basD = bk.getBascevre();

        // The locale comes from the adapter context's configuration, with US as the fallback.
        // Doubles print in Java's default form, so 50 becomes "50.0 cm".
        String t = DateHelper.getReadableDateFromTimeStampWithLocale(tarihD,"dd MMMM yy", getContext()!=null?getContext().getResources().getConfiguration().locale:Locale.US);
        String b = boyD + " cm";
        String k = kiloD + " kg";
        String bas = basD + " cm";



        pers_tarih.setText(t);
        pers_boy.setText(b);
        pers_kilo.setText(k);
        pers_bas.setText(bas);

        // position is captured when the row is bound. notifyDataSetChanged rebinds the visible
        // rows, so clicks after a removal use the new positions.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SqliteOku oku = SqliteOku.getInstance(mCont);

                oku.deleteWeightHistoryItemX(mplist.get(position).getId());

                mplist.remove(position);
                notifyDataSetChanged();
            }
        };

        convertView.findViewById(R.id.delete).setOnClickListener(listener);

        return convertView;
    }



}
