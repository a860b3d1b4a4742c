/*
 * Adds and removes fragments through the FragmentManager that a FragmentHost supplies. Each
 * fragment gets a tag derived from its class, so it can later be found and removed by class. An
 * add is skipped while a fragment with the same tag is already added, which keeps one instance per
 * tag.
 */
package com.valmelia.booking.lib.ui.dialogs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.lib.utils.LogTags;

public class FragmentNavigator {
    private FragmentHost manager;

    public FragmentNavigator(FragmentHost manager) {
        this.manager = manager;
    }

    public void removeFragmentByClass(Class<? extends Fragment> clazz) {
        String tag = LogTags.getTag(clazz);
        Fragment fragment = manager.getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = manager.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            // Unlike adding, removal is committed asynchronously.
            transaction.commit();
        }

    }

    public void addFragment(Fragment fragment) {
        addFragmentWithTag(fragment, LogTags.getTag(fragment.getClass()));
    }

    public void addFragmentWithTag(Fragment fragment, String tag) {
        FragmentManager manager = this.manager.getFragmentManager();
        Fragment top = manager.findFragmentByTag(tag);

        Integer containerId = this.manager.getContainerId();

        // An add happens when no fragment has the tag or when the matching one is not added.
        // commitNowAllowingStateLoss applies the add synchronously, even after state has been
        // saved.
        if (top == null || !top.isAdded()) {
            final FragmentTransaction transaction = manager.beginTransaction();
            if (containerId == null) {
                transaction.add(fragment, tag);
            } else {
                transaction.add(containerId, fragment, tag);
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Hosts override getContainerId to place fragments in a view. The default null adds them with
     * no container view.
     */
    public static abstract class FragmentHost {

        protected Integer getContainerId() {
            return null;
        }

        protected abstract FragmentManager getFragmentManager();
    }
}
