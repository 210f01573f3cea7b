/*
 * Stand-in for the support library's fragment pager adapter, under the shrunk name the app calls:
 * a(i) is the page's fragment, b() the count, c(i) the title. It feeds the support library's
 * ViewPager, putting each page's fragment into the pager through the Android framework's
 * FragmentManager, and detaching it when the pager drops the page.
 */
package android.support.v4.a;

import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class q extends PagerAdapter {

    private final m fragmentManager;
    private FragmentTransaction transaction;

    public q(m fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        if (fragment.isDetached()) {
            pending().attach(fragment);
        } else if (!fragment.isAdded()) {
            pending().add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pending().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction pending() {
        if (transaction == null) {
            transaction = fragmentManager.manager.beginTransaction();
        }
        return transaction;
    }
}
