/*
 * Shows the answer choices of a live quiz as rows of either text or image views, and tracks the
 * chosen row and the correct row as adapter positions. A tap records the chosen position, reports
 * it to the listener and redraws every row. setRightAnswer moves the adapter into result drawing,
 * and setFailedAnswer clears the choice. Text rows pick between answering and result drawing from
 * isResultMode. Image rows pick from whether rightAnswer is zero or more.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItem;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.LiveStreamQuizAnswerImageView;
import com.dradelix.nike.ui.view.LiveStreamQuizAnswerTextView;
import com.dradelix.nike.utils.GraphicUtil;

public class LiveQuizAnswerListAdapter extends BaseRecyclerViewAdapter<LiveQuizItem, BaseViewHolder<LiveQuizItem>> {

    public static final String TAG = "LiveQuizAnswerListAdapter";

    private Context context;

    /**
     * Both hold adapter positions of rows, with -1 meaning no row; they are compared directly
     * against getAdapterPosition during binding.
     */
    private int rightAnswer = -1;
    private int checkedAnswer = -1;

    /**
     * isImage is fixed at construction and decides the holder type for every row; only the text
     * holder reads isResultMode.
     */
    private boolean isResultMode = false;
    private boolean isImage = false;

    private OnClickLiveQuizAnswerListener listener;


    public interface OnClickLiveQuizAnswerListener {
        void onClickAnswer(int answer);
    }

    /**
     * Answering setup: no row is chosen and no correct row is known, so every row binds enabled
     * and unmarked.
     */
    public LiveQuizAnswerListAdapter(Context context, boolean isImage, OnClickLiveQuizAnswerListener listener) {
        super(context);
        this.context = context;
        this.isImage = isImage;
        this.listener = listener;
    }

    /**
     * Result setup: the adapter starts in result mode with both positions known, and isImage stays
     * false, so rows use the text holder.
     */
    public LiveQuizAnswerListAdapter(Context context, int checkedAnswer, int rightAnswer, OnClickLiveQuizAnswerListener listener) {
        super(context);
        this.context = context;
        this.checkedAnswer = checkedAnswer;
        this.rightAnswer = rightAnswer;
        this.listener = listener;
        this.isResultMode = true;
    }

    @Override
    public BaseViewHolder<LiveQuizItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both holders inflate the same layout, and each one makes only its own child view
        // visible.
        if(isImage) {
            return new ViewHolderForImage(inflateView(R.layout.adapter_live_quiz_answer_list, parent));
        }else {
            return new ViewHolder(inflateView(R.layout.adapter_live_quiz_answer_list, parent));
        }
    }

    /**
     * With the choice back at -1, text rows in answering mode become enabled again. In result mode
     * no row counts as chosen, so only the correct row is marked.
     */
    public void setFailedAnswer() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "setFailedAnswer");

        this.checkedAnswer = -1;

        notifyDataSetChanged();
    }

    /**
     * Sets the flag read by text rows; image rows enter result drawing from rightAnswer alone.
     */
    public void setRightAnswer(int answer) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "setRightAnswer " + answer);

        this.rightAnswer = answer;
        this.isResultMode = true;

        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder<LiveQuizItem> {

        private LiveStreamQuizAnswerTextView liveStreamQuizAnswerTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            liveStreamQuizAnswerTextView = itemView.findViewById(R.id.view_live_quiz_answer_list_adapter__text);
            liveStreamQuizAnswerTextView.setVisibility(View.VISIBLE);
            liveStreamQuizAnswerTextView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The first tap wins for text rows: after row 2 is tapped, checkedAnswer is 2
                    // and a later tap on row 0 returns here.
                    if(checkedAnswer != -1) return;

                    checkedAnswer = getAdapterPosition();

                    if (listener != null) {
                        listener.onClickAnswer(checkedAnswer);
                    }

                    // A full redraw is needed because every row, not only the tapped one, must
                    // become disabled on rebind.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Rows are recycled, so the no-choice branch explicitly re-enables the row and clears its
         * mark. Once a choice exists, every row is disabled and only the chosen position is
         * marked.
         */
        private void initCheckedAnswer() {
            if (checkedAnswer < 0) {
                liveStreamQuizAnswerTextView.setEnabled(true);
                liveStreamQuizAnswerTextView.checkCheckedAnswer(false);
                return;
            } else {
                liveStreamQuizAnswerTextView.setEnabled(false);
            }

            if (checkedAnswer == getAdapterPosition()) {
                liveStreamQuizAnswerTextView.checkCheckedAnswer(true);
            }
        }

        /**
         * The wrong mark is applied before the right mark, so a correct choice ends up shown as
         * right. For example, with checked 1 and right 1, row 1 gets false and then true, while
         * rows matching neither fall back to the default look.
         */
        private void initRightAnswer() {
            int answer = getAdapterPosition();

            liveStreamQuizAnswerTextView.setEnabled(false);

            if (checkedAnswer == answer) {
                liveStreamQuizAnswerTextView.checkRightAnswer(false);
            }

            if (rightAnswer == answer) {
                liveStreamQuizAnswerTextView.checkRightAnswer(true);
            }

            if (checkedAnswer != answer && rightAnswer != answer) {
                liveStreamQuizAnswerTextView.initDefaultAnswer();
            }
        }

        /**
         * Margins are recomputed on every bind because a recycled holder can land at a new
         * position. With a single row, position 0 takes the first branch, so that row still gets a
         * bottom margin.
         */
        private void setMarginTopBottom() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int topBottomMarginPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_quiz_answer_list__frame_margin_top_bottom);

            // 첫번째 아이템
            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = topBottomMarginPx;

            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = 0;

            } else {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = topBottomMarginPx;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(LiveQuizItem item) {
            // A row whose item has no example skips all drawing and keeps whatever the recycled
            // view last showed.
            if (item.example == null) return;

            liveStreamQuizAnswerTextView.initInfo(item.example);

            if (isResultMode) {
                initRightAnswer();
            } else {
                initCheckedAnswer();
            }

            setMarginTopBottom();
        }
    }

    private class ViewHolderForImage extends BaseViewHolder<LiveQuizItem> {

        private LiveStreamQuizAnswerImageView liveStreamQuizAnswerImageView;

        public ViewHolderForImage(@NonNull View itemView) {
            super(itemView);

            liveStreamQuizAnswerImageView = itemView.findViewById(R.id.view_live_quiz_answer_list_adapter__image);
            liveStreamQuizAnswerImageView.setVisibility(View.VISIBLE);
            liveStreamQuizAnswerImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // There is no early return here, so a tap replaces any earlier choice; after
                    // the redraw, initCheckedAnswer disables every image row.
                    int answer = getAdapterPosition();
                    checkedAnswer = answer;

                    if (listener != null) {
                        listener.onClickAnswer(answer);
                    }

                    notifyDataSetChanged();
                }
            });
        }

        private void initCheckedAnswer() {
            if (checkedAnswer < 0) {
                liveStreamQuizAnswerImageView.setEnabled(true);
                liveStreamQuizAnswerImageView.checkCheckedAnswer(false);
                return;
            }

            liveStreamQuizAnswerImageView.setEnabled(false);

            if (checkedAnswer == getAdapterPosition()) {
                liveStreamQuizAnswerImageView.checkCheckedAnswer(true);
            }
        }

        /**
         * Returns false when no correct position is known, which tells onBind to fall back to
         * answering drawing; otherwise it draws the result and returns true.
         */
        private boolean initRightAnswer() {
            if (rightAnswer < 0) {
                return false;
            }

            int answer = getAdapterPosition();

            liveStreamQuizAnswerImageView.setEnabled(false);

            if (checkedAnswer == answer) {
                liveStreamQuizAnswerImageView.checkRightAnswer(false);
            }

            if (rightAnswer == answer) {
                liveStreamQuizAnswerImageView.checkRightAnswer(true);
            }

            if(checkedAnswer != answer && rightAnswer != answer) {
                liveStreamQuizAnswerImageView.initDefaultAnswer();
            }

            return true;
        }

        @Override
        public void onBind(LiveQuizItem item) {
            if (item.example == null) return;

            liveStreamQuizAnswerImageView.initInfo(item.example);

            if (!initRightAnswer()) {
                initCheckedAnswer();
            }
        }
    }
}
