/*
 * Runs a keyword search in three chained requests: groups from the vicinity provider, then cards,
 * then one feed request covering every hit, after which the list is filled and the spinner hidden.
 * The shared field mKeyword ties these steps together: each callback carries its own keyword and
 * acts only if it still equals mKeyword, so a newer search or a clear silently drops older
 * answers. Results still appear when the feed provider is absent or the feed request fails,
 * showing feed ids instead of names. A row tap hands that row's bean to the shared item click
 * listener.
 */
package com.syvero.toon.business.discovery.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.provider.IDiscoveryVicinityProvider;
import com.syvero.toon.business.discovery.util.DiscoveryFeedItemClickListener;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discovery search: a keyword finds groups and cards (the first page of each, groups first),
 * each shown with its name, subtitle and avatar from the feed service; a tap opens its home page.
 * Started by the discovery tab with the user's location as the string extras latitude, longitude
 * and adcode.
 */
public class DiscoverySearchActivity extends BaseTitleActivity {

    /** results asked for of each kind */
    private static final int PAGE_SIZE = 20;

    private DiscoverySearchEditText mSearchNode;
    private TextView mEmptyView;
    private ResultAdapter mAdapter;

    /**
     * One listener serves every row; each tap passes it this activity and the tapped bean.
     */
    private final DiscoveryFeedItemClickListener mItemClickListener = new DiscoveryFeedItemClickListener(null, null);

