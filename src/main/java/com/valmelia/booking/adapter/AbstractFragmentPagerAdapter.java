/*
 * Hosts one fragment per pager page and moves them in and out through a single
 * FragmentTransaction. The transaction is created lazily by the first instantiateItem or
 * destroyItem call of an update pass, and finishUpdate commits it. Each fragment is first looked
 * up in the position-indexed list, then by its position tag in the FragmentManager, and is created
 * with getItem only when both miss. Pages other than the one marked by setPrimaryItem have their
 * menu and user-visible hint turned off.
 */
package com.valmelia.booking.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.valmelia.booking.lib.utils.LogTags;

import java.util.ArrayList;

public abstract class AbstractFragmentPagerAdapter<T extends Fragment> extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Shared by every add, attach and detach between startUpdate and finishUpdate; null means no
     * pass is open.
     */
    private FragmentTransaction transaction = null;
    private T currentFragment = null;
    /**
     * Indexed by page position; a slot holds null when that page was destroyed or never created.
     */
    private ArrayList<T> fragments;

    public AbstractFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    public abstract T getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = LogTags.fragmentTag(position);
        // The local list is checked first, so a fragment already attached in this adapter is
        // reused before the FragmentManager tag lookup.
        Fragment fragment = fragments.size() > position ? fragments.get(position) : null;
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(name);
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }


        // Pads with nulls so that set() at a position beyond the current size does not throw.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (T) fragment);

        // A new or reattached page starts hidden; setPrimaryItem turns it visible when it becomes
        // current.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
        fragments.set(position, null);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        T fragment = (T) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Clearing the field makes the next pass open a new transaction.
        // executePendingTransactions runs the commit at once, so the fragment views exist when
        // isViewFromObject compares them.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object fragment) {
        return ((Fragment) fragment).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
