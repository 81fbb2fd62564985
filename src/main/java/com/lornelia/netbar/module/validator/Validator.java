/*
 * Runs rules in the order they were added and calls a success action only when all of them pass.
 * Rules are added with chained addRule calls. validate then walks them synchronously on the
 * calling thread.
 */
package com.lornelia.netbar.module.validator;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import com.lornelia.netbar.module.Action0;

import java.util.ArrayList;
import java.util.List;

public class Validator {

    private final List<Rule> mRulesList;

    public Validator() {
        this.mRulesList = new ArrayList<>(8);
    }


    public Validator(int capacity) {
        this.mRulesList = new ArrayList<>(capacity);
    }


    public Validator addRule(Rule rule) {
        if (mRulesList != null) {
            mRulesList.add(rule);
        }
        return this;
    }

    public void validate(final Action0 onSuccess) {
        Observable.fromIterable(mRulesList)
                .subscribe(new DisposableObserver<Rule>() {
                    @Override
                    public void onNext(Rule value) {
                        // The first failing rule reports through onFail and disposes the
                        // subscription. Later rules are then not checked, and onComplete, and with
                        // it onSuccess, never runs.
                        if(!value.isValidated()) {
                            value.onFail();
                            dispose();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                    @Override
                    public void onComplete() {
                        // With no rules added, this runs at once.
                        onSuccess.call();
                    }
                });
    }
}
