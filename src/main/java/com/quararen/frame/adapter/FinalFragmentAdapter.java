/*
 * Switches which fragment is shown in one container, creating each position's fragment on first
 * use and caching it under a tag made from the container id and the position. setCurrentItem calls
 * switchFragment, which builds one transaction. That transaction either replaces the container's
 * content, or hides every cached fragment, adds the target if it is new and shows it. It is
 * committed and run at once. setCurrentItem then moves the menu visibility and user-visible hint
 * from the previous primary fragment to the new one, while removeAll removes every cached fragment
 * and empties the cache.
 */
package com.quararen.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现Fragment的切换框架
 */
public abstract class FinalFragmentAdapter {
    /**
     * Fragments keyed by tag; entries are added only in switchFragment and dropped only by
     * removeAll, so getCount is the number of distinct positions shown since the last removeAll.
     */
    private Map<String, Fragment> fragments = null;
    private FragmentManager fragmentManager = null;
    private int currentPosition = 0;
    private Fragment primaryFragment = null;
    /**
     * Set once in the constructor: true swaps content with replace, false keeps every fragment
     * added and toggles hide/show.
     */
    private boolean replaceMode = false;

    //要切换Fragment 的容器 Id
    protected abstract int getContainerId();

    //创建需要切换的Fragment 位置为 position
    protected abstract Fragment createFragment(int position);

    public FinalFragmentAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, false);
    }

    private Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    /**
     * 切换Fragment的真正实现方法，选择是否显示/隐藏还是add/remove
     */
    private Fragment switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        // The cached instance is reused for a tag, so returning to a position hands the same
        // fragment to replace.
        if (replaceMode) {
            String tag = makeFragmentTag(getContainerId(), position);
            fragment = findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createFragment(position);
                fragments.put(tag, fragment);
            }

            transaction.replace(getContainerId(), fragment, tag);
        } else {
            // This loop also hides the target if it is cached; the show call later in the same
            // transaction makes it visible again.
            for (String tag : fragments.keySet()) {
                Fragment fgm = findFragmentByTag(tag);
                if (fgm != null) {
                    transaction.hide(fgm);
                }
            }

            String tag = makeFragmentTag(getContainerId(), position);
            fragment = findFragmentByTag(tag);
            // Only a newly created fragment is added, because in hide/show mode nothing is ever
            // removed, so cached ones are already in the container.
            if (fragment == null) {
                fragment = createFragment(position);
                fragments.put(tag, fragment);
                transaction.add(getContainerId(), fragment, tag);
            }

            transaction.show(fragment);
        }
        transaction.commit();
        // Running the commit synchronously means the returned fragment is already attached when
        // setCurrentItem changes its flags.
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    /**
     * 设置当前显示fragment
     */
    public Fragment setCurrentItem(int position) {
        // If the position is already primary, switchFragment still runs but the visibility flags
        // are left untouched.
        this.currentPosition = position;
        Fragment fragment = switchFragment(position);
        // The outgoing fragment is cleared and the incoming one gets its visibility flags set.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
        }
        primaryFragment = fragment;
        return fragment;
    }

    /**
     * @param isReplace       true切换使用replace，false使用show/hidden
     */
    public FinalFragmentAdapter(FragmentManager fragmentManager, boolean isReplace) {
        this.fragmentManager = fragmentManager;
        this.replaceMode = isReplace;
        // The one-argument constructor delegates here, so the cache is always created.
        fragments = new HashMap<>();
    }

    /**
     * Returns null for a position not shown since construction or the last removeAll.
     */
    public Fragment getFragment(int position) {
        return findFragmentByTag(makeFragmentTag(getContainerId(), position));
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * primaryFragment and currentPosition keep their values after this call.
     */
    public void removeAll() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (String name : fragments.keySet()) {
            Fragment fgm = fragments.get(name);
            if (fgm != null) {
                ft.remove(fgm);
            }
        }
        ft.commit();
        fragmentManager.executePendingTransactions();
        fragments.clear();
    }

    public int getCount() {
        return fragments.size();
    }

    /**
     * Example: container 7 and position 2 give "finalframe:switcher:7:2"; the int position is
     * widened to long.
     */
    private static String makeFragmentTag(int container, long id) {
        return "finalframe:switcher:" + container + ":" + id;
    }
}
