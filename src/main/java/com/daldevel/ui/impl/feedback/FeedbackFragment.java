/*
 * Collects a contact and a feedback text, shows earlier feedback entries in a list, and reports to
 * a presenter through the login view contract. The contract members are mapped onto feedback:
 * getUsername returns the contact field, getPassword the feedback text, setListener appends an
 * entry, submit clears the text and cancel redraws the list. The send button calls onLogin once
 * the text is not empty, and the presenter is told when the view loads and again in onDestroy.
 */
package com.daldevel.ui.impl.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.login.EmailItem;
import com.daldevel.ui.login.LoginView;
import com.daldevel.ui.core.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, LoginView {
    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private EditText contactInput;
    private EditText contentInput;
    private View sendButton;
    private RecyclerView recycler;
    private LoginListener presenter;
    private FeedbackAdapter adapter;

    /**
     * Runs before onActivityCreated, so the adapter exists before the presenter is told the view
     * loaded and may start pushing entries through setListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactInput = (EditText)view.findViewById(R.id.contact_way);
        contentInput = (EditText)view.findViewById(R.id.edit_content);
        recycler = (RecyclerView)view.findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FeedbackAdapter();
        recycler.setAdapter(adapter);
        sendButton = view.findViewById(R.id.send);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_opinion_feedback, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void setListener(EmailItem item) {
        adapter.addFeedback(item);
    }

    @Override
    public String getUsername() {
        return contactInput.getText().toString();
    }

    @Override
    public void submit() {
        contentInput.setText("");
    }

    @Override
    public void cancel() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPassword() {
        return contentInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only an empty string is refused; text made only of spaces passes and is sent.
        if (contentInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_input), Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden after this call whether or not a presenter is set.
        if (presenter != null) {
            presenter.onLogin();
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // The fragment is still attached here, since detaching comes after onDestroy, so
        // getActivity still returns the host.
        if (presenter != null) {
            presenter.onViewWillDisappear(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        presenter = (LoginListener)viewListener;
    }

    @Override
    public void setupInteraction() {

    }


    public class FeedbackAdapter extends RecyclerView.Adapter {
        /**
         * Entries in arrival order; each addFeedback appends one and redraws the whole list.
         */
        public final List<EmailItem> feedbacks = new ArrayList();

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FeedbackViewHolder) holder, position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public FeedbackViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_opinion_feedback_item, parent, false);
            return new FeedbackViewHolder(itemView);
        }

        /**
         * Success entries get the success bubble with the fail icon hidden; all others get the
         * fail bubble with it shown. Each bind also sets a fresh click listener that passes this
         * entry to onItemSelected.
         */
        public void bindItem(FeedbackViewHolder holder, int position) {
            final EmailItem item = (EmailItem) feedbacks.get(position);
            holder.contentText.setText(item.content);
            if (item.success) {
                holder.contentText.setBackgroundResource(R.drawable.my_opinion_success);
                holder.failIcon.setVisibility(View.GONE);
            } else {
                holder.contentText.setBackgroundResource(R.drawable.my_opinion_fail);
                holder.failIcon.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onItemSelected(item);
                    }
                }
            });
            // Padding is applied after the background because a background drawable that carries
            // its own padding replaces the view's padding when set. Left 10, top 8, right 17,
            // bottom 8 dp.
            holder.contentText.setPadding(dpToPx(holder.itemView.getContext(), 10.0F), dpToPx(holder.itemView.getContext(), 8.0F), dpToPx(holder.itemView.getContext(), 17.0F), dpToPx(holder.itemView.getContext(), 8.0F));
            // item.time is taken as epoch milliseconds and printed in the device's default time
            // zone; a new formatter is built for each bind.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.time));
            holder.dateText.setText(date);
        }

        public int dpToPx(Context context, float dpValue) {
            // Scales by screen density and adds 0.5 before truncating, which rounds positive
            // values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
        }

        public int getItemCount() {
            return feedbacks.size();
        }

        public void addFeedback(EmailItem item) {
            feedbacks.add(item);
            notifyDataSetChanged();
        }

        /**
         * Holds the date, text and fail indicator views of one entry row.
         */
        public class FeedbackViewHolder
                extends RecyclerView.ViewHolder {

            TextView dateText;
            TextView contentText;
            TextView failIcon;

            public FeedbackViewHolder(View itemView) {
                super(itemView);
                this.dateText = (TextView) itemView.findViewById(R.id.date);
                this.contentText = (TextView) itemView.findViewById(R.id.content);
                this.failIcon = (TextView) itemView.findViewById(R.id.fail);
            }
        }
    }

}
