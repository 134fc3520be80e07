/*
 * Loads the publisher's application record each time the screen resumes and draws it: the apply
 * line, the publish button's selected state, the head portrait and name, and, once approved with a
 * live activity, a card with cover, title, room number, status and start time. The presenter, a
 * PublishModel, answers through the PublishView callbacks. Those callbacks write shared fields
 * such as state, applyInProgress, isLive, liveState and liveActivityInfo. The click handlers later
 * read these fields to choose between a tip, a dialog, or starting CreateLiveActivity,
 * ChangeFrontActivity or StreamLiveActivityNew. updateApplyText turns the same fields into a
 * clickable span that either cancels an application under review or opens its detail page with
 * request code 276, whose result returns through onActivityResult.
 */
package com.dorvizo.wmylink.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.service.KeepAppAliveService;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;
import com.dorvizo.wmylink.ui.checkdetail.CheckDetailActivity;
import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;
import com.dorvizo.wmylink.ui.login.LoginActivity;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.share.AppPrefs;
import app.share.ActionCallback;
import app.share.CircleBorderTransform;
import app.dialog.MessageDialog;
import app.dialog.ActionDialog;
import app.dialog.DismissDialog;
import app.publish.PublishView;
import app.publish.CancelLiveAction;
import app.publish.PublishCoverTarget;
import app.publish.PublishModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends BaseActivity implements PublishView, View.OnClickListener {

    @BindView(R.id.sign_out)
    public TextView sign_out;

    @BindView(R.id.head)
    public ImageView head;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.rl_front)
    public RelativeLayout rl_front;

    @BindView(R.id.name)
    public TextView name;

    @BindView(R.id.apply)
    public TextView apply;

    @BindView(R.id.room_number)
    public TextView room_number;

    @BindView(R.id.my_live)
    public LinearLayout my_live;

    @BindView(R.id.iv_front)
    public ImageView iv_front;

    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.tv_start)
    public TextView tv_start;

    @BindView(R.id.rl_video)
    public RelativeLayout rl_video;

    @BindView(R.id.btn_publish)
    public RelativeLayout btn_publish;

    /**
     * Built on the first cancel click in onMoreClick and reused afterwards, so its
     * CancelLiveAction stays bound to the activity it was created with.
     */
    public MessageDialog cancelDialog;
    /**
     * Built lazily inside the under-review span's click handler and reused on later clicks.
     */
    public MessageDialog cancelApplyDialog;

    /**
     * Last record from onPublishSuccess; while it is still null, the detail span shows a toast
     * instead of opening CheckDetailActivity.
     */
    public PublishBean publishBean;
    /**
     * Set only in state 2 when the record carries a live activity; the create-live, start-live and
     * cancelLive paths read it.
     */
    public PublishBean.LiveInfo liveActivityInfo;

    public long id;
    public long accountId;
    public String headPortrait;//头像
    public String channel;//频道号
    public String nickName;//昵称
    /**
     * One DismissDialog shared by the publish button, rl_video and rl_setting paths, created the
     * first time any of them needs it.
     */
    public DismissDialog joinDialog;
    /**
     * Taken from the live activity in state 2; a value of 1 makes all three onMoreClick targets
     * open the cancel-live dialog instead of their own action.
     */
    public int liveState;
    /**
     * Sent as the second property of the cancel-apply request built in updateApplyText.
     */
    public long liveActivityId;

    /**
     * Application state from the record: null means no application, and cases 0 to 3 are handled
     * in onPublishSuccess; only 2 leaves the publish button selected.
     */
    public Integer state;
    public boolean applyInProgress = false;//是否正在审核
    /**
     * Changed only by a non-null answer in onAccountForbidden; when true, publish, rl_video and
     * rl_setting clicks show joinDialog instead of creating a live.
     */
    public boolean isLive = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public void initView() {
        // Only these three views use this class's onClick; iv_cancel_apply, iv_create_live and
        // rl_setting reach onMoreClick through the binding.
        btn_publish.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        // Starts KeepAppAliveService every time initView runs.
        startService(new Intent(this, KeepAppAliveService.class));
    }

    @Override
    public void initEvent() {
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PublishModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PublishModel)presenter).fetchPublishInfo(getToken());
    }

    @Override
    public void onPublishSuccess(PublishBean bean) {
        ((PublishModel)presenter).checkAccountForbidden(getToken(),bean.getAccountId());

        state = bean.getState();
        if (state == null) {
            applyInProgress = false;
        } else {
            // Any value outside 0 to 3 matches no case and leaves the button and apply line as
            // they were; the fields after the switch are still assigned.
            switch (state) {
                case 0:{
                    btn_publish.setSelected(false);
                    applyInProgress = true;
                    apply.setVisibility(View.VISIBLE);
                }
                break;
                case 1: {
                    btn_publish.setSelected(false);
                    applyInProgress = false;
                    apply.setText(getString(R.string.setting_up));
                    apply.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    applyInProgress = false;
                    apply.setVisibility(View.GONE);
                    btn_publish.setSelected(true);

                    if(bean.getLiveActivityAppVo()!=null) {
                        liveActivityInfo = bean.getLiveActivityAppVo();
                        my_live.setVisibility(View.VISIBLE);
                        liveState = bean.getLiveActivityAppVo().getState();
                        liveActivityId = bean.getLiveActivityAppVo().getId();

                        // The width depends on the measured height, which is only known after
                        // layout; the listener removes itself so the resize runs once.
                        iv_front.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                iv_front.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                ViewGroup.LayoutParams params = iv_front.getLayoutParams();
                                // The width is the height divided by 0.6; for example, a 120 px
                                // tall cover becomes (int)(120 / 0.6) = 200 px wide.
                                params.width = (int)(iv_front.getHeight() / 0.6);
                                iv_front.setLayoutParams(params);
                            }
                        });
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + rl_front.getLayoutParams().width);
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + rl_front.getWidth());
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + iv_front.getHeight());

                        // liveStatus 0 shows not started, 1 shows going on, and any other value
                        // shows out.
                        if(liveActivityInfo.getLiveStatus()==0){
                            tv_status.setText(getString(R.string.not_started));
                        }else if(liveActivityInfo.getLiveStatus()==1) {
                            tv_status.setText(getString(R.string.going_on));
                        } else {
                            tv_status.setText(getString(R.string.out));
                        }
                        channel = liveActivityInfo.getChannel();
                        String s = getString(R.string.room_number) + " " + channel;
                        room_number.setText(s);
                        // Glide shows the defaultfront placeholder until the cover loads, then
                        // hands the image to PublishCoverTarget, which holds this activity.
                        Glide.with(context).load(liveActivityInfo.getLogoImage()).apply(new RequestOptions().placeholder(R.mipmap.defaultfront)).into(new PublishCoverTarget(this));
                        title.setText(liveActivityInfo.getTitle());

                        SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.decrypt(""));
                        // startTime arrives as a string of epoch milliseconds; it is parsed to a
                        // long before formatting.
                        String formatStartTime = sdf.format(new Date(Long.parseLong(liveActivityInfo.getStartTime())));
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("")+formatStartTime);
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("")+liveActivityInfo.getStartTime());
                        String start = getString(R.string.start_time) + '\n' + formatStartTime;
                        tv_start.setText(start);
                        // Stores the live activity id in shared preferences.
                        AppPrefs.get(context).prefs.edit().putLong(StringCipher.decrypt(""), liveActivityInfo.getId()).apply();
                    }else {
                        my_live.setVisibility(View.GONE);
                    }

                }
                break;
                case 3: {
                    btn_publish.setSelected(false);
                    applyInProgress = false;
                    apply.setVisibility(View.VISIBLE);
                }
                break;
            }
        }


        // These assignments run for every state, including null, after the switch has drawn the
        // views.
        this.accountId = bean.getAccountId();
        this.id = bean.getId();
        this.publishBean = bean;
        liveActivityId = bean.getId();
        this.nickName = bean.getNickName();
        this.channel = bean.getChannel();
        this.headPortrait = bean.getHeadPortrait();
        
        // The record id and the account id are each written with their own apply.
        AppPrefs.get(context).prefs.edit().putLong(StringCipher.decrypt(""), bean.getId()).apply();
        AppPrefs.get(context).prefs.edit().putLong(StringCipher.decrypt(""), bean.getAccountId()).apply();

        // Must come after state and applyInProgress are set, because updateApplyText chooses its
        // text from them.
        updateApplyText();

        name.setText(bean.getAccountName());
        // Crops the head portrait to a circle with a 4-wide border in the primary color.
        Glide.with(context).load(bean.getHeadPortrait()).apply(new RequestOptions().transform(new CircleBorderTransform(4, getResources().getColor(R.color.primary)))).into(head);
    }

    @Override
    public void onCancelFailed(int type, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPublishFailed(String msg) {
        // Redraws the apply line from whatever fields the last successful load or the defaults
        // left, then shows the server message.
        updateApplyText();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAccountForbidden(Boolean isOpen) {
        // A null answer leaves isLive at its previous value.
        if (isOpen != null) {
            this.isLive = isOpen;
        }
    }

    @Override
    public void onLiveCreated(LiveBean data) {
        // Passes the created live's push and pull URLs, cover, ids and title, together with the
        // stored head portrait, to the streaming screen.
        Intent intent = new Intent(context, StreamLiveActivityNew.class);
        intent.putExtra(StringCipher.decrypt(""), data.getPushUrl()); //推流地址
        intent.putExtra(StringCipher.decrypt(""), headPortrait);
        intent.putExtra(StringCipher.decrypt(""), data.getPullUrl()); //拉流地址
        intent.putExtra(StringCipher.decrypt(""), data.getLogoImage()); //封面
        intent.putExtra(StringCipher.decrypt(""),data.getId());
        intent.putExtra(StringCipher.decrypt(""), data.getAccountId()); //账号编号
        intent.putExtra(StringCipher.decrypt(""), data.getChannelId()); //直播间编号
        intent.putExtra(StringCipher.decrypt(""), data.getTitle()); //直播间名字

        startActivity(intent);

    }

    @Override
    public void onCancelled(int type) {
        // Type 0 is an application cancel, which clears the under-review flag and redraws the
        // apply line; any other type hides the live card.
        if (type == 0) {
            applyInProgress = false;
            updateApplyText();
        } else {
            my_live.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only branches that reach a break assign dialog; every branch that returns skips the show
        // call at the end.
        Dialog dialog;

        switch (v.getId()) {
            case R.id.btn_publish: {
                // The button is unselected unless state was 2. The tip is please_apply for null
                // state, setting_up_tip for 1, and in_review_tip for 0 or 3.
                if (!btn_publish.isSelected()) {
                    int msgId;
                    if (state == null) {
                        msgId = R.string.please_apply;

                    } else {
                        msgId = state == 1 ? R.string.setting_up_tip : R.string.in_review_tip;
                    }
                    showTip(getString(msgId));
                    return;
                } else if(!isLive){
                    Intent intent = new Intent(context, CreateLiveActivity.class);
                    intent.putExtra(StringCipher.decrypt(""),channel);
                    intent.putExtra(StringCipher.decrypt(""), nickName);
                    intent.putExtra(StringCipher.decrypt(""), headPortrait);
                    intent.putExtra(StringCipher.decrypt(""), accountId);
                    intent.putExtra(StringCipher.decrypt(""), id);
                    intent.putExtra(StringCipher.decrypt(""), false);

                    startActivity(intent);
                    return;
                }else {
                    if(joinDialog==null){
                        joinDialog = new DismissDialog(context);
                    }
                    dialog = joinDialog;

                }
            }
            break;
            case R.id.sign_out: {
                // A fresh confirmation dialog is built on every sign-out click.
                dialog = new MessageDialog(context, getString(R.string.sure_quit), new ActionCallback() {
                    @Override
                    public void onAction() {
                        // clear the stored login data
                        AppPrefs.get(context).prefs.edit().putString(StringCipher.decrypt(""), "").apply();
                        // return to login page
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                });
            }
            break;
            case R.id.rl_video: {
                // While isLive is true, the join dialog replaces the cover-change screen.
                if(isLive){
                    if(joinDialog==null) {
                        joinDialog = new DismissDialog(context);
                    }
                    joinDialog.show();
                    return;
                }
                Intent intent = new Intent(context, ChangeFrontActivity.class);
                intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
                startActivity(intent);

                return;
            }
            default: return;
        }

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 276 is the request code used by the check-detail span; the returned flag, defaulting to
        // false, decides whether the application still counts as under review.
        if (requestCode == 276 && resultCode == RESULT_OK) {
            applyInProgress = data.getBooleanExtra(StringCipher.decrypt(""), false);
            updateApplyText();
        }
    }

    @OnClick({R.id.iv_cancel_apply,R.id.iv_create_live,R.id.rl_setting})
    public void onMoreClick(View view) {
        // While the live is in state 1, all three targets only offer cancelling it.
        if(liveState==1){
            showCancelLiveDialog();
            return;
        }
        Dialog dialog;
        if(view.getId()==R.id.iv_cancel_apply){
            String confirmTip = getString(R.string.sure_cancel_live);
            // The dialog is created once and reused on later clicks.
            if(cancelDialog==null){
                cancelDialog = new MessageDialog(context, confirmTip, new CancelLiveAction(this));
            }
            dialog = cancelDialog;
        }else if(view.getId()==R.id.iv_create_live){
            // Opens CreateLiveActivity in edit mode (true flag) with the current liveActivityInfo.
            Intent intent = new Intent(context, CreateLiveActivity.class);
            intent.putExtra(StringCipher.decrypt(""),channel);
            intent.putExtra(StringCipher.decrypt(""), nickName);
            intent.putExtra(StringCipher.decrypt(""), headPortrait);
            intent.putExtra(StringCipher.decrypt(""), liveActivityInfo);
            intent.putExtra(StringCipher.decrypt(""), true);

            startActivity(intent);
            return;
        }else {
            // This branch handles rl_setting.
            if (isLive) {
                if (joinDialog == null) {
                    joinDialog = new DismissDialog(context);
                }
                dialog = joinDialog;
            } else {
                // the live can only be started once its start time has passed
                if (System.currentTimeMillis() > Long.parseLong(liveActivityInfo.getStartTime())) {
                    // Sends the record id, a false flag, the live activity id, its cover, the
                    // account id and its title; the model answers through onLiveCreated.
                    JsonObject params = new JsonObject();
                    try {
                        params.addProperty(StringCipher.decrypt(""), id);
                        params.addProperty(StringCipher.decrypt(""), false);
                        params.addProperty(StringCipher.decrypt(""), liveActivityInfo.getId());
                        params.addProperty(StringCipher.decrypt(""), liveActivityInfo.getLogoImage());
                        params.addProperty(StringCipher.decrypt(""), accountId);
                        params.addProperty(StringCipher.decrypt(""), liveActivityInfo.getTitle());

                        ((PublishModel) presenter).createLive(getToken(), params);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                // When the start time has not passed yet, the click ends here with no message.
                return;
            }
        }

        dialog.show();
    }

    public final void updateApplyText() {
        String text;
        int startIndex;
        ClickableSpan listener;

        // Chooses one of three states: plain setting_up text when state is 1 and nothing is under
        // review, a cancel link while under review, and otherwise a link to the application
        // detail.
        if (!applyInProgress && (state != null && state == 1)) {
            apply.setText(getString(R.string.setting_up));
            return;
        } else if (applyInProgress) {
            text = getString(R.string.apply_processing);
            // Characters from index 7 to the end become clickable; for an 11-character string,
            // indices 7 to 10. setSpan throws if apply_processing is shorter than 7 characters.
            startIndex = 7;
            listener = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String confirmTip = getString(R.string.sure_cancel);
                    if (cancelApplyDialog == null) {
                        // The callback reads id and liveActivityId when the user confirms, not
                        // when the dialog is built, so later reloads are reflected.
                        cancelApplyDialog = new MessageDialog(context, confirmTip, new ActionCallback() {

                            @Override
                            public void onAction() {
                                JsonObject params = new JsonObject();
                                try {
                                    params.addProperty(StringCipher.decrypt(""), id);
                                    params.addProperty(StringCipher.decrypt(""), liveActivityId);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                ((PublishModel) presenter).cancelApply(getToken(), params);
                            }
                        });
                    }
                    cancelApplyDialog.show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the title color without an underline so it matches the
                    // surrounding text.
                    ds.setColor(getResources().getColor(R.color.title));
                    ds.setUnderlineText(false);
                }
            };
        } else {

            text = getString(R.string.check_apply_detail);
            // Same rule as above, with the clickable range starting at index 10 of
            // check_apply_detail.
            startIndex = 10;
            listener = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // publishBean stays null until a load succeeds, and the toast covers clicks
                    // before then.
                    if (publishBean != null) {
                        Intent intent = new Intent(context, CheckDetailActivity.class);
                        intent.putExtra(StringCipher.decrypt(""), publishBean);
                        startActivityForResult(intent, 276);
                    } else {
                        Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.title));
                    ds.setUnderlineText(false);
                }
            };
        }

        SpannableString span = new SpannableString(text);
        span.setSpan(listener, startIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        apply.setText(span);
        // Without LinkMovementMethod, taps on the TextView would never reach the span's onClick.
        apply.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void showCancelLiveDialog() {
        // A confirmation dialog whose action sends the cancel request through cancelLive.
        ActionDialog dialog = new ActionDialog(context, new ActionCallback() {
                @Override
                public void onAction() {
                    cancelLive(MainActivity.this);
                }
            });

            dialog.show();
        }

    /**
     * Static and given the activity explicitly. It reads liveActivityInfo's channel id and id, so
     * it relies on state 2 having set that field first.
     */
    public static void cancelLive(MainActivity activity) {
        JsonObject params = new JsonObject();
        try {
            params.addProperty(StringCipher.decrypt(""), activity.liveActivityInfo.getChannelId());
            params.addProperty(StringCipher.decrypt(""), activity.liveActivityInfo.getId());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        PublishModel model = (PublishModel) activity.presenter;
        model.cancelLive(activity.getToken(), params);
    }

}
