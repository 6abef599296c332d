/*
 * Lists countries in a ListView, filters them as the user types and hands the country code of a
 * tapped row to the presenter. The presenter and the adapter are both created in
 * onCreateContentView. initDataForActivity then fills the adapter with the full list, and every
 * edit of the search field replaces the adapter's contents with the presenter's search result.
 * Both paths go through CountryAdapter.setData, so the list always shows the last list the
 * presenter returned. onDestroy releases the presenter and drops the reference.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.user.TNPUserSelectCountryBean;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.login.contract.SelectCountryContract;
import com.syvero.toon.user.login.presenter.SelectCountryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list with calling codes and a search field. A pick is returned to the caller as
 * this screen's result.
 */
public class SelectCountryActivity extends BaseTitleActivity implements SelectCountryContract.View {

    private SelectCountryContract.Presenter mPresenter;
    private CountryAdapter adapter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_select_country_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new SelectCountryPresenter(this);
        View view = View.inflate(this, R.layout.activity_select_country, null);
        EditText search = (EditText) view.findViewById(R.id.et_search_country);
        ListView listView = (ListView) view.findViewById(R.id.lv_country);
        adapter = new CountryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current contents, so after a search the tap
                // picks from the filtered list, not from the full one.
                mPresenter.onItmeClickSelectCountry(SelectCountryActivity.this,
                        adapter.getItem(position).getCountryCode());
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke triggers a new search; the whole text
                // is passed, not just the changed part.
                adapter.setData(mPresenter.getSearchData(s.toString()));
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Relies on onCreateContentView having already created the adapter and the presenter.
        adapter.setData(mPresenter.getSelectCountryData());
    }

    @Override
    public void setPresenter(SelectCountryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    /**
     * One row per country: its name and its calling code.
     */
    private static class CountryAdapter extends BaseAdapter {

        private final Context context;
        private final List<TNPUserSelectCountryBean> data = new ArrayList<>();

        CountryAdapter(Context context) {
            this.context = context;
        }

        void setData(List<TNPUserSelectCountryBean> list) {
            // The adapter copies the entries into its own list instead of keeping the caller's
            // list; a null list leaves the adapter empty.
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public TNPUserSelectCountryBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever setData replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView hands one back, and a row is inflated
            // only when there is none. Both text views are set every time, so a reused row never
            // keeps an earlier country.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_country, null);
            }
            TNPUserSelectCountryBean bean = data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_country_name)).setText(bean.getCountryName());
            ((TextView) convertView.findViewById(R.id.tv_country_code_item)).setText(bean.getCountryCode());
            return convertView;
        }
    }
}
