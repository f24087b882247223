/*
 * Builds a child-list panel and wires its close button so that each click leaves this panel as the
 * only child in the activity's container tagged as an open child panel. Names are copied from the
 * shared MainActivity.kids list into a string list shown through an ArrayAdapter, one row per kid
 * in list order. The container's formKontrol runs once after inflation and again after every
 * close-button click, each time with this panel's view.
 */
package com.draneren.happykids.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.models.KidModel;

import java.util.ArrayList;

public class CocukDegistirUtil {
    public static View CocukDegistirelim(final Context context, final Activity activity, final CocukDegistirContainer cocukDegistirContainer) {
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cocuk_degistir, null);
        ArrayList<String> namesList = new ArrayList<>();
        ListView cocukDegistirListe = (ListView) view.findViewById(R.id.cocuk_degistir_liste);
        ArrayList<KidModel> kidsList = MainActivity.kids;
        for (int i = 0; i < kidsList.size(); i++) {
            namesList.add(MainActivity.kids.get(i).getName());
        }
        // Each row is inflated from cocuk_degistir_nesne and the name is written into its
        // cocukDegistir_ad text view; an empty kids list gives an empty list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.cocuk_degistir_nesne, R.id.cocukDegistir_ad, namesList);
        cocukDegistirListe.setAdapter(adapter);

        cocukDegistirContainer.formKontrol(view);
        view.findViewById(R.id.cocukDegistir_kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
                ArrayList<View> viewsToDelete = new ArrayList<>();
                // Children are only collected here and removed after the loop, because removing
                // inside this index loop would shift later children down and skip one.
                for (int i = 0; i < container.getChildCount(); ++i) {
                    View childView = container.getChildAt(i);
                    if ((childView.getTag() != null) && (childView.getTag().equals("cocukDegistirOpen"))) {
                        // An open panel whose name field is empty is dropped; one with text is
                        // kept but switched to the closed tag, with cocukDegistir_1 hidden and the
                        // close button shown.
                        if (((EditText) childView.findViewById(R.id.name)).getText().toString().isEmpty())
                            viewsToDelete.add(childView);
                        else {
                            childView.setTag("cocukDegistirClosed");
                            childView.findViewById(R.id.cocukDegistir_1).setVisibility(View.GONE);
                            childView.findViewById(R.id.cocukDegistir_kapat).setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (View childView : viewsToDelete)
                    container.removeView(childView);
                view.setTag("cocukDegistirOpen");
                view.findViewById(R.id.cocukDegistir_1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cocukDegistir_kapat).setVisibility(View.GONE);
                cocukDegistirContainer.formKontrol(view);
            }
        });


        return view;
    }
}
