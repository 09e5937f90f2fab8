/*
 * Search screen with a search bar and two tag lists: hot searches from the remote Parse config and
 * recent searches from a local Realm store. A typed query and a tap on either kind of tag both go
 * through search. search saves the keyword with the current time, redraws the history and posts a
 * SearchEvent on EventBus. A banner ad is added only when the cached Config allows it. Remote and
 * local data load in onLazyInitView, not onCreateView.
 */
package com.oblarix.commonmodule.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.commonmodule.App;
import com.oblarix.commonmodule.R;
import com.oblarix.commonmodule.config.ConfigUtils;
import com.oblarix.commonmodule.event.SearchEvent;
import com.oblarix.commonmodule.model.db.DBSearch;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.parse.ParseConfig;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends SwipeBackFragment {
    MaterialSearchBar searchBar;
    TagGroup hotSearchTagGroup;
    TagGroup searchHistoryTagGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setOnSearchActionListener(onSearchActionListener);

        hotSearchTagGroup = view.findViewById(R.id.hot_search_tag_group);
        hotSearchTagGroup.setOnTagClickListener(onTagClickListener);

        searchHistoryTagGroup = view.findViewById(R.id.search_history_tag_group);
        searchHistoryTagGroup.setOnTagClickListener(onTagClickListener);

        // Reads the cache filled by ConfigUtils.loadConfig. If that load has not finished yet,
        // this view gets no banner.
        if (ConfigUtils.showAd()) {
            ViewGroup bannerContainer = view.findViewById(R.id.banner_container);
            App app = App.getInstance();
            BannerView adView = new BannerView(_mActivity, ADSize.BANNER,
                    app.getGdtAppId(), app.getGdtBannerId());
            adView.setRefresh(30);
            bannerContainer.addView(adView);
            adView.loadAD();
        }
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Hot searches come from the "hotSearches" key of the Parse config. On failure only an
        // error is logged, and the hot tags keep what they showed.
        ParseConfig.getInBackground().continueWith(new Continuation<ParseConfig, Void>() {
            @Override
            public Void then(Task<ParseConfig> task) throws Exception {
                if (task.isFaulted()) {
                    Log.e(App.getInstance().getTag(), task.getError().getLocalizedMessage());
                    return null;
                }
                ParseConfig config = task.getResult();
                List<String> hotSearches = config.getList("hotSearches");
                hotSearchTagGroup.setTags(hotSearches);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // History is read synchronously from Realm, so it appears while the config fetch is still
        // running.
        updateSearchHistory();
    }

    /**
     * Rebuilds the history tags from the ten most recent keywords. The Realm instance is closed by
     * try-with-resources.
     */
    void updateSearchHistory() {
        RealmConfiguration commonConfig = App.getInstance().getCommonConfig();
        try (Realm realm = Realm.getInstance(commonConfig)) {
            RealmQuery<DBSearch> query = realm.where(DBSearch.class);
            query.sort("searchTime", Sort.DESCENDING);
            RealmResults<DBSearch> realmResults = query.findAll();

            // Only the first page is taken. With 25 rows pageSize is 10 and the sublist covers 0
            // to 10; with 3 rows it covers 0 to 3. With no rows pageTo equals pageFrom, and the
            // tags are left unchanged.
            int pageNum = 10;
            int pageCurrent = 0;
            int pageSize = Math.min(pageNum, realmResults.size());
            int pageFrom = pageCurrent * pageSize;
            int pageTo = pageFrom + pageSize;
            if (pageTo > pageFrom) {
                // copyFromRealm makes unmanaged copies, detached from the Realm that closes at the
                // end of the try.
                List<DBSearch> dbSearches = realm.copyFromRealm(realmResults.subList(pageFrom, pageTo));
                List<String> searchHistories = new ArrayList<>(dbSearches.size());
                for (DBSearch dbSearch : dbSearches) {
                    searchHistories.add(dbSearch.getKeyword());
                }
                searchHistoryTagGroup.setTags(searchHistories);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TagGroup.OnTagClickListener onTagClickListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onTagClick(String tag) {
            search(tag);
        }
    };

    MaterialSearchBar.OnSearchActionListener onSearchActionListener = new MaterialSearchBar.OnSearchActionListener() {
        @Override
        public void onSearchStateChanged(boolean enabled) {
        }

        @Override
        public void onSearchConfirmed(CharSequence text) {
            Log.i(App.getInstance().getTag(), "Search: " + text.toString());
            searchBar.disableSearch();
            search(text.toString());
        }

        @Override
        public void onButtonClicked(int buttonCode) {

        }
    };

    /**
     * Because keyword is the primary key, copyToRealmOrUpdate overwrites an existing row.
     * Searching "shoes" again moves it to the top of the history with a new time instead of adding
     * a duplicate.
     */
    void search(String keyword) {
        RealmConfiguration commonConfig = App.getInstance().getCommonConfig();
        try (Realm realm = Realm.getInstance(commonConfig)) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(DBSearch.newInstance(keyword));
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if the write failed, and the event is still posted.
        updateSearchHistory();

        SearchEvent se = new SearchEvent(keyword);
        EventBus.getDefault().post(se);
    }
}
