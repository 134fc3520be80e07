/*
 * Lets a streamer set up a live session or edit one: a title, a cover image and a start date and
 * time, then a create or update request sent through the CreateLiveModel presenter. initView reads
 * the launching intent and picks a mode. Edit mode prefills the fields from a
 * PublishBean.LiveInfo, while new mode reads account and channel ids. A cover image arrives
 * through onActivityResult or onNewIntent, and when it carries a LogoUrlBean the file is uploaded
 * by the VodUploader, whose listener takes its credentials from that same bean. The start button
 * builds a Gson JsonObject from the shared fields, and the presenter's callbacks either open the
 * streaming screen with the returned URLs or leave this screen.
 */
package com.dorvizo.wmylink.ui.createlive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.ui.main.MainActivity;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.vod.upload.UploadListener;
import app.vod.upload.UploadEngine;
import app.vod.upload.VodUploader;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;
import app.createlive.CoverImageTarget;
import app.createlive.CreateLiveCheckListener;
import app.createlive.CreateLiveModel;
import app.createlive.CreateLiveTextWatcher;
import app.createlive.CreateLiveView;
import app.share.CircleBorderTransform;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static app.common.StringCipher.decrypt;

/**
 * Serves as the presenter's view (CreateLiveView) and as the single click handler for the date,
 * time and start buttons, dispatching on view id in onClick.
 */
public class CreateLiveActivity extends BaseActivity implements CreateLiveView, View.OnClickListener {

