/*
 * Shows the user's cards in a plain list under a header copied from the host activity's title. A
 * tap on a card returns that card to the host activity as its result and closes the host.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

/**
 * Picks one of the user's own cards to send: lists them by title under the screen's title; the
 * card tapped goes back to the opener as the result ("feedId" and the card as "feed").
 */
public class ChooseCardFragment extends BaseFragment {

    private List<TNPFeed> cards;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(getActivity(), headerLayout);
        // The header takes its title from the host activity, so whoever opens the screen decides
        // the wording.
        hb.setTitle(String.valueOf(getActivity().getTitle()));
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return hb.build();
    }

    @Override
    protected View onCreateContentView() {
        // Loaded once, when the view is built, with "" as the type; the list does not refresh if
        // cards change later.
        cards = FeedCardProvider.getInstance().getMyCardsByType("");
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<TNPFeed>(getActivity(), android.R.layout.simple_list_item_1, cards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds; its text is
                // replaced with the card title instead of the object's toString.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The same card goes back twice, by id and as the whole object, so the caller can
                // read whichever it needs.
                data.putExtra("feedId", cards.get(position).getFeedId());
                data.putExtra("feed", cards.get(position));
                // The result must be set before finish, or the caller receives no data.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return list;
    }
}
