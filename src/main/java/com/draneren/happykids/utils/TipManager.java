/*
 * Builds a short list of hint texts for a child from three JSON lists bundled as raw resources.
 * The single instance parses all three on the first getInstance call and keeps them for the
 * process. getTipsForChild then picks an age-matched hint, a mom hint and a daily hint at random.
 * It caches the result per child index until clearTips empties the cache.
 */
package com.draneren.happykids.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draneren.happykids.R;
import com.draneren.happykids.models.HintModel;
import com.draneren.happykids.models.HintRowModel;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.models.Tip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class TipManager {

    private static TipManager instance;

    /**
     * Cache of picked tips keyed by the child index as a string, so repeat calls return the same
     * picks.
     */
    private HashMap<String, ArrayList<Tip>> tips = new HashMap<>();

    private TipManager(Context context) {

        Gson gson = new Gson();
        InputStream inputStream = context.getResources().openRawResource(R.raw.hints);
        // The \A delimiter makes the whole stream one token, so next() returns the full file; an
        // empty file yields "", which Gson parses to null.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        allTips = gson.fromJson(scanner.hasNext() ? scanner.next() : "", new TypeToken<ArrayList<HintModel>>() {
        }.getType());
        scanner.close();
        // A null parse falls back to an empty list, and a marker line is printed to standard
        // output.
        if (allTips == null) {
            allTips = new ArrayList<>();
            System.out.println("Ops 1");
        }

        gson = new Gson();
        InputStream inputStream2 = context.getResources().openRawResource(R.raw.momhint);
        Scanner scanner2 = new Scanner(inputStream2).useDelimiter("\\A");
        allTipsMom = gson.fromJson(scanner2.hasNext() ? scanner2.next() : "", new TypeToken<ArrayList<HintModel>>() {
        }.getType());
        scanner2.close();
        if (allTipsMom == null) {
            allTipsMom = new ArrayList<>();
            System.out.println("Ops 2");
        }

        gson = new Gson();
        InputStream inputStream3 = context.getResources().openRawResource(R.raw.dailyhint);
        Scanner scanner3 = new Scanner(inputStream3).useDelimiter("\\A");
        allTipsDaily = gson.fromJson(scanner3.hasNext() ? scanner3.next() : "", new TypeToken<ArrayList<HintModel>>() {
        }.getType());
        scanner3.close();
        if (allTipsDaily == null) {
            allTipsDaily = new ArrayList<>();
            System.out.println("Ops 3");
        }
    }

    /**
     * Builds the instance on the first call only; later calls ignore the context passed in.
     */
    public static TipManager getInstance(Context context) {
        if (instance == null) instance = new TipManager(context);
        return instance;
    }

    private ArrayList<HintModel> allTips = null;
    private ArrayList<HintModel> allTipsMom = null;
    private ArrayList<HintModel> allTipsDaily = null;

    public ArrayList<Tip> getTipsForChild(int childIndex, KidModel currentChild) {
        // Only the first call for an index picks tips; later calls reuse them, even after the
        // child's age changes, until clearTips runs.
        if (!tips.containsKey(String.valueOf(childIndex))) {


            currentChild.setBirthDate(currentChild.getBirthDate());

            ArrayList<Tip> childTip = new ArrayList<>();
            ArrayList<HintRowModel> displayableHints = new ArrayList<>();

            int months = currentChild.getMonths();

            // hints whose month range covers the child's age
            for (HintModel hint : allTips) {
                // Both range ends are shifted down by one. For example, a child of 5 months
                // matches a hint spanning months 6 to 8, which becomes 5 to 7.
                if (months>=hint.getRow().getBeginMonth() - 1 && months<=hint.getRow().getEndMonth() - 1)
                {
                    displayableHints.add(hint.getRow());
                }
            }

            if (displayableHints.size() >= 1) {
                // Math.random lies in [0,1), so the cast gives 0..size-1; with 4 hints, a draw of
                // 0.99 maps to index 3.
                int selectedIndex = (int) (Math.random() * displayableHints.size());
                HintRowModel selected = displayableHints.get(selectedIndex);
                Tip t = new Tip();
                t.hint = selected.getHint();
                childTip.add(t);
                displayableHints.remove(selectedIndex);
            }

                // Unlike the age hint, this pick has no size check, so the mom list must hold at
                // least one entry or get(0) throws.
                int selectedIndex2 = (int) (Math.random() * allTipsMom.size());
                Tip t2 = new Tip();
                t2.hint = allTipsMom.get(selectedIndex2).getRow().getHint();
                childTip.add(t2);

            // The daily list follows the same rule, so the result holds two tips when no age hint
            // matched and three otherwise.
            int selectedIndex3 = (int) (Math.random() * allTipsDaily.size());
                Tip t3 = new Tip();
                t3.hint = allTipsDaily.get(selectedIndex3).getRow().getHint();
                childTip.add(t3);

            tips.put(String.valueOf(childIndex), childTip);
        }

        return tips.get(String.valueOf(childIndex));
    }

    /**
     * Drops every cached list so the next getTipsForChild call draws fresh picks.
     */
    public void clearTips() {
        tips.clear();
    }

}
