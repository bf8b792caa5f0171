/*
 * Dialog that shows the quiz ranking handed in by setLiveQuizResultItemList, plus a row for the
 * signed-in user. The base fragment's hooks do the work: initViews finds the widgets, initService
 * wraps the list in a RecyclerViewService, and initListeners wires the cancel button. bindData
 * then fills the ranking and the personal row. prepareData and loadData are empty because all data
 * arrives through the setter before the dialog is shown.
 */
package com.dradelix.nike.service.core;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizResultItem;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveQuizResultRankListAdapter;
import com.dradelix.nike.ui.dialog.BaseDialogFragment;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveQuizResultDialog extends BaseDialogFragment {

    public static final String TAG = LiveQuizResultDialog.class.getSimpleName();

    private ImageButton cancelBtn;

    private RecyclerView rankingRecyclerView;
    private RecyclerViewService<LiveQuizResultItem> rankingRecyclerViewService;

    // my

    private View myView;
    private TextView myRankText;
    private ImageView myThumbImage;
    private TextView myNameText;

    /**
     * Starts as an empty list so the dialog works even if the setter is never called. The setter
     * replaces this list with the caller's own list.
     */
    private List<LiveQuizResultItem> liveQuizResultItemList = new ArrayList<>();

    /**
     * Must be called before the dialog is shown, because bindData reads this list. The reference
     * is stored as is, so later changes the caller makes to the list are visible here.
     */
    public void setLiveQuizResultItemList(List<LiveQuizResultItem> liveQuizResultItemList) {
        this.liveQuizResultItemList = liveQuizResultItemList;
    }

    // init

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_quiz_result;
    }

    /**
     * The dialog is valid only when ObjectUtil.checkNotNull accepts the ranking list.
     */
    @Override
    protected boolean hasValidArguments() {
        return ObjectUtil.checkNotNull(liveQuizResultItemList);
    }

    @Override
    protected void initViews(View rootView) {
        rankingRecyclerView = rootView.findViewById(R.id.recycler_view_live_quiz_result_dialog__rank);

        myView = rootView.findViewById(R.id.container_live_quiz_result_dialog__my);
        myRankText = rootView.findViewById(R.id.text_live_quiz_result_dialog__rank);
        myThumbImage = rootView.findViewById(R.id.image_live_quiz_result_dialog__thumb);
        myNameText = rootView.findViewById(R.id.text_live_quiz_result_dialog__name);

        cancelBtn = rootView.findViewById(R.id.button_live_quiz_result_dialog__cancel);
    }

    @Override
    protected void initService() {

        // Depends on initViews having already assigned rankingRecyclerView. The adapter is created
        // here and owned by the service from then on.
        rankingRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), rankingRecyclerView, new LiveQuizResultRankListAdapter(getContext()));
    }

    @Override
    protected void initListeners() {
        cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The state-loss variant dismisses even after the host has saved its instance
                // state, whereas plain dismiss would throw in that case.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindData() {
        rankingRecyclerViewService.addList(1, liveQuizResultItemList);
        // Runs after the ranking is added. It needs the same list to look up the user's rank.
        initMy();
    }

    // function

    private void initMy() {
        // With no signed-in user the whole personal row is hidden, and nothing else in it is
        // filled.
        BaseUser user = UserService.getInstance(getContext()).getUser();
        if (user == null) {
            myView.setVisibility(View.GONE);
            return;
        }

        myView.setVisibility(View.VISIBLE);

        // The thumbnail and name are set even when the user has no entry in the ranking.
        GraphicUtil.setUserThumbImage(getContext(), myThumbImage, user.thumb);
        myNameText.setText(user.name);
        // Linear search that stops at the first item whose gid equals the user's gid. Null items
        // are skipped. If nothing matches, the rank text keeps whatever the layout gave it.
        for (int i = 0; i < liveQuizResultItemList.size(); i++) {
            LiveQuizResultItem item = liveQuizResultItemList.get(i);
            if (item != null && ObjectUtil.equals(item.gid, user.gid)) {
                myRankText.setText(StringUtils.convertToString(item.rank));
                break;
            }
        }

    }

}
