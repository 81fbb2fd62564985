/*
 * Runs the screen for submitting a new game entry, with three text fields, a grid of up to five
 * gallery pictures and a submit button. initView wires the clicks, input filters, thumbnail
 * adapter and compression settings, then verifData keeps verifSuccess in step with whether all
 * three fields hold text. Picked images arrive through the TakePhoto callbacks as compressed file
 * paths in mImages, which feeds the adapter, and deletions come back from ShowImageViewActivity
 * through onDelete. Submit hands the three texts and mImages to the presenter's upload.
 */
package com.lornelia.netbar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Contract;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.presenter.Adapter.ThumbnailAdapter;
import com.lornelia.netbar.presenter.GetNewGameActivityP;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.util.ArrayList;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Besides clicks, it receives image deletions, thumbnail taps, TakePhoto results and the TakePhoto
 * permission check through the interfaces listed here.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class GetNewGameActivity extends BaseActivity<GetNewGameActivityP> implements View.OnClickListener,
        Contract.IGetNewGameActivityPV,
        ShowImageViewActivity.DeteleCallBack,
        RecyclerAdapter.OnItemClickListener,
        TakePhoto.TakeResultListener,
        InvokeListener, CancelAdapt {
    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;
    @BindView(R.id.game_name)
    EditText mGameName;//产品昵称
    @BindView(R.id.game_remarks)
    EditText mGameRemarks;//产品备注
    @BindView(R.id.game_synopsis)
    EditText mGameSynopsis;//产品简介
    @BindView(R.id.thumbnail)
    RecyclerView mThumbnail;//截图
    @BindView(R.id.get_game_image)
    ImageView addPhoto;//添加图片按钮
    @BindView(R.id.get_new_game_submit)
    Button mSubmit;//提交
    /**
     * Written only by the combineLatest subscription in verifData, so it stays false until all
     * three fields hold text.
     */
    private boolean verifSuccess = false;//判断条件是否满足
    private ThumbnailAdapter mThumAdapter;//图片列表适配器
    /**
     * Index i here is the path opened by onItemClick for position i and removed by onDelete(i).
     */
    private ArrayList<String> mImages;//储存图片数据
    private Bundle bundle;//传递数据，如图片，下标
    /**
     * Built lazily by getTakePhoto, and every lifecycle forwarder goes through that getter, so it
     * exists before first use.
     */
    private TakePhoto mTakePhoto;
    private CompressConfig config;//压缩配置信息
    /**
     * Kept only when the permission check answers WAIT, so onRequestPermissionsResult can resume
     * the pending pick afterwards.
     */
    private InvokeParam invokeParam;//调用选择方式，如相机，相册
    private Observable<CharSequence> gameName;//游戏名称
    private Observable<CharSequence> gameSynopsis;//游戏简介
    private Observable<CharSequence> gameExplain;//游戏说明


    /**
     * 编写控制图片保存状态
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its own saved state before super.onCreate runs the base class's
        // setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the gallery result reaches TakePhoto, which then calls takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 编写使用图片时可能会遇到权限拒绝的代码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored invokeParam back so a pick that waited on permission can continue once
        // the user answers.
        PermissionManager.handlePermissionsResult(GetNewGameActivity.this, type, invokeParam, this);

    }

    @Override
    protected void initView() {
        mTitleBar.setOnTitleBarListener(this);//设置点击事件
        //设置添加按钮的点击事件
        addPhoto.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mImages = new ArrayList<>();//初始化图片集合
        // The character filter runs before the length cap, and the caps are 20, 100 and 300
        // characters for name, synopsis and remarks.
        mGameName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        mGameSynopsis.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(100)});
        mGameRemarks.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(300)});
        mThumAdapter = new ThumbnailAdapter(mThumbnail);//为RecyclerView添加布局管理器并且为其赋值
        mThumAdapter.setUseLinearLayoutManager(false);
        mThumAdapter.setOnItemClickListener(this);//设置点击事件
        mThumbnail.setAdapter(mThumAdapter);
        //设置压缩参数
        config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .create();

        // Must run after the EditTexts are bound, since it subscribes to their text changes.
        verifData();//判断各个控件数据
        // Registers this activity with ShowImageViewActivity through a static method, which later
        // reports deletions to onDelete.
        ShowImageViewActivity.setDeteleCallBack(this);//设置接口回调

    }


    //输入限制
    InputFilter inputFilter = new InputFilter() {
        //禁止输入表情
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_@\"\\p{P}\"]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find() succeeds if any character of the inserted text falls outside letters, digits,
            // the 4E00–9FA5 CJK range, underscore, @, quote and punctuation; returning "" then
            // drops the whole insertion, while null keeps it unchanged. For example, pasting "ab"
            // plus an emoji rejects all of it, not just the emoji.
            if (pattern.matcher(source).find()) {
                showToast("只能输入汉字，英文，数字");
                return "";
            }
            return null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_new_game;
    }

    private void verifData() {
        // textChanges emits the current text at once on subscribe, and skip(0) lets every emission
        // through, so the check starts from the fields' initial contents.
        gameName = RxTextView.textChanges(mGameName).skip(0);
        gameSynopsis = RxTextView.textChanges(mGameSynopsis).skip(0);
        gameExplain = RxTextView.textChanges(mGameRemarks).skip(0);
        //合并以上三个x进行校验
        mPresenter.addCompositeDisposable(Observable.combineLatest(gameName, gameExplain, gameSynopsis, new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) throws Exception {
                boolean isEmpty = TextUtils.isEmpty(charSequence);
                boolean isExpUn = TextUtils.isEmpty(charSequence2);
                boolean isSynUn = TextUtils.isEmpty(charSequence3);
                // For example, name "A", remarks "" and synopsis "B" give false, and typing into
                // remarks flips it to true.
                return !isEmpty && !isExpUn && !isSynUn;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                verifSuccess = aBoolean;
            }
        }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_game_image://添加按钮点击事件
                if (mThumbnail == null) return;
                // Counts images through the adapter data: with 4 shown a pick starts, with 5 the
                // limit toast appears, and a null list also shows the toast.
                if ((mThumAdapter.getDatas() != null) && (mThumAdapter.getDatas().size() < 5)) {
                    // Applies config, a size cap of 100 * 1024 = 102400 and a pixel cap of 800,
                    // before each gallery pick.
                    getTakePhoto().onEnableCompress(config, true);
                    getTakePhoto().onPickFromGallery();
                } else {
                    showToast("最多上传5张");
                }
                break;
            case R.id.get_new_game_submit:
                // Needs all three fields filled and at least one thumbnail view present in the
                // RecyclerView.
                if (verifSuccess && mThumbnail.getChildCount() > 0) {//上传发布数据
                    mPresenter.upload(mGameName.getEditableText().toString(),
                            mGameSynopsis.getEditableText().toString(),
                            mGameRemarks.getEditableText().toString(), mImages);
                } else { //不满足条件
                    showToast(getString(R.string.get_new_game_subit_hint));
                }
                break;

        }

    }

    /**
     * 编写拍照所需要使用的代码
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // The TakePhotoImpl is wrapped in a proxy bound to this activity, which routes its
            // calls through invoke for a permission check first.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Other answers need no later resume, so only WAIT keeps the param.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    public void takeSuccess(TResult result) {

        if (mImages == null) {//判断图片是否为空
            mImages = new ArrayList<>();
        }
        if (result != null && result.getImage() != null) {//判断图片是否为空
            // Only the compressed path is stored, so uploads use the files produced under config.
            String compressPath = result.getImage().getCompressPath();
            mImages.add(compressPath);//添加到集合当中
            // Resets the adapter data after each add so the new picture appears in the grid.
            mThumAdapter.setDatas(mImages);//给适配器赋值
            return;
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        MLog.e("图片获取失败");
    }


    @Override
    public void takeCancel() {
        MLog.e("取消获取图片");
    }


    @Override
    public void onDelete(int index) { //删除图片

        if (mImages != null) {
            // index is the position ShowImageViewActivity reports back for the picture it showed.
            mImages.remove(index);
        }
        mThumAdapter.setDatas(mImages);
        mThumAdapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {//图片的点击事件

        // One Bundle is reused across taps; position and path are overwritten each time.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("position", position);
        // The path comes from mImages at the tapped position, matching the adapter's order.
        bundle.putString("path", mImages.get(position));

        startActivity(ShowImageViewActivity.class, bundle);
    }
}
