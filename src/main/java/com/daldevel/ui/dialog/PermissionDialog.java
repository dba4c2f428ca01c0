/*
 * Shows a startup dialog that explains the permissions the app asks for. Builder inflates the
 * layout, puts the app label into the top and bottom texts, and merges paired permissions so each
 * pair shows as one row. A RecyclerView then shows the rows, and its adapter maps each permission
 * string to an icon, a name and a description. The refuse and next views only pass the dialog to
 * their listeners and never dismiss it, so the listeners decide when it closes.
 */
package com.daldevel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.core.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页权限说明对话框
 */
public class PermissionDialog extends Dialog {
    /**
     * Private, so Builder.build is the only way to get an instance.
     */
    private PermissionDialog(Context context) {
        super(context);
    }

    /**
     * Receives the dialog itself so the listener can dismiss it or keep it open.
     */
    public interface PermissionListener {
        void onAction(PermissionDialog dialog);
    }

    public static class Builder {
        private Context context;
        private ImageView topImageView;
        private TextView topTitleView;
        private RecyclerView permissionList;
        private TextView refuseView;
        private TextView nextView;
        private TextView bottomTitleView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * permissions and both listeners must be non-null. The array is read in the loop below,
         * and the listeners are called without checks.
         */
        public PermissionDialog build(String[] permissions,
                                      final PermissionListener refuseListener,
                                      final PermissionListener nextListener) {
            final PermissionDialog dialog = new PermissionDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_splash_permission, null);
            dialog.setContentView(contentView);
            topImageView = contentView.findViewById(R.id.top_view);
            topTitleView = contentView.findViewById(R.id.top_title);
            // The app label fills the placeholder in permission_splash_tips. The same label goes
            // into setting_path for the bottom text.
            topTitleView.setText(context.getString(R.string.permission_splash_tips, context.getApplicationInfo()
                    .loadLabel(context.getPackageManager()).toString()));
            permissionList = contentView.findViewById(R.id.permissions_rv);
            refuseView = contentView.findViewById(R.id.refuse);
            nextView = contentView.findViewById(R.id.next);
            bottomTitleView = contentView.findViewById(R.id.bottom_title);
            bottomTitleView.setText(context.getString(R.string.setting_path, context.getApplicationInfo()
                    .loadLabel(context.getPackageManager()).toString()));
            refuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no dismiss here, unlike ErrorReportDialog. Closing is left to
                    // refuseListener.
                    refuseListener.onAction(dialog);
                }
            });
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextListener.onAction(dialog);
                }
            });
            permissionList.setLayoutManager(new LinearLayoutManager(context));
            // Indices 3 and 4, 5 and 6, and 7 and 8 of PermissionHelper.permissions form pairs,
            // and only the first member of a pair seen is kept. For example, [p3, p4, p9] ends as
            // [p3, p9]. p3 enters because the list is empty, p4 is skipped because p3 is already
            // there, and p9 takes the else branch. Permissions outside these pairs are added every
            // time, so [p0, p0] gives two rows.
            List<String> data = new ArrayList<>();
            for (String permission : permissions) {
                // The first element goes in without the pair check. This is still consistent,
                // because a later partner sees it with contains and is skipped.
                if (data.size() == 0) {
                    data.add(permission);
                    continue;
                }
                if (permission.equals(PermissionHelper.permissions[3]) ||
                        permission.equals(PermissionHelper.permissions[4])) {
                    if (data.contains(PermissionHelper.permissions[3]) ||
                            data.contains(PermissionHelper.permissions[4])) {
                        continue;
                    }
                    data.add(permission);
                } else if (permission.equals(PermissionHelper.permissions[5])||
                        permission.equals(PermissionHelper.permissions[6])) {
                    if (data.contains(PermissionHelper.permissions[5])
                            || data.contains(PermissionHelper.permissions[6])) {
                        continue;
                    }
                    data.add(permission);
                } else if (permission.equals(PermissionHelper.permissions[7])||
                        permission.equals(PermissionHelper.permissions[8])) {
                    if (data.contains(PermissionHelper.permissions[7])
                            || data.contains(PermissionHelper.permissions[8])) {
                        continue;
                    }
                    data.add(permission);
                } else {
                    data.add(permission);
                }
            }
            // The adapter keeps this list itself, and its size becomes the row count.
            permissionList.setAdapter(new PermissionAdapter(context, data));
            // Back presses and outside touches are blocked, so the dialog closes only through the
            // listeners.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * topImageView is assigned in build, so this must be called after build or it throws
         * NullPointerException.
         */
        public void setTopImageVisibility(int visibility) {
            topImageView.setVisibility(visibility);
        }

        /**
         * Like setTopImageVisibility, this is valid only after build has assigned bottomTitleView.
         */
        public void setBottomTitleVisibility(int visibility) {
            bottomTitleView.setVisibility(visibility);
        }
    }

    /**
     * Caches the three views of one item_permission row so each bind avoids findViewById.
     */
    private static class PermissionViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView contentView;

        private PermissionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.permission_name);
            contentView = itemView.findViewById(R.id.permission_content);
        }
    }

    private static class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {
        private LayoutInflater inflater;
        private List<String> permissions;

        PermissionAdapter(Context context, List<String> data) {
            permissions = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PermissionViewHolder(inflater.inflate(R.layout.item_permission, parent, false));
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            // Each row is chosen by comparing the string against PermissionHelper.permissions
            // indices 0 to 11 in order.
            String permission = permissions.get(position);
            if (permission.equals(PermissionHelper.permissions[0])) {
                holder.iconView.setImageResource(R.drawable.storage_permission);
                holder.nameView.setText(R.string.storage);
                holder.contentView.setText(R.string.storage_description);
            } else if (permission.equals(PermissionHelper.permissions[1])) {
                holder.iconView.setImageResource(R.drawable.phone_permission);
                holder.nameView.setText(R.string.phone_status);
                holder.contentView.setText(R.string.phone_status_description);
            } else if (permission.equals(PermissionHelper.permissions[2])) {
                holder.iconView.setImageResource(R.drawable.camera_permission);
                holder.nameView.setText(R.string.camera);
                holder.contentView.setText(R.string.camera_description);
            } else if (permission.equals(PermissionHelper.permissions[3])) {
                holder.iconView.setImageResource(R.drawable.message_permission);
                holder.nameView.setText(R.string.read_write_sms);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[4])) {
                holder.iconView.setImageResource(R.drawable.message_permission);
                holder.nameView.setText(R.string.read_write_sms);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[5])) {
                holder.iconView.setImageResource(R.drawable.contact_permission);
                holder.nameView.setText(R.string.read_write_contact);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[6])) {
                holder.iconView.setImageResource(R.drawable.contact_permission);
                holder.nameView.setText(R.string.read_write_contact);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[7])) {
                holder.iconView.setImageResource(R.drawable.call_log_permission);
                holder.nameView.setText(R.string.read_write_call_log);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[8])) {
                holder.iconView.setImageResource(R.drawable.call_log_permission);
                holder.nameView.setText(R.string.read_write_call_log);
                holder.contentView.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.permissions[9])) {
                holder.iconView.setImageResource(R.drawable.location_permission);
                holder.nameView.setText(R.string.location);
                holder.contentView.setText(R.string.location_description);
            } else if (permission.equals(PermissionHelper.permissions[10])) {
                holder.iconView.setImageResource(R.drawable.setting_permission);
                holder.nameView.setText(R.string.system_setting);
                holder.contentView.setText(R.string.system_setting_description);
            } else if (permission.equals(PermissionHelper.permissions[11])) {
                holder.iconView.setImageResource(R.drawable.ic_chuangkouguanli);
                holder.nameView.setText(R.string.window_manager);
                holder.contentView.setText(R.string.window_manager_description);
            }
        }

        @Override
        public int getItemCount() {
            // The count of the merged list, which can be smaller than the array given to build.
            return permissions.size();
        }
    }
}
