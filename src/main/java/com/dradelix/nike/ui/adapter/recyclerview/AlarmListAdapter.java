/*
 * Binds Alarm items to RecyclerView rows, each holding one AlarmView. On bind, the view is reset
 * and then set up by one of five init methods chosen from the alarm's type string. It then gets
 * its message text, a relative time and a selected state. Taps pass the alarm at the holder's
 * current adapter position to the listener. Items are stored in BaseRecyclerViewAdapter, which
 * calls onBind with the item for each position.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.data.model.firebase.fcm.FcmData;
import com.dradelix.nike.data.model.notification.NotificationContent;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.AlarmView;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

public class AlarmListAdapter extends BaseRecyclerViewAdapter<Alarm, BaseViewHolder<Alarm>> {
    public static final String TAG = AlarmListAdapter.class.getSimpleName();

    private Context context;
    /**
     * One instance serves every row, building each alarm's message text.
     */
    private NotificationContent notificationContent;
    private OnClickAlarmListener listener;

    public interface OnClickAlarmListener {
        void onClickAlarm(Alarm alarm);
    }

    public AlarmListAdapter(Context context, OnClickAlarmListener listener) {
        super(context);

        this.context = context;
        this.notificationContent = new NotificationContent();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_alarm_list, parent));
    }

    /**
     * An inner class, so it can reach the outer adapter's context, listener and
     * notificationContent.
     */
    private class ViewHolder extends BaseViewHolder<Alarm> {
        private AlarmView alarmView;

        public ViewHolder(View itemView) {
            super(itemView);

            alarmView = itemView.findViewById(R.id.view_alarm_list_adapter__alarm);
            alarmView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The position is read at tap time, so it follows the row after moves. getItem
                    // returns null for a position outside the list, so the listener can receive
                    // null.
                    Alarm _alarm = getOuterAdapter().getItem(getAdapterPosition());

                    if (listener != null)
                        listener.onClickAlarm(_alarm);
                }
            });
        }

        @Override
        public void onBind(Alarm alarm) {
            if (alarm == null)
                return;

            // Rows are reused, so whatever the previous alarm set on the view is cleared before
            // the new alarm is applied.
            alarmView.resetView();

            // A null type and any type not listed fall back to initSystem, the same as "dynamic".
            // For example, "like_comment" goes to initLike and "comment_post" goes to initComment.
            if (ObjectUtil.checkNotNull(alarm.type)) {
                switch (alarm.type) {
                    case "dynamic":
                        alarmView.initSystem(alarm);
                        break;

                    case "follow":
                        alarmView.initFollow(alarm);
                        break;

                    case "comment_video":
                    case "comment_post":
                    case "comment_fanboard":
                        alarmView.initComment(alarm);
                        break;

                    case "like_video":
                    case "like_post":
                    case "like_fanboard":
                    case "like_comment":
                        alarmView.initLike(alarm);
                        break;

                    case "content_create_video":
                    case "content_create_post":
                    case "content_create_fanboard":
                    case "content_live_start":
                        alarmView.initContent(alarm);
                        break;

                    default:
                        alarmView.initSystem(alarm);
                        break;
                }
            } else {
                alarmView.initSystem(alarm);
            }

            // The message is built by wrapping the alarm in an FcmData and passing it to the
            // shared NotificationContent.
            alarmView.setContentText(notificationContent.makeMsg(context, new FcmData(alarm), false));
            alarmView.setDateText(TimeUtil.utcTimeToAgoString(context, alarm.getCreatedAt(), true));
            // Selected when the alarm predates the stored alarm-updated time. With a stored value
            // of 200, an alarm created at 100 is selected and one created at 250 is not.
            alarmView.setSelectedRootView(alarm.getCreatedAt() < SystemNewTimePreference.getAlarmUpdatedAt(context));
        }

        /**
         * Lets the click handler call getItem on the adapter that owns this holder.
         */
        final AlarmListAdapter getOuterAdapter() {
            return AlarmListAdapter.this;
        }
    }
}
