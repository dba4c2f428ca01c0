package com.daldevel.presenter.impl.email;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daldevel.httplite.HttpCallback;
import com.daldevel.presenter.R;
import com.daldevel.processor.def.log.LogUploader;
import com.daldevel.processor.impl.log.EmailApi;
import com.daldevel.ui.login.EmailItem;
import com.daldevel.ui.login.LoginView;

import org.json.JSONObject;

/**
 * Feedback by e-mail: the message and the contact way typed go to the e-mail API; each message
 * sent shows in the list with its state, and a failed one is sent again when tapped.
 */
public class EmailPresenter implements LoginView.LoginListener {

    private final LoginView view;
    private LogUploader uploader;

    public EmailPresenter(LoginView view) {
        this.view = view;
        view.setViewListener(this);
    }

    @Override
    public void onViewDidLoad(Context context) {
        uploader = new EmailApi();
    }

    @Override
    public void onViewWillDisappear(Context context) {
        if (uploader != null) {
            uploader.cancel();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /** The send button. */
    @Override
    public void onLogin() {
        EmailItem item = new EmailItem();
        item.content = view.getPassword();
        item.time = System.currentTimeMillis();
        view.setListener(item);
        view.submit();
        send(item, view.getUsername());
    }

    @Override
    public void onItemSelected(EmailItem emailItem) {
        if (!emailItem.success) {
            send(emailItem, view.getUsername());
        }
    }

    private void send(final EmailItem item, String contact) {
        String text = "contact: " + contact + "\n\n" + item.content;
        uploader.upload(text, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rst) {
                item.success = true;
                view.cancel();
            }

            @Override
            public void onError(VolleyError error) {
                item.success = false;
                view.cancel();
                if (view.getActivity() != null) {
                    Toast.makeText(view.getActivity(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
