/*
 * Stand-in for android.support.v13.app.FragmentPagerAdapter (support-v13), which no registry
 * serves at any version: a PagerAdapter that pages android.app.Fragment through the
 * android.app.FragmentManager it is given. A page that leaves the pager is detached, not removed,
 * so its fragment keeps its state and is attached again when the page comes back.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * The fragment for a page; called only when no fragment for that page exists yet.
     */
    public abstract Fragment getItem(int position);

    /**
     * A stable id for the page at this position; with the container's id it names the fragment's tag.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The pager of " + this + " needs a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        String tag = makeTag(container.getId(), itemId);

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            pendingTransaction().attach(fragment);
        } else {
            fragment = getItem(position);
            pendingTransaction().add(container.getId(), fragment, tag);
        }

        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pendingTransaction().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primaryItem) {
            return;
        }
        if (primaryItem != null) {
            primaryItem.setMenuVisibility(false);
            primaryItem.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        primaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null) {
            return;
        }
        FragmentTransaction pending = transaction;
        transaction = null;
        if (Build.VERSION.SDK_INT >= 24) {
            pending.commitNowAllowingStateLoss();
        } else {
            pending.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction pendingTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    private static String makeTag(int containerId, long itemId) {
        // The library names its pages "android:switcher:" + container id + ":" + item id; this
        // stub uses "pager:" instead, so a lookup by the library's tag finds nothing here.
        return "pager:" + containerId + ":" + itemId;
    }
}
