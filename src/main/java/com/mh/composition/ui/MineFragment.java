/*
 * Menu screen: a vertical, divided list of five fixed entries added on lazy init, each a Mine
 * built from a number, an icon and a label. A tap is dispatched by its position. Positions 0, 1, 2
 * and 4 post an OpenMenuEvent carrying that same number, for a subscriber to open the matching
 * screen. Position 3 tries to open this app's page in an app store through a market URI.
 */
package com.mh.composition.ui;

import android.content.Intent;
import android.net.Uri;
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
import com.mh.composition.R;
import com.mh.composition.adapter.MineListAdapter;
import com.mh.composition.event.OpenMenuEvent;
import com.mh.composition.model.Mine;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends SupportFragment {

    RecyclerView recyclerView;
    MineListAdapter adapter;

    public MineFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MineListAdapter();
        adapter.setOnItemClickListener(onMineClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL));

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Order matters, because the click switch goes by list position: the entry added at index
        // n is the one that case n handles.
        adapter.addData(new Mine(0, R.drawable.collect, getString(R.string.collection)));
        adapter.addData(new Mine(1, R.drawable.history, getString(R.string.visit_history)));
        adapter.addData(new Mine(2, R.drawable.review, getString(R.string.review)));
        adapter.addData(new Mine(3, R.drawable.up, getString(R.string.up)));
        adapter.addData(new Mine(4, R.drawable.about, getString(R.string.about)));
    }

    BaseQuickAdapter.OnItemClickListener onMineClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Switches on the adapter position, not on the Mine item; the two match only because
            // onLazyInitView adds the entries in order 0 to 4.
            switch (position) {
                case 0:
                    openMyCollection();
                    break;

                case 1:
                    openVisitHistory();
                    break;

                case 2:
                    openReview();
                    break;

                case 3:
                    openMarket();
                    break;

                case 4:
                    openAbout();
                    break;

                default:
                    break;
            }
        }
    };

    void openMyCollection() {
        EventBus.getDefault().post(new OpenMenuEvent(0));
    }

    void openVisitHistory() {
        EventBus.getDefault().post(new OpenMenuEvent(1));
    }

    void openReview() {
        EventBus.getDefault().post(new OpenMenuEvent(2));
    }

    void openMarket() {
        try{
            // The store's details page is chosen by this app's package name.
            Uri uri=Uri.parse("market://details?id=" + this._mActivity.getPackageName());
            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK starts the store activity in its own task rather than on top
            // of this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toasty.normal(_mActivity, getString(R.string.no_market)).show();
            e.printStackTrace();
        }
    }

    /**
     * OpenMenuEvent uses codes 0, 1, 2 and 4, the same as the entries' positions; 3 is never
     * posted, because that entry opens the store directly.
     */
    void openAbout() {
        EventBus.getDefault().post(new OpenMenuEvent(4));
    }
}
