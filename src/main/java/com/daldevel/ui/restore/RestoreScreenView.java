/*
 * Contract of the restore screen. The presenter loads and refreshes items, reacts to section
 * selection, item selection and activity results, and is told of pause and destruction. The view
 * receives rows through addItem, then redraws and shows progress, tips, buttons, importer dialogs
 * and SMS notices. Three nested value classes describe the main section, subsection and item
 * levels, each identified by its own id string alone.
 */
package com.daldevel.ui.restore;

import android.content.Intent;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public interface RestoreScreenView extends BaseView {

    interface RestoreScreenPresenter extends PermissionListener {
        void loadItems();

        void onRefresh();

        void onPause();

        void onSectionSelected(int position, RestoreSubSection subsection);

        void onActivityResult(int requestCode, int resultCode, final Intent data);

        void onItemSelected(RestoreItem item);

        void onDestroyed();
    }

    void update();

    void showProgressDialog();

    void showStorageTips();


    void disMissTopProgressBar();

    void setTopStatus(String text,int progress);

    void showTopProgressBar();

    void showContinueButton(boolean b);

    void showInviteButton(boolean b);

    void showImporterProgressDialog(boolean b);

    void showImporterContacts(boolean b);

    void showNoRestoreNormalSMS();

    void showSMSPermissionRemind();

    /**
     * Takes the whole path of a row at once: its main section, its subsection and the item itself.
     */
    void addItem(RestoreMainSection mainSection, RestoreSubSection subsection, RestoreItem item);


    /**
     * Top level of the restore hierarchy; title, icon, description and itemCount are display data
     * and have no part in identity.
     */
    class RestoreMainSection {
        public String sectionId;
        public String iconPath;
        public String title;
        public boolean iconAlignLeft;
        public String description;
        public int itemCount;

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final RestoreMainSection that = (RestoreMainSection) o;

            // Equal when the ids match, with a null id equal only to another null id; every other
            // field is ignored.
            return sectionId != null ? sectionId.equals(that.sectionId) : that.sectionId == null;

        }

        @Override
        public int hashCode() {
            // Hashes the id alone, which agrees with equals; a null id hashes to 0.
            return sectionId != null ? sectionId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "MainSection{" +
                    "id='" + sectionId + '\'' +
                    ", iconPath='" + iconPath + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + description + '\'' +
                    ", iconAlignLeft=" + iconAlignLeft +
                    ", itemCount=" + itemCount +
                    '}';
        }
    }

    /**
     * Middle level of the hierarchy. fileTitles starts as an empty list, so callers can add titles
     * without creating it, and installApkEnabled starts false.
     */
    class RestoreSubSection {
        public String subsectionId;
        public String title;
        public List<String> fileTitles = new ArrayList<>();
        public int subItemCount;
        public int titleRes;
        public boolean installApkEnabled = false;
        public int icon;

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final RestoreSubSection that = (RestoreSubSection) o;

            // Identity is subsectionId alone, handling null the same way as the main section does.
            return subsectionId != null ? subsectionId.equals(that.subsectionId) : that.subsectionId == null;

        }

        @Override
        public int hashCode() {
            return subsectionId != null ? subsectionId.hashCode() : 0;
        }

        @Override
        public String toString() {
            // fileTitles is printed through the list's own toString, for example [a, b].
            return "SubSection{" +
                    "id='" + subsectionId + '\'' +
                    ", icon=" + icon +
                    ", title='" + title + '\'' +
                    ", subItemCount=" + subItemCount +
                    ", titleRes=" + titleRes +
                    ", enableInstallApk=" + installApkEnabled +
                    ", fileTitle=" + fileTitles +
                    '}';
        }
    }

    /**
     * Leaf row of the hierarchy; progress is a plain int with no range check here.
     */
    class RestoreItem {
        public String itemId;
        public String title;
        public String subTitle;
        public String description;
        public int progress;
        public String imagePath;
        public String filePath;
        public String type;
        public String extraPath;

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final RestoreItem item = (RestoreItem) o;

            // Only itemId decides equality, so an item whose progress or title has changed still
            // equals its earlier state.
            return itemId != null ? itemId.equals(item.itemId) : item.itemId == null;

        }

        @Override
        public int hashCode() {
            return itemId != null ? itemId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "id='" + itemId + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", desc='" + description + '\'' +
                    ", progress=" + progress +
                    ", imagePath='" + imagePath + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