    /** the keyword of the search under way; answers to older searches are dropped */
    private String mKeyword;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The search bar of the content stands in for the title bar.
        headerLayout.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_discovery_search, null);
        mSearchNode = (DiscoverySearchEditText) view.findViewById(R.id.discoverySearchNode);
        mEmptyView = (TextView) view.findViewById(R.id.discoverySearchEmpty);
        ListView listView = (ListView) view.findViewById(R.id.discoverySearchList);
        mAdapter = new ResultAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list has no header or footer views, so the tapped position is the adapter
                // index itself.
                mItemClickListener.itemClick(DiscoverySearchActivity.this, mAdapter.getItem(position));
            }
        });
        mSearchNode.setOnSearchListener(new DiscoverySearchEditText.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // Trimming turns a keyword of only spaces into an empty one, which search rejects
                // with a prompt.
                search(key.trim());
            }
        });
        view.findViewById(R.id.discoverySearchClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the text field. Nulling mKeyword makes every pending step's equals check
                // fail, because equals(null) is false, so late answers cannot refill the cleared
                // list.
                mSearchNode.onClick(v);
                mKeyword = null;
                mSearchNode.hideProgressBar();
                mAdapter.setResults(new ArrayList<DiscoveryListBean>());
                // Hidden rather than shown, so a cleared screen shows neither results nor the
                // no-results text.
                mEmptyView.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.discoverySearchCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before finishing so it does not stay on screen over the
                // previous activity.
                mSearchNode.hideSoftInput();
                finish();
            }
        });
        return view;
    }

    /**
     * Searches groups, then cards, then fetches the feeds of what was found.
     */
    private void search(final String keyword) {
        // An empty keyword sends nothing and leaves mKeyword alone, so a search already under way
        // can still deliver its results.
        if (keyword.isEmpty()) {
            ToastUtil.showTextViewPrompt(getString(R.string.discovery_search_empty_keyword));
            return;
        }
        final IDiscoveryVicinityProvider provider = PublicProviderUtils.getProvider(IDiscoveryVicinityProvider.class);
        // Returns before mKeyword is set and the spinner shown, so a missing provider leaves the
        // screen unchanged.
        if (provider == null) {
            return;
        }
        // Set before any request goes out, so the callbacks of every earlier search become stale
        // from this point.
        mKeyword = keyword;
        mSearchNode.showProgressBar();
        provider.getVicinityDataByGroup(keyword, 0, PAGE_SIZE, new SearchStep(keyword) {
            @Override
            void next(final List<DiscoveryListBean> groups) {
                // Cards are asked for only after the group answer arrives. A failed group request
                // ends the search through SearchStep.onFail, and no card request is made.
                provider.getVicinityDataByCard(keyword, 0, PAGE_SIZE, new SearchStep(keyword) {
                    @Override
                    void next(List<DiscoveryListBean> cards) {
                        // A new list keeps groups first, then cards. For example, 3 groups and 2
                        // cards give 5 rows, with the groups at positions 0 to 2.
                        List<DiscoveryListBean> found = new ArrayList<>(groups);
                        found.addAll(cards);
                        fillFeeds(keyword, found);
                    }
                });
            }
        });
    }

    private void fillFeeds(final String keyword, final List<DiscoveryListBean> found) {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // With no hits there is nothing to look up, and without a feed provider the beans are
        // shown without feeds. Either way the spinner is hidden and the empty view set.
        if (found.isEmpty() || feedProvider == null) {
            showResults(found);
            return;
        }
        // One id per bean, in list order, with duplicates kept.
        List<String> feedIds = new ArrayList<>();
        for (DiscoveryListBean bean : found) {
            feedIds.add(bean.getFeedId());
        }
        feedProvider.obtainFeedList(feedIds, new ModelListener<List<TNPFeed>>() {
            @Override
            public void onSuccess(List<TNPFeed> feeds) {
                // A feed answer for a keyword that has since been replaced or cleared is dropped.
                if (!keyword.equals(mKeyword)) {
                    return;
                }
                // If the answer holds the same feed id twice, the later feed wins. A bean whose id
                // is missing from the answer gets a null feed and is shown by its feed id.
                Map<String, TNPFeed> byId = new HashMap<>();
                for (TNPFeed feed : feeds) {
                    byId.put(feed.getFeedId(), feed);
                }
                for (DiscoveryListBean bean : found) {
                    bean.setFeed(byId.get(bean.getFeedId()));
                }
                showResults(found);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the hits are still shown, only without names or avatars.
                if (keyword.equals(mKeyword)) {
                    showResults(found);
                }
            }
        });
    }

    /**
     * Every completed search ends here: the spinner goes, the list is replaced, and the empty text
     * appears only for zero hits.
     */
    private void showResults(List<DiscoveryListBean> found) {
        mSearchNode.hideProgressBar();
        mAdapter.setResults(found);
        mEmptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One search request of the keyword: its answer goes on to next unless a newer search began;
     * a failure ends the search with what the server said.
     */
    private abstract class SearchStep implements ModelListener<List<DiscoveryListBean>> {

        /**
         * This is the keyword this step was started for, compared with mKeyword on each answer.
         */
        private final String mStepKeyword;

        SearchStep(String keyword) {
            mStepKeyword = keyword;
        }

        abstract void next(List<DiscoveryListBean> result);

        @Override
        public void onSuccess(List<DiscoveryListBean> result) {
            // A null answer is passed on as an empty list, so next can always iterate its
            // argument.
            if (mStepKeyword.equals(mKeyword)) {
                next(result != null ? result : new ArrayList<DiscoveryListBean>());
            }
        }

        @Override
        public void onFail(int code, String message) {
            // A stale failure is ignored, so it cannot hide the spinner or show a prompt for the
            // newer search.
            if (mStepKeyword.equals(mKeyword)) {
                mSearchNode.hideProgressBar();
                ToastUtil.showTextViewPrompt(message != null ? message : getString(R.string.discovery_search_failed));
            }
        }
    }

    /**
     * The results: avatar, name and subtitle of each found feed, or its feed id while its feed is
     * unknown.
     */
    private class ResultAdapter extends BaseAdapter {

        /**
         * Starts empty, so the list has no rows before the first search. setResults keeps the
         * caller's list itself as the backing list.
         */
        private List<DiscoveryListBean> mResults = new ArrayList<>();

        void setResults(List<DiscoveryListBean> results) {
            mResults = results;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public DiscoveryListBean getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused when offered, but their child views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(DiscoverySearchActivity.this)
                        .inflate(R.layout.item_discovery_search_result, parent, false);
            }
            DiscoveryListBean bean = mResults.get(position);
            TNPFeed feed = bean.getFeed();
            ShapeImageView avatar = (ShapeImageView) convertView.findViewById(R.id.searchResultAvatar);
            TextView title = (TextView) convertView.findViewById(R.id.searchResultTitle);
            TextView subtitle = (TextView) convertView.findViewById(R.id.searchResultSubtitle);
            title.setText(feed != null ? feed.getTitle() : bean.getFeedId());
            subtitle.setText(feed != null ? feed.getSubtitle() : null);
            // The card type is derived from the feed id. The avatar id is null while the feed is
            // unknown.
            AvatarUtils.showAvatar(DiscoverySearchActivity.this, FeedUtils.getCardType(bean.getFeedId()),
                    feed != null ? feed.getAvatarId() : null, avatar);
            return convertView;
        }
    }
}
