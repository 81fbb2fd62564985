/*
 * Holds two copies of the latest matches: mResults with the full SearchGame objects and the
 * drop-down adapter with only their names, kept in the same order so a tapped row can be traced
 * back to its id. The presenter is handed the search box in initView and answers through binTag
 * and onSearchResult. Each search result replaces both copies together, and a tap on a drop-down
 * row is resolved against mResults.
 */
package com.lornelia.netbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.connect.ConnectServiceActivity;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.SearchGame;
import com.lornelia.netbar.entities.Tag;
import com.lornelia.netbar.presenter.Adapter.TagLayoutAdapter;
import com.lornelia.netbar.presenter.SearchGameActivityP;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Game search of the older generation (opened from the home tab's "more"): the tag rows of the
 * services with their games, and a search box whose matches drop down under it. A tag's game or
 * a match opens the service page (ConnectServiceActivity) of its service id.
 */
public class SearchGameActivity extends BaseActivity<SearchGameActivityP> {

    private MyTitleBar mTitleBar;
    private AutoCompleteTextView mActvSearch;
    private RecyclerView mRvTags;
    private TextView mTvEmpty;
    private TagLayoutAdapter mTagAdapter;
    private ArrayAdapter<String> mResultAdapter;
    /**
     * Kept in the order of the last result; the click handler relies on that order matching the
     * drop-down's names.
     */
    private final List<SearchGame> mResults = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_game;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mActvSearch = findViewById(R.id.actv_search_game);
        mRvTags = findViewById(R.id.ry_search_game_tags);
        mTvEmpty = findViewById(R.id.tv_search_game_empty);
        mTitleBar.setOnTitleBarListener(this);
        mTitleBar.setTitle(getString(R.string.search_game_title));

        mTagAdapter = new TagLayoutAdapter(mRvTags);
        mTagAdapter.setUseLinearLayoutManager(true);
        mRvTags.setAdapter(mTagAdapter);

        // Starts empty; onSearchResult swaps in a fresh adapter for each answer rather than
        // updating this one.
        mResultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        mActvSearch.setAdapter(mResultAdapter);
        // Matches come from the server, so the box shows them as they are, from the first letter.
        mActvSearch.setThreshold(1);
        mActvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows show only names, so the id has to be found again in mResults.
                Object item = parent.getItemAtPosition(position);
                // the drop-down keeps the results' order, so the nth row of a name is its nth result
                int skip = 0;
                // Counts identical names above the tapped row to tell duplicate names apart.
                for (int i = 0; i < position; i++) {
                    if (item != null && item.equals(parent.getItemAtPosition(i))) {
                        skip++;
                    }
                }
                // Example: names [A, B, A], tap position 2: one earlier A gives skip 1; the first
                // A only lowers skip to 0, B is passed over, and the second A matches at 0 and
                // opens its id.
                for (SearchGame game : mResults) {
                    // A null name is matched as an empty string, the same way onSearchResult lists
                    // it, so such rows still resolve.
                    String name = game.getG_name() == null ? "" : game.getG_name();
                    // skip is decremented only on a name match, because && stops before it
                    // otherwise.
                    if (name.equals(item) && skip-- == 0) {
                        openService(game.getId());
                        return;
                    }
                }
            }
        });
        mPresenter.getData(mActvSearch);
    }

    /**
     * The tag rows, each with the games of one service.
     */
    public void binTag(List<Tag> tags) {
        mTagAdapter.setDatas(tags);
        // The empty text shows only while there are no tag rows.
        mTvEmpty.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The games that match the text in the search box, shown in its drop-down.
     */
    public void onSearchResult(List<SearchGame> games) {
        mResults.clear();
        mResults.addAll(games);
        List<String> names = new ArrayList<>();
        for (SearchGame game : games) {
            names.add(game.getG_name() == null ? "" : game.getG_name());
        }
        // A fresh adapter replaces the old one and its list, so rows from an earlier search never
        // mix with this one.
        mResultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names);
        mActvSearch.setAdapter(mResultAdapter);
        if (names.isEmpty()) {
            showToast(getString(R.string.search_game_no_result));
        } else if (mActvSearch.hasWindowFocus()) {
            mActvSearch.showDropDown();
        }
    }

    /**
     * sid is the id the search or tag answer gave the game; it travels in the extras under
     * ConnectServiceActivity.SID.
     */
    private void openService(int sid) {
        Bundle data = new Bundle();
        data.putInt(ConnectServiceActivity.SID, sid);
        Intent intent = new Intent(this, ConnectServiceActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }
}
