/*
 * Builds and shows the app's dialogs for one screen through a fragment manager supplied at
 * construction. Every public method follows the same path: it creates a fresh dialog instance,
 * passes the caller's data and listener through setters, optionally fixes whether the dialog can
 * be cancelled, then calls show with the stored manager and a tag constant from a dialog class.
 * That manager is the only state the methods share, and the constructor must set it before any of
 * them runs. Every method returns void, so any answer from a dialog comes back only through a
 * listener the caller passes in, where the method accepts one.
 */
package com.dradelix.nike.service.core;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizResultItem;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.dialog.AppUpdateDialog;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.HowToFanDialog;
import com.dradelix.nike.ui.dialog.InMaintenanceDialog;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.LiveBroadcastMoreDialog;
import com.dradelix.nike.ui.dialog.LiveBroadcastSponsorDialog;
import com.dradelix.nike.ui.dialog.LiveQuizDialog;
import com.dradelix.nike.ui.dialog.LiveStreamGiftDialog;
import com.dradelix.nike.ui.dialog.LiveStreamUsersDialog;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.dradelix.nike.ui.dialog.NationalCodeDialog;
import com.dradelix.nike.ui.dialog.OfficialProgramRankUsersDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizRewardDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizTotalRewardDialog;
import com.dradelix.nike.ui.dialog.ReportContentDialog;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;
import com.dradelix.nike.ui.dialog.VipPaymentDialog;
import com.dradelix.nike.ui.dialog.WnDialog;
import com.dradelix.nike.ui.dialog.YearDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import java.util.List;

/**
 * Keeps no reference to the dialogs it creates, so nothing in this class can later dismiss or
 * update one; each call works only on its own local instance.
 */
public class ShowDialogService extends BaseService {

    public static final String TAG = "ShowDialogService";

    /**
     * Manager that hosts every dialog shown here; it is assigned once in the constructor and no
     * method in this class reassigns it. No null check is made, so a null manager passed in
     * reaches each show call.
     */
    private FragmentManager childFragmentManager;

    /**
     * Passes the context up to BaseService and keeps the manager; both must be set before the
     * first dialog method is called.
     */
    public ShowDialogService(Context context, FragmentManager childFragmentManager) {
        super(context);

        this.childFragmentManager = childFragmentManager;
    }

    /**
     * Marked non-cancellable before show, so any way out of it must come from the dialog's own
     * controls.
     */
    public void appUpdateDialog() {
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
        appUpdateDialog.setCancelable(false);
        appUpdateDialog.show(childFragmentManager, AppUpdateDialog.TAG);
    }

