/*
 * Shows the account details that arrive as a serialized PublishBean intent extra, and handles the
 * outcome of a verification request. The overrides supply the layout resource and a VerifyModel
 * presenter. loadAccountDetails fills the six bound text views. showSuccess and showError are this
 * screen's VerifyView callbacks: a success opens a confirmation dialog that returns a true flag to
 * the caller, and an error shows a toast.
 */
package com.dorvizo.wmylink.ui.checkdetail;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.ui.main.MainActivity;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.dialog.NoticeDialog;
import app.share.ActionCallback;
import app.verify.VerifyModel;
import app.verify.VerifyView;

public class CheckDetailActivity extends BaseActivity implements VerifyView {
    @BindView(R.id.tv_development)
    public TextView tv_development;
    @BindView(R.id.tv_full_name)
    public TextView tv_full_name;
    @BindView(R.id.tv_nick_name)
    public TextView tv_nick_name;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_post)
    public TextView tv_post;
    @BindView(R.id.tv_user_name)
    public TextView tv_user_name;

    public NoticeDialog confirmDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_detial;
    }

    @Override
    public void loadAccountDetails() {
        // The extra is read under a key from StringCipher. A missing extra yields null and goes to
        // the else branch, while an extra of another type would fail the cast.
        PublishBean publishBean= (PublishBean) getIntent().getSerializableExtra(StringCipher.decrypt(""));
        if (publishBean!=null){
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + publishBean.getAccountFullName());

            // Each bean field is copied straight into its own view, with no formatting or
            // defaulting.
            tv_user_name.setText(publishBean.getAccountName());
            tv_full_name.setText(publishBean.getAccountFullName());
            tv_nick_name.setText(publishBean.getNickName());
            tv_phone.setText(publishBean.getMobile());
            tv_development.setText(publishBean.getOrgName());
            tv_post.setText(publishBean.getDuty());
        }else {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }


    }

    @Override
    public BasePresenter createPresenter() {
        // The view binding's query click casts target.presenter back to VerifyModel, so this must
        // keep returning that type.
        return new VerifyModel();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void showSuccess() {
        String message = getString(R.string.tz);
        // The dialog is built once and reused, so repeated successes show the same instance
        // instead of creating new dialogs.
        if (confirmDialog == null) {
            confirmDialog = new NoticeDialog(this, message, new ActionCallback() {
                @Override
                public void onAction() {
                    // Confirming sets RESULT_OK with an intent carrying a true boolean flag, then
                    // finishes this screen so the caller receives that result.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(StringCipher.decrypt(""), true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void showError(String errorMsg) {
        // The error message is shown exactly as the presenter passed it, as a long toast.
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }
}