    @BindView(R.id.btn_start_live)
    public Button btn_start;
    @BindView(R.id.btn_live_date)
    public Button btn_date;
    @BindView(R.id.btn_live_time)
    public Button btn_time;
    @BindView(R.id.et_live_name)
    public EditText et_live_name;
    @BindView(R.id.ll_title_setting)
    public LinearLayout ll_live_set;
    @BindView(R.id.switch_live_set)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch cb_switch;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.iv_head_live)
    public ImageView iv_head;
    @BindView(R.id.tv_room)
    public TextView tv_room;
    @BindView(R.id.iv_front_live)
    public ImageView iv_front;
    /**
     * startTime is in epoch milliseconds, and 0 means no time has been chosen yet, in which case
     * onClick sends the current time instead. channelId and liveId come from the intent or from
     * liveInfo in initView.
     */
    public long channelId, liveId, startTime = 0;
    public TimePickerView picker;
    public long accountId;
    public String headImageUrl;
    /**
     * Holds the cover's upload credentials and image URL. It is null until a cover arrives.
     * onClick branches on it, and uploadListener dereferences it, which is why onActivityResult
     * enqueues an upload only when it is non-null.
     */
    public LogoUrlBean logoBean;
    public UploadEngine uploader;
    public boolean imageSelected = false;
    public String placeholderText;
    public String selectedFilePath;
    /**
     * editMode is the raw intent flag, while initView sets editing to true only once liveInfo is
     * present. onClick sends editing in the request, and both presenter callbacks branch on
     * editing, not on editMode.
     */
    public boolean editing = false;
    public boolean editMode = false;
    public PublishBean.LiveInfo liveInfo;
    /**
     * The cover URL used by the last start request, later forwarded to the streaming screen by
     * onLiveInfoLoaded.
     */
    public String logoImage;
    public UploadListener uploadListener = new UploadListener() {
        @Override
        public void onStart(UploadInfo info) {
            Log.d(decrypt(""), decrypt(""));
            showLoading(getString(R.string.uploading));
            // Called when the uploader begins a file: it shows a loading dialog and passes the
            // upload auth and address from logoBean to the uploader.
            uploader.applyUploadAuth(info, logoBean.getUploadAuth(), logoBean.getUploadAddress());
        }

        @Override
        public void onFinish(UploadInfo info) {
            // Only dismisses the dialog and logs; the cover URL sent later in onClick comes from
            // logoBean, not from this result.
            hideLoading();
            Log.d(decrypt(""), decrypt("") + info.toString());
            Log.d(decrypt(""), decrypt("") + info.getFilePath());
            Log.d(decrypt(""), decrypt("") + info.getBucket());
            Log.d(decrypt(""), decrypt("") + info.getEndpoint());
            Log.d(decrypt(""), decrypt("") + info.getFileType());
            Log.d(decrypt(""), decrypt("") + info.getStatus());
            Log.d(decrypt(""), decrypt("") + info.getVodInfo().toString());
        }

        @Override
        public void onProgress(UploadInfo info, long uploadedSize, long totalSize) {
            Log.d(decrypt(""), decrypt("") + uploadedSize + decrypt("") + totalSize);
        }

        @Override
        public void onError(UploadInfo info, String code, String message) {
            // On failure the dialog is dismissed and the uploader's message is shown to the user.
            hideLoading();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Log.d(decrypt(""), decrypt("") + message);
        }

        @Override
        public void onCancel() {
            Log.d(decrypt(""), decrypt(""));
            // A cancel is answered by resuming with logoBean's upload auth rather than by dropping
            // the upload.
            uploader.resumeFromToken(logoBean.getUploadAuth());
        }
    };
    /**
     * The date and time picked so far, empty until chosen; showTimePicker recomputes startTime
     * only when both are non-empty.
     */
    public String dateText = "", timeText = "";

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_live;
    }

    @Override
    public BasePresenter createPresenter() {
        return new CreateLiveModel();
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initView() {
        // New sessions start with the button selected and in the background color; the
        // non-selected, theme-colored pairing is used elsewhere once a name is present.
        btn_start.setSelected(true);
        btn_start.setTextColor(getResources().getColor(R.color.activity_bg));
        btn_start.setOnClickListener(this);
        btn_date.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        cb_switch.setOnCheckedChangeListener(new CreateLiveCheckListener(this));
        et_live_name.addTextChangedListener(new CreateLiveTextWatcher(this));
        Intent intent = getIntent();

        this.editMode = intent.getBooleanExtra(decrypt(""), false);
        if (this.editMode) {
            // Edit mode counts the existing cover as already chosen and gives the start button its
            // non-selected, theme-colored look.
            imageSelected = true;
            liveInfo = (PublishBean.LiveInfo) intent.getSerializableExtra(decrypt(""));

            btn_start.setSelected(false);
            btn_start.setTextColor(getResources().getColor(R.color.main_theme_color));
            if (liveInfo != null) {
                et_live_name.setText(liveInfo.getTitle());
                // The existing cover is loaded through CoverImageTarget, which receives this
                // activity.
                Glide.with(context).load(liveInfo.getLogoImage()).into(new CoverImageTarget(this));

                liveId = liveInfo.getId();
                accountId = liveInfo.getAccountId();
                Log.d(decrypt(""), decrypt("") + liveId);
                channelId = liveInfo.getChannelId();
                cb_switch.setChecked(true);
                editing = true;
                ll_live_set.setVisibility(View.VISIBLE);

                // The stored start time is a string of epoch milliseconds. The split below expects
                // the formatted text to have a space between the date and time parts, and it fills
                // dateText and timeText so that a later single pick combines with them.
                startTime = Long.parseLong(liveInfo.getStartTime());
                SimpleDateFormat sdf = new SimpleDateFormat(decrypt(""));
                String localTime = sdf.format(new Date(startTime));
                Log.d(decrypt(""), decrypt("") + localTime);

                String[] s = localTime.split(" ");
                dateText = s[0];
                timeText = s[1];
                btn_date.setText(s[0]);
                btn_time.setText(s[1]);
            }
        } else {
            // In new mode, missing extras leave both ids at 0.
            accountId = getIntent().getLongExtra(decrypt(""), 0);
            channelId = getIntent().getLongExtra(decrypt(""), 0);
        }
        // Nickname, room number and avatar URL are read in both modes.
        String nickName = intent.getStringExtra(decrypt(""));
        String roomNumber = intent.getStringExtra(decrypt(""));
        headImageUrl = intent.getStringExtra(decrypt(""));
        tv_name.setText(nickName);
        tv_room.setText("" + roomNumber);
        RequestBuilder<Drawable> builder = Glide.with(context).load(headImageUrl);
        // The avatar is cropped to a circle with a 4-pixel border in the theme color.
        builder.apply(RequestOptions.bitmapTransform(new CircleBorderTransform(4, getResources().getColor(R.color.main_theme_color))));
        builder.into(iv_head);

        // The uploader is created here, after the listener field is initialized, and must exist
        // before any cover result arrives because onActivityResult enqueues on it.
        uploader = new VodUploader(context);
        uploader.init(uploadListener);
    }

    /**
     * Opens a picker whose title is type and whose visible columns come from flag. On confirm it
     * updates either the date or the time text and, once both are known, recomputes startTime.
     */
    public final void showTimePicker(String type, boolean[] flag) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Selectable range runs from 1 January 2013 to 31 December of next year.
        startDate.set(2013, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

        Calendar selected = Calendar.getInstance();
        // In edit mode the picker opens at the stored startTime; otherwise it opens at now.
        selected.setTime(new Date(startTime));
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format;
                // The branch is chosen by comparing the title with the seleDate string, which is
                // exactly what onClick passes for the date button.
                if (type.equals(getString(R.string.seleDate))) {
                    format = new SimpleDateFormat(decrypt(""));
                    dateText = format.format(date);
                    if (!timeText.equals("")) {
                        dateText = dateText.replace(decrypt(""), decrypt(""));
                        // The time text splits into hours and minutes. For 14:30 the added amount
                        // is 14 × 3,600,000 + 30 × 60,000 = 52,200,000 ms, plus the fixed 60,000 −
                        // 27,000 = 33,000 ms.
                        String[] s = timeText.split(decrypt(""));
                        // day start plus the chosen hours and minutes, with a fixed offset
                        startTime = Date.parse(dateText) + Integer.parseInt(s[0]) * 60 * 60 * 1000 + Integer.parseInt(s[1]) * 60 * 1000 + (1000 * 60 - 27000);
                        Log.d(decrypt(""), decrypt("") + startTime + decrypt("") + System.currentTimeMillis());
                        // A start in the past shows a toast and returns before the button label
                        // changes, though dateText and startTime already hold the new values.
                        if (startTime < System.currentTimeMillis()) {
                            Toast.makeText(context, decrypt(""), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    btn_date.setText(dateText);
                } else {
                    // The time branch mirrors the date branch, with roles swapped.
                    format = new SimpleDateFormat(decrypt(""));
                    timeText = format.format(date);
                    // When no date has been picked yet, the time is only stored, and startTime
                    // stays unchanged until a date follows.
                    if (!dateText.equals("")) {
                        dateText = dateText.replace(decrypt(""), decrypt(""));
                        String[] s = timeText.split(decrypt(""));
                        startTime = Date.parse(dateText) + Integer.parseInt(s[0]) * 60 * 60 * 1000 + Integer.parseInt(s[1]) * 60 * 1000 + (1000 * 60 - 27000);
                        Log.d(decrypt(""), decrypt("") + startTime + decrypt("") + System.currentTimeMillis());
                        if (startTime < System.currentTimeMillis()) {
                            Toast.makeText(context, decrypt(""), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    btn_time.setText(timeText);
                }
            }
        };

        // A new picker is built on every call and kept in picker. Tapping outside does not cancel
        // it, and the columns do not wrap.
        picker = new TimePickerBuilder(CreateLiveActivity.this, listener)
                .setType(flag)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.yes))
                .setTitleSize(20)
                .setTitleText(type)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.main_theme_color))
                .setCancelColor(getResources().getColor(R.color.main_theme_color))
                .setTitleBgColor(getResources().getColor(R.color.main_theme_color))
                .setBgColor(getResources().getColor(R.color.main_theme_color))
                .setDate((!editMode) ? selectedDate : selected)
                .setRangDate(startDate, endDate)
                .setLabel(decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""))
                .isDialog(false)
                .build();
        picker.show();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_live_date:
                // The date button shows only the year, month and day columns; the time button
                // shows only hours and minutes.
                showTimePicker(getString(R.string.seleDate), new boolean[]{true, true, true, false, false, false});
                break;
            case R.id.btn_live_time:
                showTimePicker(getString(R.string.seleTime), new boolean[]{false, false, false, true, true, false});
                break;
            case R.id.btn_start_live:
                JsonObject requestMap = new JsonObject();
                try {
                    // With no time chosen, the current time fills both time properties, so the
                    // session starts now.
                    if (startTime == 0) {
                        long currentTimeMillis = System.currentTimeMillis();
                        requestMap.addProperty(decrypt(""), currentTimeMillis);
                        requestMap.addProperty(decrypt(""), currentTimeMillis);
                    } else {
                        requestMap.addProperty(decrypt(""), startTime);
                        requestMap.addProperty(decrypt(""), startTime);
                    }
                    requestMap.addProperty(decrypt(""), channelId);
                    requestMap.addProperty(decrypt(""), editing);
                    // A new session without an uploaded cover stops here with a toast, and no
                    // request is sent. The button's selected state is not consulted.
                    if (logoBean == null) {
                        if (!editMode) {
                            Toast.makeText(context, decrypt(""), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Editing without a new cover reuses liveInfo's logo; accountId is added
                        // only in the branch where a new cover exists.
                        requestMap.addProperty(decrypt(""), liveId);
                        requestMap.addProperty(decrypt(""), liveInfo.getLogoImage());
                        logoImage = liveInfo.getLogoImage();
                    } else {
                        if (editMode) {
                            requestMap.addProperty(decrypt(""), liveId);
                        }
                        requestMap.addProperty(decrypt(""), logoBean.getImageUrl());
                        requestMap.addProperty(decrypt(""), accountId);
                        logoImage = logoBean.getImageUrl();
                    }
                    requestMap.addProperty(decrypt(""), et_live_name.getText().toString().trim());
                } catch (JsonIOException e) {
                    e.printStackTrace();
                }
                // editMode decides whether the presenter updates the existing session or creates a
                // new one.
                if (editMode) {
                    ((CreateLiveModel) presenter).updateLive(getToken(), requestMap);
                } else {
                    ((CreateLiveModel) presenter).createLive(getToken(), requestMap);
                }
                break;
        }
    }

    @Override
    public void onLiveCreated(LiveBean liveBean) {
        // While editing, a successful reply goes to MainActivity instead of streaming.
        if (editing) {
            Intent intent1 = new Intent(context, MainActivity.class);
            startActivity(intent1);
        } else {
            Log.d(decrypt(""), decrypt("") + liveBean.getPushUrl());
            // Streaming opens only when the reply has a non-empty push URL; otherwise nothing
            // happens.
            if (liveBean.getPushUrl() != null && !liveBean.getPushUrl().equals("")) {
                Intent intent = new Intent(CreateLiveActivity.this, StreamLiveActivityNew.class);
                intent.putExtra(decrypt(""), liveBean.getPushUrl());
                intent.putExtra(decrypt(""), headImageUrl);
                intent.putExtra(decrypt(""), liveBean.getPullUrl());
                intent.putExtra(decrypt(""), liveBean.getLogoImage());
                intent.putExtra(decrypt(""), liveBean.getId());
                intent.putExtra(decrypt(""), liveBean.getAccountId());
                intent.putExtra(decrypt(""), liveBean.getChannelId());
                // The title is read from the text field at callback time, not from the request
                // that was sent.
                intent.putExtra(decrypt(""), et_live_name.getText().toString().trim());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLiveInfoLoaded(LiveBean liveBean) {
        // While editing, this callback simply leaves the screen.
        if (editing) {
            onBackPressed();
        } else {
            if (liveBean != null && liveBean.getPushUrl() != null && !liveBean.getPushUrl().equals("")) {
                Log.d(decrypt(""), decrypt("") + liveBean.getPushUrl());
                Intent intent = new Intent(CreateLiveActivity.this, StreamLiveActivityNew.class);
                intent.putExtra(decrypt(""), liveBean.getPushUrl());
                intent.putExtra(decrypt(""), headImageUrl);
                intent.putExtra(decrypt(""), liveBean.getPullUrl());
                // Unlike onLiveCreated, the cover passed on is the logoImage field set by onClick,
                // not the reply's logo.
                intent.putExtra(decrypt(""), logoImage);
                intent.putExtra(decrypt(""), liveBean.getId());
                intent.putExtra(decrypt(""), liveBean.getAccountId());
                intent.putExtra(decrypt(""), liveBean.getChannelId());
                intent.putExtra(decrypt(""), et_live_name.getText().toString().trim());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of choosing a cover image
        if (requestCode == 273) {
            // Handles the cover-picker result; data is read without a null check on RESULT_OK.
            if (resultCode == RESULT_OK) {
                imageSelected = true;
                selectedFilePath = data.getStringExtra(decrypt(""));
                logoBean = (LogoUrlBean) data.getSerializableExtra(decrypt(""));
                if (logoBean == null) {
                    Log.d(decrypt(""), decrypt("") + selectedFilePath);
                } else {
                    Log.d(decrypt(""), decrypt("") + logoBean.getImageUrl());
                }

                VodInfo uploadParams = new VodInfo();
                // Only a result carrying a LogoUrlBean is uploaded, since the listener needs its
                // credentials.
                if (logoBean != null) {
                    uploader.enqueue(selectedFilePath, uploadParams);
                    uploader.start();
                }

                // The start button takes the same two looks as in initView, keyed on whether the
                // trimmed title is empty.
                if (!et_live_name.getText().toString().trim().isEmpty()) {
                    btn_start.setSelected(false);
                    btn_start.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    btn_start.setSelected(true);
                    btn_start.setTextColor(getResources().getColor(R.color.activity_bg));
                }
                // The chosen file is previewed as the background of iv_front once Glide has loaded
                // it.
                Glide.with(context).load(selectedFilePath)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                iv_front.setBackground(resource);
                            }
                        });
            } else {
                // A cancelled pick clears imageSelected but keeps any earlier logoBean and
                // preview.
                imageSelected = false;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onActivityResult, this path starts no upload, checks the title without trimming
        // and leaves the button unchanged when the title is empty.
        imageSelected = true;
        if (!et_live_name.getText().toString().equals("")) {
            btn_start.setSelected(false);
            btn_start.setTextColor(getResources().getColor(R.color.main_theme_color));
        }
        String imagePath = intent.getStringExtra(decrypt(""));
        logoBean = (LogoUrlBean) intent.getSerializableExtra(decrypt(""));
        Log.d(decrypt(""), decrypt("") + (logoBean == null));
        // Previews the delivered image the same way onActivityResult does.
        Glide.with(context).load(imagePath)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        iv_front.setBackground(resource);
                    }
                });
    }
}