    /**
     * Overload without a listener: no click listener is set, so the caller is not told when the
     * dialog is confirmed; cancelable comes straight from the caller.
     */
    public void confirmDialog(String content, boolean cancelable) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(content);
        confirmDialog.setCancelable(cancelable);
        confirmDialog.show(childFragmentManager, ConfirmDialog.TAG);
    }

    /**
     * Same steps as the two-argument overload, plus setClickListener, which is called before show
     * so the listener is in place once the dialog appears.
     */
    public void confirmDialog(String content, boolean cancelable, ConfirmDialog.OnClickListener clickListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(content);
        confirmDialog.setCancelable(cancelable);
        confirmDialog.setClickListener(clickListener);
        confirmDialog.show(childFragmentManager, ConfirmDialog.TAG);
    }

    public void howToFanDialog(String streamId) {
        HowToFanDialog howToFanDialog = new HowToFanDialog();
        howToFanDialog.setStreamId(streamId);
        howToFanDialog.show(childFragmentManager, HowToFanDialog.TAG);
    }

    /**
     * Title and message go in through one initInfo call; like the update dialog, this one is
     * non-cancellable.
     */
    public void inMaintenanceDialog(String title, String message) {
        InMaintenanceDialog inMaintenanceDialog = new InMaintenanceDialog();
        inMaintenanceDialog.initInfo(title, message);
        inMaintenanceDialog.setCancelable(false);
        inMaintenanceDialog.show(childFragmentManager, InMaintenanceDialog.TAG);
    }

    /**
     * Passes the list as the dialog's selected languages and selectAll as a separate flag; the
     * list is handed over as is, with no empty check here.
     */
    public void languagesDialog(List<IsoLanguage> isoLanguageList, boolean selectAll, LanguagesDialog.OnClickLanguagesListener clickListener) {
        LanguagesDialog languagesDialog = new LanguagesDialog();
        languagesDialog.setSelectedIsoLanguageList(isoLanguageList);
        languagesDialog.setSelectAll(selectAll);
        languagesDialog.setClickListener(clickListener);
        languagesDialog.show(childFragmentManager, LanguagesDialog.TAG);
    }

    /**
     * The type, the option strings and the currently selected value are set separately; this
     * method does not check that selected appears in stringList.
     */
    public void listDialog(String type, List<String> stringList, String selected, ListDialog.OnEventListDialogListener listener) {
        ListDialog listDialog = new ListDialog();
        listDialog.setType(type);
        listDialog.setStringList(stringList);
        listDialog.setSelected(selected);
        listDialog.setListener(listener);
        listDialog.show(childFragmentManager, ListDialog.TAG);
    }

    /**
     * audioMode is passed through unchanged; clicks on the dialog's options reach the caller
     * through clickListener.
     */
    public void liveBroadcastMoreDialog(boolean audioMode, LiveBroadcastMoreDialog.OnClickListener clickListener) {
        LiveBroadcastMoreDialog liveBroadcastMoreDialog = new LiveBroadcastMoreDialog();
        liveBroadcastMoreDialog.setAudioMode(audioMode);
        liveBroadcastMoreDialog.setClickListener(clickListener);
        liveBroadcastMoreDialog.show(childFragmentManager, LiveBroadcastMoreDialog.TAG);
    }

    /**
     * Hands the caller's sponsor service object to the dialog along with the stream id, so the
     * dialog and the caller hold the same service instance.
     */
    public void liveBroadcastSponsorDialog(String streamId, LiveBroadcastSponsorService liveBroadcastSponsorService) {
        LiveBroadcastSponsorDialog liveBroadcastSponsorDialog = new LiveBroadcastSponsorDialog();
        liveBroadcastSponsorDialog.setStreamId(streamId);
        liveBroadcastSponsorDialog.setLiveBroadcastSponsorService(liveBroadcastSponsorService);
        liveBroadcastSponsorDialog.show(childFragmentManager, LiveBroadcastSponsorDialog.TAG);
    }

    /**
     * Non-cancellable, so the quiz stays up until the dialog closes itself; its events come back
     * through eventListener.
     */
    public void liveQuizDialog(LiveQuiz liveQuiz, LiveQuizDialog.OnEventLiveQuizListener eventListener) {
        LiveQuizDialog liveQuizDialog = new LiveQuizDialog();
        liveQuizDialog.setLiveQuiz(liveQuiz);
        liveQuizDialog.setLiveQuizListener(eventListener);
        liveQuizDialog.setCancelable(false);
        liveQuizDialog.show(childFragmentManager, LiveQuizDialog.TAG);
    }

    /**
     * Only the result list is set; no listener is attached and cancellation stays at the dialog's
     * default.
     */
    public void liveQuizResultDialog(List<LiveQuizResultItem> liveQuizResultItemList) {
        LiveQuizResultDialog liveQuizResultDialog = new LiveQuizResultDialog();
        liveQuizResultDialog.setLiveQuizResultItemList(liveQuizResultItemList);
        liveQuizResultDialog.show(childFragmentManager, LiveQuizResultDialog.TAG);
    }

    /**
     * Title and message go through setInfo, and the gift object through its own setter.
     */
    public void liveStreamGiftDialog(String title, String message, LiveStreamGift liveStreamGift) {
        LiveStreamGiftDialog liveStreamGiftDialog = new LiveStreamGiftDialog();
        liveStreamGiftDialog.setInfo(title, message);
        liveStreamGiftDialog.setLiveStreamGift(liveStreamGift);
        liveStreamGiftDialog.show(childFragmentManager, LiveStreamGiftDialog.TAG);
    }

    /**
     * The user, the stream id and the streamer flag are all set before show; no listener is
     * attached.
     */
    public void liveStreamUsersDialog(BaseUser baseUser, String streamId, boolean streamer) {
        LiveStreamUsersDialog liveStreamUsersDialog = new LiveStreamUsersDialog();
        liveStreamUsersDialog.setBaseUser(baseUser);
        liveStreamUsersDialog.setStreamId(streamId);
        liveStreamUsersDialog.setStreamer(streamer);
        liveStreamUsersDialog.show(childFragmentManager, LiveStreamUsersDialog.TAG);
    }

    /**
     * returnView is stored on the dialog as given; this method does not interpret it.
     */
    public void loginInduceDialog(String returnView) {
        LoginInduceDialog loginInduceDialog = new LoginInduceDialog();
        loginInduceDialog.setReturnView(returnView);
        loginInduceDialog.show(childFragmentManager, LoginInduceDialog.TAG);
    }

    /**
     * The given nationalCode is set on the dialog before show, and the click listener receives its
     * events.
     */
    public void nationalCodeDialog(String nationalCode, NationalCodeDialog.OnClickNationalCodeListener clickListener) {
        NationalCodeDialog nationalCodeDialog = new NationalCodeDialog();
        nationalCodeDialog.setNationalCode(nationalCode);
        nationalCodeDialog.setClickListener(clickListener);
        nationalCodeDialog.show(childFragmentManager, NationalCodeDialog.TAG);
    }

    /**
     * Only the program id is passed; the dialog is shown with default cancellation.
     */
    public void officialProgramRankUsersDialog(String officialProgramId) {
        OfficialProgramRankUsersDialog officialProgramRankUsersDialog = new OfficialProgramRankUsersDialog();
        officialProgramRankUsersDialog.setOfficialProgramId(officialProgramId);
        officialProgramRankUsersDialog.show(childFragmentManager, OfficialProgramRankUsersDialog.TAG);
    }

    /**
     * Full form of the quiz dialog: the stream id and language are set in addition to the quiz and
     * listener, and the dialog is non-cancellable.
     */
    public void officialQuizDialog(String olympicTvLiveStreamId, String language, OfficialQuiz officialQuiz, OfficialQuizDialog.OnEventOfficialQuizLiveQuizListener listener) {
        OfficialQuizDialog officialQuizDialog = new OfficialQuizDialog();
        officialQuizDialog.setStreamId(olympicTvLiveStreamId);
        officialQuizDialog.setLanguage(language);
        officialQuizDialog.setOfficialQuiz(officialQuiz);
        officialQuizDialog.setListener(listener);
        officialQuizDialog.setCancelable(false);
        officialQuizDialog.show(childFragmentManager, OfficialQuizDialog.TAG);
    }

    /**
     * Same dialog class as officialQuizDialog, but setStreamId and setLanguage are never called,
     * so only the quiz and listener are supplied; this one is also non-cancellable.
     */
    public void officialQuizDialogForResult(OfficialQuiz officialQuiz, OfficialQuizDialog.OnEventOfficialQuizLiveQuizListener listener) {
        OfficialQuizDialog officialQuizDialog = new OfficialQuizDialog();
        officialQuizDialog.setOfficialQuiz(officialQuiz);
        officialQuizDialog.setListener(listener);
        officialQuizDialog.setCancelable(false);
        officialQuizDialog.show(childFragmentManager, OfficialQuizDialog.TAG);
    }

    /**
     * reward and rewarded go together in one setReward call, while answer goes to setRightAnswer;
     * for example, the arguments (50, false, 2) send 50 and false to setReward and 2 to
     * setRightAnswer.
     */
    public void officialQuizRewardDialog(int reward, boolean rewarded, int answer) {
        OfficialQuizRewardDialog officialQuizRewardDialog = new OfficialQuizRewardDialog();
        officialQuizRewardDialog.setReward(reward, rewarded);
        officialQuizRewardDialog.setRightAnswer(answer);
        officialQuizRewardDialog.setCancelable(false);
        officialQuizRewardDialog.show(childFragmentManager, OfficialQuizRewardDialog.TAG);
    }

    /**
     * Reward type and amount are set separately, then the listener; it is non-cancellable like the
     * other quiz reward dialog.
     */
    public void officialQuizTotalRewardDialog(String rewardType, int reward, OfficialQuizTotalRewardDialog.OnEventOfficialQuizTotalRewardListener eventListener) {
        OfficialQuizTotalRewardDialog officialQuizTotalRewardDialog = new OfficialQuizTotalRewardDialog();
        officialQuizTotalRewardDialog.setRewardType(rewardType);
        officialQuizTotalRewardDialog.setReward(reward);
        officialQuizTotalRewardDialog.setEventListener(eventListener);
        officialQuizTotalRewardDialog.setCancelable(false);
        officialQuizTotalRewardDialog.show(childFragmentManager, OfficialQuizTotalRewardDialog.TAG);
    }

    /**
     * The Report object is passed as is; no listener is attached and cancellation stays at the
     * default.
     */
    public void reportContentDialog(Report report) {
        ReportContentDialog reportContentDialog = new ReportContentDialog();
        reportContentDialog.setReport(report);
        reportContentDialog.show(childFragmentManager, ReportContentDialog.TAG);
    }

    /**
     * Takes no data; the dialog is created and shown with nothing set on it.
     */
    public void userContentIntroDialog() {
        UserContentIntroDialog userContentIntroDialog = new UserContentIntroDialog();
        userContentIntroDialog.show(childFragmentManager, UserContentIntroDialog.TAG);
    }

    /**
     * The user and the payment info go in through one initVipPayment call.
     */
    public void vipPaymentDialog(BaseUser baseUser, String vipPaymentInfo) {
        VipPaymentDialog vipPaymentDialog = new VipPaymentDialog();
        vipPaymentDialog.initVipPayment(baseUser, vipPaymentInfo);
        vipPaymentDialog.show(childFragmentManager, VipPaymentDialog.TAG);
    }

    /**
     * webViewUrl and the yesOrNo string go through one initInfo call, and the string is passed
     * untouched.
     */
    public void wnDialog(WebViewUrl webViewUrl, String yesOrNo) {
        WnDialog wnDialog = new WnDialog();
        wnDialog.initInfo(webViewUrl, yesOrNo);
        wnDialog.show(childFragmentManager, WnDialog.TAG);
    }

    /**
     * Passes maxYear before minYear to setMaxMinYear; this method does not check that year lies
     * between them or that minYear is not above maxYear. For example, year 1990 with max 2010 and
     * min 1920 reaches the dialog exactly as given.
     */
    public void yearDialog(int year, int maxYear, int minYear, YearDialog.OnClickListener onClickListener) {
        YearDialog yearDialog = new YearDialog();
        yearDialog.setYear(year);
        yearDialog.setMaxMinYear(maxYear, minYear);
        yearDialog.setClickListener(onClickListener);

        yearDialog.show(childFragmentManager, ReportContentDialog.TAG);
    }

    /**
     * Without a cancelable argument, setCancelable is never called, so the dialog keeps its own
     * default.
     */
    public void yesOrNoDialog(String info, YesOrNoDialog.OnClickYesOrNoListener clickListener) {
        YesOrNoDialog yesOrNoDialog = new YesOrNoDialog();
        yesOrNoDialog.initInfo(info);
        yesOrNoDialog.setClickListener(clickListener);
        yesOrNoDialog.show(childFragmentManager, YesOrNoDialog.TAG);
    }

    /**
     * Same as the two-argument overload, plus setCancelable with the caller's flag, called after
     * the listener is set and before show.
     */
    public void yesOrNoDialog(String info, boolean cancelable, YesOrNoDialog.OnClickYesOrNoListener clickListener) {
        YesOrNoDialog yesOrNoDialog = new YesOrNoDialog();
        yesOrNoDialog.initInfo(info);
        yesOrNoDialog.setClickListener(clickListener);
        yesOrNoDialog.setCancelable(cancelable);
        yesOrNoDialog.show(childFragmentManager, YesOrNoDialog.TAG);
    }

}
