/*
 * Presenter for SearchGameActivity. getData starts two independent flows: a one-off tag request
 * and a subscription that turns pauses in typing into game searches. Both API callbacks hand data
 * to the view only while it is attached, and failures become toasts. onCreate builds the API
 * object, so it must run before getData.
 */
package com.lornelia.netbar.presenter;

import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lornelia.netbar.base.Contract;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.search.SearchGameApi;
import com.lornelia.netbar.entities.SearchGame;
import com.lornelia.netbar.entities.Tag;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.ui.activity.SearchGameActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchGameActivityP  extends BasePresenter<SearchGameActivity> implements Contract.ISearchGameActivityP{
    private SearchGameApi mSearchGameApi;

    @Override
    protected void onCreate() {
        super.onCreate();
        mSearchGameApi = new SearchGameApi();
    }

    @Override
    public void getData(AutoCompleteTextView mActvSearch) {
        getTagData();
        getSearchData(mActvSearch);
    }

    private void getTagData() {
        mSearchGameApi.doGetTagData(new DataCallback<BaseResponse<List<Tag>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Tag>> result) {
                // A result that arrives after detach is dropped, and a null or empty tag list
                // never reaches binTag.
                if(!isViewAttached()){
                    return;
                }
                List<Tag> data =  result.getData();
                if(data == null || data.isEmpty()){
                    return;
                }
                getView().binTag(data);
            }

            @Override
            public void onFail(ApiException e) {
                if(isViewAttached()){
                    getView().showToast(e.getMessage());
                }
            }
        });
    }

    private void getSearchData(AutoCompleteTextView mActvSearch){
        if(mActvSearch == null){
            return;
        }
            // textChanges emits the current text on subscribe and then every edit. Debounce waits
            // for 1000 ms of quiet, so quickly typing "abc" yields a single search for "abc".
            // Whitespace-only text is filtered out, but the text that passes is sent untrimmed.
            RxTextView.textChanges(mActvSearch)
                .debounce(1000,TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(CharSequence charSequence) throws Exception {
                        if(charSequence == null || TextUtils.isEmpty(charSequence.toString())) {
                            return null;
                        }
                        return charSequence.toString();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        search(s);

                    }
                });
    }


    private void search(String s) {
        mSearchGameApi.doSearchGame(s, new DataCallback<BaseResponse<List<SearchGame>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SearchGame>> result) {

                // A null payload is ignored even while the view is attached; an empty list is
                // still passed to onSearchResult.
                if(result.getData() == null){
                    return;
                }

                if(isViewAttached()){
                    getView().onSearchResult(result.getData());
                }
            }

            @Override
            public void onFail(ApiException e) {

                if(isViewAttached()){
                    getView().showToast(e.getMessage());
                }
            }
        });
    }
}
