/*
 * Builds the city list once into mCities, shows it as plain text rows and returns the tapped entry
 * with RESULT_OK. Row positions map one to one onto mCities, so the list must be filled before
 * onCreateContentView builds the row names from it.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.models.SelectCityDB;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.SelectCity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city the nearby search is limited to. The first row is the located city (the extra
 * "cityname"), or "location failed" when there is none; below come the cities of SelectCityDB.
 * The city tapped goes back as the Serializable extra "city".
 */
public class HomePageSelectCityActivity extends BaseTitleActivity {

    private final List<SelectCity> mCities = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        String located = getIntent().getStringExtra("cityname");
        SelectCity first;
        // With no located name, row 0 is a placeholder that holds only the failure text; tapping
        // it still returns it as the chosen city.
        if (TextUtils.isEmpty(located)) {
            first = new SelectCity();
            first.setName(getString(R.string.location_failure));
        } else {
            // The lookup drops a trailing 市, so "深圳市" matches 深圳 and row 0 gets its code 440300; a
            // name not in SelectCityDB keeps only its name and no code.
            List<SelectCity> known = SelectCityDB.getInstance().getCityListOfName(located);
            if (known.isEmpty()) {
                first = new SelectCity();
                first.setName(located);
            } else {
                first = known.get(0);
            }
        }
        mCities.add(first);
        // A known located city therefore appears twice: as row 0 and at its own place among the
        // listed cities.
        mCities.addAll(SelectCityDB.getInstance().getCityList());
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.homepage_select_city_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mCities.size(); i++) {
            String name = mCities.get(i).getName();
            // Only row 0 is wrapped in the located-city text, so each position in names equals the
            // index in mCities.
            names.add(i == 0 ? getString(R.string.homepage_select_city_located, name) : name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The SelectCity itself goes back, with its code when it has one, so the caller
                // gets row 0 exactly as it was built above.
                data.putExtra("city", mCities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        return list;
    }
}
