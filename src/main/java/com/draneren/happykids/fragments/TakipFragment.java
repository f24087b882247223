/*
 * Shows the tracking menu screen: a layout of six cards, each of which starts a separate screen
 * through an explicit Intent when tapped. There is no state beyond the inflated view and card
 * references, which are set in onCreateView.
 */
package com.draneren.happykids.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.draneren.happykids.R;
import com.draneren.happykids.SleepActivity;

public class TakipFragment extends Fragment {

    View v;
    CardView BoyKiloLayout;
    CardView AsiTakvimLayout;
    CardView TarifDunyasi;
    CardView GunlukLayout;
    CardView HatirlatLayout;
    CardView BabySleeper;


    /**
     * The framework needs a public no-argument constructor so it can recreate the fragment.
     */
    public TakipFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_bebektakip, container, false);
        TarifDunyasi = v.findViewById(R.id.bebek_bakim_satir);
        AsiTakvimLayout = v.findViewById(R.id.asi_takvim_satir);
        BoyKiloLayout = v.findViewById(R.id.boy_kilo_satir);
        GunlukLayout = v.findViewById(R.id.gunluk_takip_satir);
        HatirlatLayout = v.findViewById(R.id.hatirlatma_satir);
        BabySleeper = v.findViewById(R.id.sleep);

        // This card builds its Intent with getActivity(); the other cards use requireContext(),
        // which throws if the fragment is not attached when tapped.
        BabySleeper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SleepActivity.class);
                startActivity(i);
            }
        });

        TarifDunyasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent tarifFragment = new Intent(requireContext(), TarifDunyasiFragment.class);
                startActivity(tarifFragment);

            }
        });

        AsiTakvimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent asiFragment = new Intent(requireContext(), AsiTakvimFragment.class);
                startActivity(asiFragment);

            }
        });

        BoyKiloLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent boyFragment = new Intent(requireContext(), BoyKiloFragment.class);
                startActivity(boyFragment);

            }
        });

        GunlukLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent gunlukFragment = new Intent(requireContext(), GunlukFragment.class);
                startActivity(gunlukFragment);

            }
        });

        HatirlatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent hatirlatFragment = new Intent(requireContext(), HatirlatmaFragment.class);
                startActivity(hatirlatFragment);

            }
        });

        return v;
    }

}
