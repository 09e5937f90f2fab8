/*
 * Shows a list of three menu items, drawn by MineListAdapter in a vertical RecyclerView with
 * dividers. onCreateView builds the empty list and hooks up the click listener. onLazyInitView
 * adds the items once the fragment first becomes visible. A click reads the tapped item's id: id 3
 * opens the app market through Utils, while ids 2 and 4 post an OpenMenuEvent carrying that id on
 * the default EventBus.
 */
package com.oblarix.divinationandroid.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblarix.commonmodule.Utils;
import com.oblarix.commonmodule.adapter.MineListAdapter;
import com.oblarix.commonmodule.event.OpenMenuEvent;
import com.oblarix.commonmodule.model.Mine;
import com.oblarix.divinationandroid.R;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends SupportFragment {
    RecyclerView recyclerView;

    /**
     * Created in onCreateView; onLazyInitView adds items to it, so it must exist before lazy init
     * runs.
     */
    MineListAdapter adapter;

    public MineFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MineListAdapter();
        // onMineClickListener is a field initializer, so it is already set when the constructor
        // finishes and is not null here.
        adapter.setOnItemClickListener(onMineClickListener);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Menu ids: 2 review, 3 market, 4 about
        adapter.addData(new Mine(2, R.drawable.review, getString(R.string.review)));
        adapter.addData(new Mine(3, R.drawable.up, getString(R.string.up)));
        adapter.addData(new Mine(4, R.drawable.about, getString(R.string.about)));
    }

    /**
     * Looks up the item by position and dispatches on its id rather than its position, so
     * reordering the list does not change what an item does. A null item or an unknown id does
     * nothing.
     */
    BaseQuickAdapter.OnItemClickListener onMineClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Mine item = (Mine) adapter.getItem(position);
            if (item != null) {
                switch (item.getId()) {
                    case 3:
                        openMarket();
                        break;
                    case 4:
                        openAbout();
                        break;
                    case 2:
                        openReview();
                        break;
                }
            }
        }
    };

    /**
     * The id 2 and id 4 actions share one path: post the id and let the event's receiver decide
     * what to open.
     */
    void openReview() {
        EventBus.getDefault().post(new OpenMenuEvent(2));
    }

    void openMarket() {
        Utils.openMarket(_mActivity);
    }

    void openAbout() {
        EventBus.getDefault().post(new OpenMenuEvent(4));
    }
}
