/*
 * Shows every item from DataHelperSleep in a three-column vertical grid through AdapterSleep;
 * onCreate sets up the RecyclerView, and setListA fills it once.
 */
package com.draneren.happykids;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draneren.happykids.adapter.AdapterSleep;
import com.draneren.happykids.helpers.DataHelperSleep;
import com.draneren.happykids.models.ModelSleep;

import java.util.ArrayList;

public class SleepActivity extends AppCompatActivity {


    ArrayList<ModelSleep> getlist_a = new ArrayList<>();

    AdapterSleep adapterA;

    DataHelperSleep dataHelper;

    private GridLayoutManager gridLayout;
    private RecyclerView recycler_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        gridLayout = new GridLayoutManager(this, 3);
        gridLayout.setOrientation(GridLayoutManager.VERTICAL);

        recycler_a = findViewById(R.id.recycle_a);
        recycler_a.setLayoutManager(gridLayout);

        setListA();

    }

    private void setListA() {
        dataHelper = new DataHelperSleep(this);
        getlist_a.clear();
        recycler_a.setAdapter(null);
        // getAllA's result is copied into a new list, so the adapter does not hold the helper's
        // own collection.
        getlist_a = new ArrayList(dataHelper.getAllA());
        adapterA = new AdapterSleep(SleepActivity.this,getlist_a);
        recycler_a.setAdapter(adapterA);
    }
}
