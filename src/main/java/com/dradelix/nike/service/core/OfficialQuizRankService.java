/*
 * Shows the winners of an official quiz round. On a rank result it either shows the current user's
 * own win view or fills a horizontal list with the other winners. The constructor builds a
 * RecyclerViewService over the given RecyclerView with a MingQuizRankListAdapter, and
 * onReceiveRankResult relies on that adapter type when it casts.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.MingQuizRankListAdapter;
import com.dradelix.nike.ui.view.OfficialQuizRankView;
import com.dradelix.nike.utils.ObjectUtil;

/**
 *  브개로 1등을 맞출이들의 list를 보여주는 service
 */

public class OfficialQuizRankService extends BaseService {

    public static final String TAG = "OfficialQuizRankService";

    private RecyclerViewService<BaseUser> officialQuizRankRecyclerViewService;

    public static final int DELAY_AUTO_HIDE_RANK = 10000;

    public OfficialQuizRankService(Context context, Activity activity, RecyclerView recyclerView) {
        super(context, activity);

        // The adapter created here is the one onReceiveRankResult later casts back to
        // MingQuizRankListAdapter, so the cast holds only while this construction stays the same.
        officialQuizRankRecyclerViewService = new RecyclerViewService<BaseUser>(context, activity, recyclerView,
                new MingQuizRankListAdapter(context));

        officialQuizRankRecyclerViewService.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Official 클라에 1등 발표 받을때
     */
    public void onReceiveRankResult(OfficialQuizRankView officialQuizRankView, OfficialQuizRankResult quizRankResult) {
        if(quizRankResult == null) {
            return;
        }

        // A null result is ignored. When the current user is the winner, only the own-result view
        // is set up and the list is left untouched. Otherwise the list is filled only when
        // winnerDataList passes ObjectUtil.checkNotNull; if it does not, nothing changes.
        if (quizRankResult.isIamWinner(context)) {
            officialQuizRankView.initMy(quizRankResult);

        } else if (ObjectUtil.checkNotNull(quizRankResult.winnerDataList)) {
            // The result is handed to the adapter before rows are added, so it is already in place
            // when the winners are inserted.
            officialQuizRankView.initOthers(quizRankResult);

            // set result
            ((MingQuizRankListAdapter) officialQuizRankRecyclerViewService.getAdapter()).setOfficialQuizRankResult(quizRankResult);

            // add data
            officialQuizRankRecyclerViewService.addList(
                    1, quizRankResult.winnerDataList);
        }
    }
}
