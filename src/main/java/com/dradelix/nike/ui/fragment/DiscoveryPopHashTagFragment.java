/*
 * Lists popular hashtags in a recycler and turns a tag tap or a typed search into
 * DiscoveryActivity.searchedHashTag. The list given to addAll is kept in a field. It goes to the
 * recycler right away if the service exists, and bindViewData pushes it again once views are set
 * up, so the data can come before or after the view. The same field serves getHashTagPop, a
 * case-insensitive lookup by tag text.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPop;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPopRoot;
import com.dradelix.nike.service.api.SearchApiService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.ui.activity.DiscoveryActivity;
import com.dradelix.nike.ui.adapter.recyclerview.DiscoveryPopHashTagListAdapter;
import com.dradelix.nike.ui.view.ActivityEditTitleView;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryPopHashTagFragment extends BaseFragment implements
        DiscoveryPopHashTagListAdapter.OnClickDiscoveryPopHashTagListener, ActivityEditTitleView.OnClickEditTitleEvent {
    public static final String TAG = DiscoveryPopHashTagFragment.class.getSimpleName();

    private ActivityEditTitleView editTitleView;
    private RecyclerView hashTagRecyclerView;

    // recycler
    private RecyclerViewService<HashTagPopRoot> hashTagRecyclerViewService;

    // service
    private SearchApiService searchApiService;

    // data
    private List<HashTagPopRoot> hashTagPopRootList = new ArrayList<>();

    private void onSearchDiscovery(final String searchText) {
        // Outside DiscoveryActivity, searches and tag taps do nothing.
        if (getActivity() instanceof DiscoveryActivity) {
            ((DiscoveryActivity) getActivity()).searchedHashTag(searchText);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_pop_hash_tag;
    }

    @Override
    protected void findViews(View view) {
        editTitleView = view.findViewById(R.id.view_discovery_pop_hash_tag_fragment__edit_title);
        hashTagRecyclerView = view.findViewById(R.id.recycler_view_discovery_pop_hash_tag_fragment__tags);
    }

    @Override
    protected void initServices() {
        searchApiService = new SearchApiService(getContext(), getActivity());
        hashTagRecyclerViewService = new RecyclerViewService<HashTagPopRoot>(
                getContext(), getActivity(), hashTagRecyclerView,
                new DiscoveryPopHashTagListAdapter(getContext(), this));
    }

    @Override
    protected void bindListeners() {
        editTitleView.setClickEvent(this);
    }

    @Override
    protected void bindViewData() {
        hashTagRecyclerViewService.addList(1, hashTagPopRootList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    public void addAll(List<HashTagPopRoot> list) {
        // The caller's list is stored as given and replaces the previous one instead of being
        // merged with it.
        hashTagPopRootList = list;
        // The service is null before initServices. The stored list is then shown later by
        // bindViewData.
        if (hashTagRecyclerViewService != null) {
            hashTagRecyclerViewService.addList(1, list);
        }
    }

    @Override
    public void onClickBack() {
        if (getActivity() instanceof BaseActivity) {
            getActivity().finish();
        }
    }

    public void clearEditText() {
        // The title view exists only after findViews, so an earlier call does nothing.
        if (editTitleView != null) {
            editTitleView.setTitleEditText("");
        }
    }

    @Override
    public void onClickClear() {
    }

    @Override
    public void onClickEditorAction(String searchText) {
        onSearchDiscovery(searchText);
        // The keyboard is closed once the search is handed to the activity.
        hideSoftKeyboard();
    }

    @Override
    public void onClickHashTAG(HashTagPopRoot hashTag) {
        // Entries without hashtag data are ignored.
        if (hashTag != null && hashTag.hashTagPop != null) {
            onSearchDiscovery(hashTag.hashTagPop.tag);
        }
    }

    public HashTagPop getHashTagPop(String hashTag) {
        // Null is returned for an empty query, an empty list or no match. Null entries and entries
        // without tag text are skipped.
        if (!ObjectUtil.checkNotNull(hashTag)) {
            return null;
        }
        if (!ObjectUtil.checkNotNull(hashTagPopRootList)) {
            return null;
        }
        for (HashTagPopRoot hashTagPopRoot : hashTagPopRootList) {
            if (hashTagPopRoot == null) {
                continue;
            }
            HashTagPop hashTagPop = hashTagPopRoot.hashTagPop;
            if (hashTagPop == null) {
                continue;
            }
            if (!ObjectUtil.checkNotNull(hashTagPop.tag)) {
                continue;
            }
            // Both sides are lowercased, so a query of "Sale" matches a tag stored as "sale"; the
            // first match in list order wins.
            if (ObjectUtil.equals(hashTag.toLowerCase(), hashTagPopRoot.hashTagPop.tag.toLowerCase())) {
                return hashTagPopRoot.hashTagPop;
            }
        }
        return null;
    }
}
