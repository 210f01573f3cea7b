/*
 * Stand-in for the support library's Fragment, with the shrunk members the app calls. It hands on
 * to the Android framework's Fragment: a makes the view, d() is the activity, e() the resources,
 * g() the child fragment manager, and m() and n() are the resume and pause steps.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.a.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }

    @Override
    public void onPause() {
        super.onPause();
        n();
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Activity d() {
        return getActivity();
    }

    public Resources e() {
        return getResources();
    }

    public m g() {
        return new m(getChildFragmentManager());
    }

    public void m() {
    }

    public void n() {
    }
}
