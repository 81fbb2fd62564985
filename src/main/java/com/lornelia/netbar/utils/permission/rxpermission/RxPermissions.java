/*
 * Turns permission requests into Observables. Each call checks every permission against the
 * headless fragment and answers granted or policy-revoked ones at once with a ready Permission.
 * For the rest it hands out a PublishSubject stored in the fragment, which is completed when the
 * system's answer arrives. Only permissions with no subject already waiting are sent to the
 * system, in one batch. request folds the per-permission stream into a single Boolean, while
 * requestEach passes it on unchanged.
 */
package com.lornelia.netbar.utils.permission.rxpermission;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as Rx streams: a headless {@link RxPermissionsFragment} in the activity (or
 * fragment) asks the system; request() gives one "all granted" answer, requestEach() one
 * {@link Permission} per permission. Below Android 6 every permission counts as granted.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";
    /**
     * Dummy item that only gives compose an upstream; its value is never read.
     */
    private static final Object TRIGGER = new Object();

    private final RxPermissionsFragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragment = getRxPermissionsFragment(activity.getSupportFragmentManager());
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.fragment = getRxPermissionsFragment(fragment.getChildFragmentManager());
    }

    /**
     * Reuses the fragment found under TAG, so several RxPermissions on one manager share a single
     * fragment and its pending subjects; a new one is committed now so it is attached before the
     * first request.
     */
    private static RxPermissionsFragment getRxPermissionsFragment(FragmentManager manager) {
        RxPermissionsFragment found = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        return found;
    }

    public void setLogging(boolean logging) {
        fragment.setLogging(logging);
    }

    /** Asks for the permissions; emits true once when all are granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        // compose runs the lambda at once, so the checks and any system request happen when
        // request is called, not on subscription.
        return Observable.just(TRIGGER).compose(upstream -> requestImplementation(permissions)
                .buffer(permissions.length)
                .flatMap(new Function<List<Permission>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<Permission> list) {
                        if (list.isEmpty()) {
                            return Observable.empty();
                        }
                        for (Permission p : list) {
                            if (!p.granted) {
                                return Observable.just(false);
                            }
                        }
                        return Observable.just(true);
                    }
                }));
    }

    /** Asks for the permissions; emits one {@link Permission} for each. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.just(TRIGGER).compose(upstream -> requestImplementation(permissions));
    }

    private Observable<Permission> requestImplementation(final String... permissions) {
        // At least one permission is required; null or none throws at once.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            fragment.log("Requesting permission " + permission);
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (isRevoked(permission)) {
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            // A subject already present means a request for this permission is still waiting, so
            // this caller shares its answer instead of asking the system again.
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            requestPermissionsFromFragment(unrequested.toArray(new String[0]));
        }
        // concat keeps the input order even when later permissions are answered first.
        return Observable.concat(Observable.fromIterable(list));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFromFragment(String[] permissions) {
        fragment.log("requestPermissionsFromFragment " + android.text.TextUtils.join(", ", permissions));
        fragment.requestPermissions(permissions);
    }

    /** True when the permission is granted (always true below Android 6). */
    public boolean isGranted(String permission) {
        // Below Android 6 the fragment is never consulted.
        return !isMarshmallow() || fragment.isGranted(permission);
    }

    /** True when a device policy has revoked the permission (always false below Android 6). */
    public boolean isRevoked(String permission) {
        return isMarshmallow() && fragment.isRevoked(permission);
    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
