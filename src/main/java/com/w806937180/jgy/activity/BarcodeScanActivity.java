/*
 * Runs a barcode screen where the first character of each scanned code picks the path. An 'F' code
 * loads a repair item, a '{' code carries a defect as JSON, 'G' and '{' codes need a packet
 * already loaded, and any other code opens ChoiceWorkDialog. A ScanSuccessEvent delivered on the
 * main thread supplies the type, procedure and barcode; the packet details are then fetched and
 * one of five packet panels is inflated into the ScrollView, while 'F' codes get a repair panel
 * instead. Each panel is a ButterKnife-bound inner holder whose plus and minus buttons edit counts
 * kept as text in EditTexts. Most panels also post those counts, the current barcode, an optional
 * defect code and a CertID from shared preferences through Novate. The activity fields hold the
 * state all holders share: the loaded packet or repair bean, the scanned defect and the selected
 * repair procedure, which submits read and their success handlers reset.
 */
package com.w806937180.jgy.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.WorkAdapter;
import com.w806937180.jgy.api.ScanApi;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.DefectBean;
import com.w806937180.jgy.bean.PacketDetailBean;
import com.w806937180.jgy.bean.ProcedureBean;
import com.w806937180.jgy.bean.RepairBarcodeBean;
import com.w806937180.jgy.event.ScanSuccessEvent;
import com.w806937180.jgy.ui.ChoiceWorkDialog;
import com.w806937180.jgy.ui.PacketDetailDialog;
import com.w806937180.jgy.ui.RepairBarcodeDialog;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.NovateUtil;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.StatusBarUtils;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The inner holders are non-static, so they read and write this activity's fields directly instead
 * of receiving state. The activity must stay registered with EventBus from initView until
 * onDestroy to get ScanSuccessEvent.
 */
public class BarcodeScanActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;


    /**
     * Barcode of the packet or repair item currently shown. Each new 'F' or packet scan replaces
     * it, and so does ScanSuccessEvent; 'G' and '{' scans leave it alone. Every request sends it.
     */
    private String mBarcode;
    /**
     * Procedure ID taken from ScanSuccessEvent; only the change-basket and sorting requests send
     * it.
     */
    private String mProcedureID;
    /**
     * Procedure name from ScanSuccessEvent; it overwrites the work name of each fetched packet, so
     * it is what every packet panel displays.
     */
    private String mProcedureName;

    /**
     * Panel selector from ScanSuccessEvent: 2 builds the Dangche panel, 3 sorting, 4 quality, 5
     * change basket, and any other value the default panel. The '{' defect scan also uses it to
     * pick which defect field to fill.
     */
    private int mType;
    /**
     * Work-choice dialog shown for ordinary packet barcodes; onDestroy dismisses it if still set.
     */
    private ChoiceWorkDialog mDialog;

    /**
     * Receives the inflated panel; onActivityResult empties it before a new repair item or packet
     * is loaded, so old panels do not stay above the new one.
     */
    @BindView(R.id.sv_result)
    ScrollView mSvResult;
    /**
     * Every request is built from mScanApi and run through mNovate.call, with a BaseSubscriber
     * whose onNext updates the views and whose onError shows the message as a toast.
     */
    private Novate mNovate;
    private ScanApi mScanApi;
    /**
     * Packet loaded by getPactetDetailInfo; null before the first load and again after a
     * successful change-basket submit. The 'G' and '{' branches treat null or an empty work name
     * as no packet loaded.
     */
    private PacketDetailBean mPacketDetailBean;
    /**
     * Each holder is set only when its panel is inflated, so code that reaches one through these
     * fields must run after the matching add...View call.
     */
    DangcheBarCodeViewHolder mDangcheBarCodeViewHolder;
    SortingViewHolder mSortingViewHolder;
    QualityViewHolder mQualityViewHolder;
    RepairQcViewHolder mRepairQcViewHolder;
    DefaultBarcodeViewHolder mDefaultBarcodeViewHolder;
    ChangebasketViewHolder mChangebasketViewHolder;
    /**
     * Rebuilt on every detail click; the field only keeps the latest dialog so onDestroy can
     * dismiss it.
     */
    private PacketDetailDialog mPacketDetailDialog;
    private WorkAdapter mWorkAdapter;
    /**
     * Procedures offered as repair targets in the quality panel, replaced on each successful
     * getProcedure. WorkAdapter is built over this same list object, so selection flags set on its
     * items show in the grid.
     */
    private List<ProcedureBean> mWorkList = new ArrayList<>();
    /**
     * Index in mWorkList of the selected repair procedure, or -1 when none; a repair-only quality
     * submit is refused while it is -1.
     */
    private int mPosition = -1;

    /**
     * Repair item loaded for 'F' barcodes; its num caps the repair panel's counters and is lowered
     * to the good count after a successful submit.
     */
    private RepairBarcodeBean mRepairBarcodeBean;
    private RepairBarcodeDialog mRepairBarcodeDialog;
    /**
     * Result text from ScanSuccessEvent, shown only by the default panel.
     */
    private String mResult;
    /**
     * Preferences named "app_date"; each submit reads CertID from them and sends an empty string
     * when the key is absent.
     */
    SPUtil spUtil;
    /**
     * Defect parsed from the last '{' scan. Any submit with a positive defect count needs it, and
     * each successful sorting or quality submit clears it.
     */
    private DefectBean mDefectBean;


    /**
     * Left empty; the title bar colour is set in initView instead.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_barcode_scan);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle.setText("条码扫描");
        StatusBarUtils.setStatusBarColor(this, R.color.white_title);

        // Registered here and unregistered in onDestroy; onScanSuccess only receives events in
        // between.
        EventBus.getDefault().register(this);
        // The scan service base URL is set and ScanApi created here, before any request in this
        // class can run.
        mNovate = NovateUtil.getInstanst(this);
        NovateUtil.setBaseUrl(ConstantUtils.BASE_SCAN_URL);
        mScanApi = mNovate.create(ScanApi.class);
        spUtil = new SPUtil(this, "app_date");
        mBarcode = getIntent().getStringExtra("barcode");
        Log.e(TAG, "mBarcode = " + mBarcode);
        // The launching intent must supply a non-empty "barcode" extra: substring(0, 1) throws
        // StringIndexOutOfBoundsException on an empty string, and a null extra throws
        // NullPointerException.
        String type = mBarcode.substring(0, 1);
        // Same prefix routing as onActivityResult, but no packet can be loaded yet, so 'G' and '{'
        // codes only show the hint to scan a packet first.
        if (type.equals("G")) {
            showToast("请先扫描小包条码");
        } else if (type.equals("F")) {
            getRepairBarcodeInfo();
        } else if (type.equals("{")) {
            showToast("请先扫描小包条码");
        } else {
            // Any other prefix is treated as a packet barcode. No packet request is made here;
            // getPactetDetailInfo runs only from onScanSuccess.
            mDialog = new ChoiceWorkDialog(this, mBarcode);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            DialogUIUtils.showLoading(this, "数据加载中...", true, true, true, false);
        }


    }

    @Override
    protected void initData() {
        super.initData();


    }

    @OnClick({R.id.iv_back, R.id.iv_scan})
    public void onClick(View view) {
        // Both buttons are ignored unless fastClick() returns true.
        if (fastClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_scan:
                    // Starts the ZXing scan with CustomCaptureActivity as the capture screen; the
                    // scanned text comes back through onActivityResult.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                    intentIntegrator.setPrompt("请将条码置于框内扫描");
                    intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                    intentIntegrator.initiateScan();
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that do not belong to the ZXing scan, and
        // then nothing below runs.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            Log.e(TAG, "扫描结果" + result.getContents());
            // Null contents mean the user left the scanner without a code.
            if (result.getContents() == null) {
                ToastUtil.tosi(BarcodeScanActivity.this, "取消扫描");
            } else {

                // Prefix routing again, now with a packet possibly loaded. For example, a '{' code
                // while a type-3 packet is shown fills the sorting panel's defect field, while an
                // 'F' code replaces the screen with the repair panel.
                String type = result.getContents().substring(0, 1);
                if (type.equals("G")) {
                    // A 'G' code does nothing once a packet is loaded; it only prompts while there
                    // is none.
                    if (mPacketDetailBean == null || mPacketDetailBean.getWorkName().equals("")) {
                        showToast("请先扫描小包条码");
                    }
                } else if (type.equals("F")) {
                    //返修作业扫条码
                    mBarcode = result.getContents();
                    // Clearing first keeps the repair panel from being added below the panel
                    // already shown.
                    mSvResult.removeAllViews();
                    getRepairBarcodeInfo();
                } else if (type.equals("{")) {  //次品
                    // Defect codes are accepted only after a packet has been loaded with a
                    // non-empty work name.
                    if (mPacketDetailBean == null || mPacketDetailBean.getWorkName().equals("")) {
                        showToast("请先扫描小包条码");
                    } else {
                        Log.e(TAG, mPacketDetailBean.getWorkName());
                        Gson gson = new Gson();
                        // The whole scanned text is parsed as DefectBean JSON. Text that starts
                        // with '{' but is not valid JSON makes Gson throw JsonSyntaxException. The
                        // bean's name is shown here, and its code is sent on submit.
                        mDefectBean = gson.fromJson(result.getContents(), DefectBean.class);
                        //获取缺陷类型详情信息
                        if (mType == 2) {
                            // Only types 2, 3 and 4 have a defect field, and the holder for the
                            // current type must already exist when the scan arrives.
                            mDangcheBarCodeViewHolder.mEtDefect.setText(mDefectBean.getName());
                        } else if (mType == 3) {
                            mSortingViewHolder.mEtDefect.setText(mDefectBean.getName());
                        } else if (mType == 4) {
                            mQualityViewHolder.mEtDefect.setText(mDefectBean.getName());
                        } else {
                            // Change-basket and default panels have no defect field; the parsed
                            // bean stays in mDefectBean but is shown nowhere.
                            showToast("当前工序不需要维护疵品");
                        }
                    }
                } else {
                    //获取工号工序
                    mBarcode = result.getContents();
                    // The old panel is removed now, before this packet's panel can be added once
                    // its details arrive.
                    mSvResult.removeAllViews();
                    if (mDialog != null) {
                        mDialog = null;
                    }
                    // A fresh ChoiceWorkDialog is built for every packet scan, and setBarcode
                    // passes it the scanned code as well.
                    mDialog = new ChoiceWorkDialog(this, result.getContents());
                    mDialog.setBarcode(result.getContents());
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    DialogUIUtils.showLoading(this, "数据加载中...", true, true, true, false);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each dialog still referenced is dismissed so none is left attached to the finished
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mPacketDetailDialog != null) {
            mPacketDetailDialog.dismiss();
            mPacketDetailDialog = null;
        }
        if (mRepairBarcodeDialog != null) {
            mRepairBarcodeDialog.dismiss();
            mRepairBarcodeDialog = null;
        }

        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // ScanSuccessEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. All five event values are stored before the fetch, because
     * getPactetDetailInfo, the panel builders and later submits read them from the fields rather
     * than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanSuccess(ScanSuccessEvent event) {

        mType = event.getType();
        mProcedureID = event.getProcedureID();
        mProcedureName = event.getProcedureName();
        mBarcode = event.getBarcode();
        mResult = event.getResult();
        Log.e("TAG", "mType = " + mType);
        getPactetDetailInfo();
    }

    /**
     * Builds the Dangche panel for type 2. It shows only the procedure name and no order or
     * material, and its holder binds no submit click, so its counts are never sent.
     */
    private void addDangcheView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dangche_barcode, null, false);
        mDangcheBarCodeViewHolder = new DangcheBarCodeViewHolder(view);
        mDangcheBarCodeViewHolder.mTvWorkName.setText("工序：" + mProcedureName);
        mSvResult.addView(view);
    }

    /**
     * Holder for the Dangche panel; its good and defect counters are independent of each other and
     * have no upper limit.
     */
    public class DangcheBarCodeViewHolder {

        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.et_qualified_num)
        EditText mEtQualifiedNum;
        @BindView(R.id.ll_flow_card)
        LinearLayout mLlFlowCard;
        @BindView(R.id.et_unqualified_num)
        EditText mEtUnqualifiedNum;
        @BindView(R.id.et_defect)
        EditText mEtDefect;


        private View mItemView;

        public DangcheBarCodeViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;
        }

        @OnClick({R.id.tv_detail, R.id.iv_qualified_minus, R.id.iv_qualified__plus, R.id.iv_unqualified_minus, R.id.iv_unqualified_plus})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:
                    openPacketDetailDialog();
                    break;
                case R.id.iv_qualified_minus:
                    // Every counter in the holders reads its EditText with parseInt, so the field
                    // must hold integer text; empty or non-numeric text throws
                    // NumberFormatException.
                    int qualifiedNum1 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    // Minus stops at zero: 0 stays 0 with a toast, while 3 becomes 2.
                    if (qualifiedNum1 == 0) {
                        showToast("正品数量不能小于0");
                    } else {
                        qualifiedNum1--;
                        mEtQualifiedNum.setText("" + qualifiedNum1);
                    }
                    break;
                case R.id.iv_qualified__plus:
                    int qualifiedNum2 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    // Plus has no upper bound in this panel.
                    qualifiedNum2++;
                    mEtQualifiedNum.setText("" + qualifiedNum2);
                    break;
                case R.id.iv_unqualified_minus:
                    int unqualifiedNum1 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    if (unqualifiedNum1 == 0) {
                        showToast("次品数量不能小于0");
                    } else {
                        unqualifiedNum1--;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum1);
                    }
                    break;
                case R.id.iv_unqualified_plus:
                    int unqualifiedNum2 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    unqualifiedNum2++;
                    mEtUnqualifiedNum.setText("" + unqualifiedNum2);
                    break;
            }
        }
    }

    /**
     * Default panel for any type other than 2 to 5: read-only packet info plus mResult, with only
     * a detail link.
     */
    private void addDefaultBarcodeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_normal_barcode, null, false);

        mDefaultBarcodeViewHolder = new DefaultBarcodeViewHolder(view);
        mDefaultBarcodeViewHolder.mTvWorkName.setText("工序:" + mPacketDetailBean.getWorkName());
        mDefaultBarcodeViewHolder.mTvOrderNo.setText(mPacketDetailBean.getOrderNo());
        mDefaultBarcodeViewHolder.mTvMaterialName.setText(mPacketDetailBean.getMaterialName());
        // The empty-string prefix turns the int into text; setText with a bare int would be taken
        // as a string resource ID.
        mDefaultBarcodeViewHolder.mEtNum.setText("" + mPacketDetailBean.getNum());
        mDefaultBarcodeViewHolder.mTvResult.setText(mResult);
        mSvResult.addView(view);
    }

    /**
     * Holder for the default panel; only the detail link is clickable.
     */
    public class DefaultBarcodeViewHolder {

        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_material_name)
        TextView mTvMaterialName;
        @BindView(R.id.et_num)
        EditText mEtNum;
        @BindView(R.id.tv_result)
        TextView mTvResult;

        private View mItemView;

        public DefaultBarcodeViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;
        }

        @OnClick(R.id.tv_detail)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:
                    // openPacketDetailDialog replaces the reference anyway, so the dialog always
                    // reflects mPacketDetailBean as it is at the time of the click.
                    if (mPacketDetailDialog != null){  //重置对话框，对话框按照后台返回的数据
                        mPacketDetailDialog = null;
                    }
                    openPacketDetailDialog();
                    break;
            }
        }
    }


    /**
     * Change-basket panel for type 5: packet info and one count, starting at the packet's num,
     * that is submitted with the procedure ID.
     */
    private void addChangebasketView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_modify_barcode, null, false);

        mChangebasketViewHolder = new ChangebasketViewHolder(view);
        mChangebasketViewHolder.mTvWorkName.setText("工序:" + mPacketDetailBean.getWorkName());
        mChangebasketViewHolder.mTvOrderNo.setText(mPacketDetailBean.getOrderNo());
        mChangebasketViewHolder.mTvMaterialName.setText(mPacketDetailBean.getMaterialName());
        mChangebasketViewHolder.mEtNum.setText("" + mPacketDetailBean.getNum());
        mSvResult.addView(view);
    }

    /**
     * Holder for the change-basket panel; its count has a floor of zero and no ceiling.
     */
    public class ChangebasketViewHolder {

        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_material_name)
        TextView mTvMaterialName;
        @BindView(R.id.et_num)
        EditText mEtNum;
        @BindView(R.id.tv_result)
        TextView mTvResult;

        private View mItemView;

        public ChangebasketViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;
        }

        @OnClick({R.id.tv_detail, R.id.iv_minus, R.id.iv_plus, R.id.tv_submit})
        public void onClick(View view) {
            // After a successful submit the panel is blank until a new packet is scanned.
            if (mPacketDetailBean == null) {
                showToast("请先扫描小包条码");
                return;
            }
            switch (view.getId()) {
                case R.id.tv_detail:
                    openPacketDetailDialog();
                    break;
                case R.id.tv_submit:
                    // Whatever the field holds is submitted, typed or stepped; for example, 12
                    // after two taps on plus from 10.
                    int num = Integer.parseInt(mEtNum.getText().toString().trim());
                    scanChangeBarcode(num);
                    break;
                case R.id.iv_minus:
                    int minusNum = Integer.parseInt(mEtNum.getText().toString().trim());
                    if (minusNum == 0) {
                        showToast("正品数量不能小于0");
                    } else {
                        minusNum--;
                        mEtNum.setText("" + minusNum);
                    }
                    break;
                case R.id.iv_plus:
                    int plusNum = Integer.parseInt(mEtNum.getText().toString().trim());
                    plusNum++;
                    mEtNum.setText("" + plusNum);
                    break;
            }
        }
    }

    /**
     * On success the panel fields are blanked and mPacketDetailBean is cleared. A new packet must
     * then be scanned before "G" or defect codes, or this panel's buttons, are accepted.
     */
    private void scanChangeBarcode(int passNum) {
        // CertID comes from the "app_date" preferences and is sent as an empty string when
        // missing.
        String certID = spUtil.getString("CertID", "");
        // A null body is ignored, and a non-zero code shows the server's errmsg as a toast.
        mNovate.call(mScanApi.scanChangeBasket(mBarcode, mProcedureID, certID, passNum), new BaseSubscriber<BaseBean<String>>() {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null) {
                    int code = stringBaseBean.getCode();
                    if (code == 0) {
                        // Success shows the result label; failures only toast and leave the label
                        // and fields as they were.
                        mChangebasketViewHolder.mTvResult.setVisibility(View.VISIBLE);
                        mChangebasketViewHolder.mTvResult.setText("操作成功");
                        mPacketDetailBean = null;
                        mChangebasketViewHolder.mTvWorkName.setText("");  //清空工序
                        mChangebasketViewHolder.mTvOrderNo.setText("");
                        mChangebasketViewHolder.mTvMaterialName.setText("");
                        mChangebasketViewHolder.mEtNum.setText("");
                    } else {
                        showToast(stringBaseBean.getErrmsg());
                    }
                }
            }
        });
    }

    /**
     * Quality panel for type 4, built only after getProcedure has refilled mWorkList. It shows
     * packet info, the good, defect and repair counts, and a grid of repair procedures.
     */
    private void addQualityView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_qc_barcode, null, false);
        mQualityViewHolder = new QualityViewHolder(view);
        mQualityViewHolder.mTvWorkName.setText("工序：" + mPacketDetailBean.getWorkName());
        mQualityViewHolder.mTvOrderNo.setText(mPacketDetailBean.getOrderNo());
        mQualityViewHolder.mTvMaterialName.setText(mPacketDetailBean.getMaterialName());
        mQualityViewHolder.mEtQualifiedNum.setText("" + mPacketDetailBean.getNum());
        // Four columns laid out vertically, so the procedures fill rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mQualityViewHolder.mRvQualifiedWork.setLayoutManager(gridLayoutManager);
        // The adapter wraps the current mWorkList object; getProcedure swaps in the new list
        // before this runs, so adapter and field refer to the same list.
        mWorkAdapter = new WorkAdapter(R.layout.layout_work_item, mWorkList);
        mWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice toggle. Example: with nothing selected, tapping 2 sets old, new
                // and mPosition to 2; tapping 5 deselects 2 and selects 5 with old=2 and new=5;
                // tapping 5 again deselects it and sets all three to -1.
                boolean isSeleect = mWorkList.get(position).isSelected();
                Log.e(TAG, "isSeleect = " + isSeleect);
                if (isSeleect) {
                    mWorkList.get(position).setSelected(false);
                    adapter.notifyItemChanged(position);

                    // With all three back at -1, a repair-only submit asks for a procedure again.
                    mPosition = -1;
                    oldPosition = -1;
                    newPosition = -1;
                } else {
                    // First selection since a reset, so there is nothing to deselect.
                    if (oldPosition == -1) {
                        oldPosition = position;
                        newPosition = position;
                    } else {
                        oldPosition = newPosition;
                        newPosition = position;
                        mWorkList.get(oldPosition).setSelected(false);
                        adapter.notifyItemChanged(oldPosition);
                    }

                    mPosition = newPosition;
                    mWorkList.get(newPosition).setSelected(true);
                    adapter.notifyItemChanged(newPosition);
                }
            }
        });
        mQualityViewHolder.mRvQualifiedWork.setAdapter(mWorkAdapter);
        mSvResult.addView(view);
    }

    /**
     * Holder for the quality panel. Moving a unit between defect or repair and good keeps their
     * sum fixed. These buttons never raise defect and repair above zero at the same time.
     */
    public class QualityViewHolder {
        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_material_name)
        TextView mTvMaterialName;
        @BindView(R.id.et_qualified_num)
        EditText mEtQualifiedNum;
        @BindView(R.id.rv_qualified_work)
        RecyclerView mRvQualifiedWork;
        @BindView(R.id.et_unqualified_num)
        EditText mEtUnqualifiedNum;
        @BindView(R.id.et_defect)
        EditText mEtDefect;
        @BindView(R.id.et_repair_num)
        EditText mEtRepairNum;
        @BindView(R.id.tv_result)
        TextView mTvResult;

        private View mItemView;

        public QualityViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;
        }

        @OnClick({R.id.tv_detail, R.id.iv_qualified_minus, R.id.iv_unqualified_minus, R.id.iv_unqualified_plus, R.id.tv_submit, R.id.iv_minus, R.id.iv_plus, R.id.iv_qualified_plus})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:
                    openPacketDetailDialog();
                    break;
                case R.id.iv_qualified_minus:
                    int qualifiedNum1 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (qualifiedNum1 == 0) {
                        showToast("正品数量不能小于0");
                    } else {
                        qualifiedNum1--;
                        mEtQualifiedNum.setText("" + qualifiedNum1);
                    }
                    break;
                case R.id.iv_qualified_plus:
                    int qualifiedNum2 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    qualifiedNum2++;
                    mEtQualifiedNum.setText("" + qualifiedNum2);
                    break;

                case R.id.iv_unqualified_minus:
                    // One defect goes back to good: 2 defect and 8 good become 1 and 9.
                    int unqualifiedNum1 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum3 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (unqualifiedNum1 == 0) {
                        showToast("次品数量不能小于0");
                    } else {
                        unqualifiedNum1--;
                        qualifiedNum3++;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum1);
                        mEtQualifiedNum.setText("" + qualifiedNum3);
                    }
                    break;
                case R.id.iv_unqualified_plus:
                    int unqualifiedNum2 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum4 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    int repairNum1 = Integer.parseInt(mEtRepairNum.getText().toString().trim());
                    // A defect can be added only while the repair count is zero and the defect
                    // count is below the packet num, taking one from good; with num 10, reaching
                    // defect 10 is the last allowed step.
                    if (repairNum1 == 0) {
                        if (unqualifiedNum2 < mPacketDetailBean.getNum()) {
                            unqualifiedNum2++;
                            qualifiedNum4--;
                            mEtUnqualifiedNum.setText("" + unqualifiedNum2);
                            mEtQualifiedNum.setText("" + qualifiedNum4);
                        } else {
                            showToast("次品数量不能大于小包数量");
                        }
                    } else {
                        showToast("返修和次品不能同时提交");
                    }
                    break;
                case R.id.tv_submit:  //提交返修、次品
                    // All three counts are read here, and scanQcBarcode decides from them which
                    // kind of submit to make.
                    int qualifiedNum6 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    int unqualifiedNum5 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int repairNum2 = Integer.parseInt(mEtRepairNum.getText().toString().trim());
                    scanQcBarcode(qualifiedNum6, unqualifiedNum5, repairNum2);
                    break;
                case R.id.iv_minus:
                    // Repair minus returns one unit to good and stops at zero.
                    int repairNum3 = Integer.parseInt(mEtRepairNum.getText().toString().trim());
                    int qualifiedNum5 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (repairNum3 == 0) {
                        showToast("返修数量不能小于0");
                    } else {
                        repairNum3--;
                        qualifiedNum5++;
                        mEtRepairNum.setText("" + repairNum3);
                        mEtQualifiedNum.setText("" + qualifiedNum5);
                    }
                    break;
                case R.id.iv_plus:
                    int repairNum4 = Integer.parseInt(mEtRepairNum.getText().toString().trim());
                    int qualifiedNum7 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    int unqualifiedNum6 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    // Repair plus needs zero defects and stops when repair reaches the packet num,
                    // taking one from good each time.
                    if (unqualifiedNum6 == 0) {
                        if (repairNum4 >= mPacketDetailBean.getNum()) {
                            showToast("返修数量不能大于小包数量");
                        } else {
                            repairNum4++;
                            qualifiedNum7--;
                            mEtRepairNum.setText("" + repairNum4);
                            mEtQualifiedNum.setText("" + qualifiedNum7);
                        }
                    } else {
                        showToast("返修和次品不能同时提交");
                    }
                    break;
            }
        }
    }

    /**
     * Chooses one of three quality submits. A positive faultnum sends the defect code and
     * repairnum as given. Otherwise a positive repairnum sends the selected procedure's work
     * number. Otherwise the submit carries an empty code and work number. passnum is in no
     * request; it only becomes the packet's num after a repair submit.
     */
    private void scanQcBarcode(int passnum, int faultnum, int repairnum) {
        String certID = spUtil.getString("CertID", "");
        if (faultnum > 0) {   //质检只提交次品
            // A defect count without a scanned defect code is refused before any request is made.
            if (mDefectBean != null) {
                mNovate.call(mScanApi.scanQualityBarcode(mBarcode, mDefectBean.getCode(), certID, faultnum, "", repairnum), new BaseSubscriber<BaseBean<String>>() {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean != null) {
                            int code = stringBaseBean.getCode();
                            if (code == 0) {
                                mQualityViewHolder.mTvResult.setVisibility(View.VISIBLE);
                                mQualityViewHolder.mTvResult.setText("操作成功");
                                // On success the defect and repair fields reset, but the good
                                // count and the packet num keep their values.
                                mQualityViewHolder.mEtUnqualifiedNum.setText("0");
                                mQualityViewHolder.mEtDefect.setText("");
                                mQualityViewHolder.mEtRepairNum.setText("0");
                                mWorkAdapter.notifyItemChanged(mPosition);
                                //提交成功后清除疵品信息
                                mDefectBean = null;
                            } else {
                                showToast(stringBaseBean.getErrmsg());
                            }
                        }

                    }
                });
            } else {
                showToast("请扫描次品类型条码");
            }
        } else {    //质检只提交返修
            //提交返修
            if (repairnum > 0) {
                // A repair needs a selected procedure, and its work number is sent in place of a
                // defect code.
                if (mPosition != -1) {
                    mNovate.call(mScanApi.scanQualityBarcode(mBarcode, "", certID, faultnum, mWorkList.get(mPosition).getWorkNo(), repairnum), new BaseSubscriber<BaseBean<String>>() {
                        @Override
                        public void onError(com.tamic.novate.Throwable e) {
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseBean<String> stringBaseBean) {
                            if (stringBaseBean != null) {
                                int code = stringBaseBean.getCode();
                                if (code == 0) {
                                    mQualityViewHolder.mTvResult.setVisibility(View.VISIBLE);
                                    mQualityViewHolder.mTvResult.setText("操作成功");
                                    mQualityViewHolder.mEtUnqualifiedNum.setText("0");
                                    mQualityViewHolder.mEtDefect.setText("");
                                    mQualityViewHolder.mEtRepairNum.setText("0");
                                    // The good count becomes the packet's num, so later defect and
                                    // repair caps use the reduced size; from 10 with 3 repaired, 7
                                    // becomes the new limit.
                                    mPacketDetailBean.setNum(passnum);
                                    // The chosen procedure is deselected and all indices reset, so
                                    // the next repair needs a fresh choice.
                                    mWorkList.get(mPosition).setSelected(false);
                                    mWorkAdapter.notifyItemChanged(mPosition);
                                    //清空数据
                                    mPosition = -1;
                                    oldPosition = -1;
                                    newPosition = -1;
                                    mDefectBean = null;
                                } else {
                                    showToast(stringBaseBean.getErrmsg());
                                }
                            }

                        }
                    });
                } else {
                    showToast("请选择返修工序");
                }
            } else {   //质检只提交正品
                // Neither defects nor repairs: the request carries an empty code and an empty work
                // number.
                mNovate.call(mScanApi.scanQualityBarcode(mBarcode, "", certID, faultnum, "", repairnum), new BaseSubscriber<BaseBean<String>>() {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean != null) {
                            int code = stringBaseBean.getCode();
                            if (code == 0) {
                                mQualityViewHolder.mTvResult.setVisibility(View.VISIBLE);
                                mQualityViewHolder.mTvResult.setText("操作成功");
                                mQualityViewHolder.mEtUnqualifiedNum.setText("0");
                                mQualityViewHolder.mEtDefect.setText("");
                                mQualityViewHolder.mEtRepairNum.setText("0");
                                //清空疵品信息
                                mDefectBean = null;
                            } else {
                                showToast(stringBaseBean.getErrmsg());
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * Previous and current tapped positions in the procedure grid, -1 when none; they are reset
     * together with mPosition.
     */
    private int oldPosition = -1;
    private int newPosition = -1;


    /**
     * Sorting panel for type 3: packet info with good and defect counts, the good count starting
     * at the packet num.
     */
    private void addSortingView() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_fenjian_scan, null, false);
        mSortingViewHolder = new SortingViewHolder(view);
        mSortingViewHolder.mTvWorkName.setText("工序：" + mPacketDetailBean.getWorkName());
        mSortingViewHolder.mTvOrderNo.setText(mPacketDetailBean.getOrderNo());
        mSortingViewHolder.mTvMaterialName.setText(mPacketDetailBean.getMaterialName());
        mSortingViewHolder.mEtQualifiedNum.setText("" + mPacketDetailBean.getNum());
        mSvResult.addView(view);
    }

    /**
     * Holder for the sorting panel. Moving a unit between defect and good keeps their sum, while
     * the plain good buttons change only the good count.
     */
    public class SortingViewHolder {

        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_material_name)
        TextView mTvMaterialName;
        @BindView(R.id.et_qualified_num)
        EditText mEtQualifiedNum;
        @BindView(R.id.et_unqualified_num)
        EditText mEtUnqualifiedNum;
        @BindView(R.id.et_defect)
        EditText mEtDefect;
        @BindView(R.id.tv_result)
        TextView mTvResult;

        private View mItemView;

        public SortingViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;

        }

        @OnClick({R.id.tv_detail, R.id.iv_qualified_minus, R.id.iv_qualified__plus, R.id.iv_unqualified_minus, R.id.iv_unqualified_plus, R.id.tv_submit})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:  //包详细信息
                    openPacketDetailDialog();
                    break;
                case R.id.iv_qualified_minus:
                    int qualifiedNum1 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (qualifiedNum1 == 0) {
                        showToast("正品数量不能小于0");
                    } else {
                        qualifiedNum1--;
                        mEtQualifiedNum.setText("" + qualifiedNum1);
                    }
                    break;
                case R.id.iv_qualified__plus:
                    int qualifiedNum2 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    qualifiedNum2++;
                    mEtQualifiedNum.setText("" + qualifiedNum2);
                    break;
                case R.id.iv_unqualified_minus:
                    int unqualifiedNum = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum3 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (unqualifiedNum == 0) {
                        showToast("次品数量不能小于0");
                    } else {
                        unqualifiedNum--;
                        qualifiedNum3++;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum);
                        mEtQualifiedNum.setText("" + qualifiedNum3);
                    }
                    break;
                case R.id.iv_unqualified_plus:
                    int unqualifiedNum1 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum4 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    // The defect count may rise while it is below the packet num; with num 10 and
                    // defect 9, one more tap reaches 10, and the next tap shows the limit toast.
                    if (unqualifiedNum1 < mPacketDetailBean.getNum()) {
                        unqualifiedNum1++;
                        qualifiedNum4--;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum1);
                        mEtQualifiedNum.setText("" + qualifiedNum4);
                    } else {
                        showToast("次品数量不能大于小包数量");
                    }
                    break;
                case R.id.tv_submit:
                    int qualifiedNum5 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    int unqualifiedNum2 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    scanSortingBarcode(qualifiedNum5, unqualifiedNum2);
                    break;
            }
        }
    }

    /**
     * Sends barcode, procedure ID, CertID and both counts. A positive faultNum also sends the
     * scanned defect code and is refused without one; zero or less sends an empty code.
     */
    private void scanSortingBarcode(int passNum, int faultNum) {
        String certID = spUtil.getString("CertID", "");
        Log.e(TAG, "barcode = " + mBarcode + ", mProcedureID = " + mProcedureID + ", passNum = " + passNum + ", faultNum = " + faultNum);
        if (faultNum > 0) {   //只能有次品
            if (mDefectBean != null) {
                mNovate.call(mScanApi.scanSortingBarcode(mBarcode, mProcedureID, certID, passNum, faultNum, mDefectBean.getCode()), new BaseSubscriber<BaseBean<String>>() {

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean != null) {
                            int code = stringBaseBean.getCode();
                            Log.e(TAG, "分检扫描" + stringBaseBean.toString());
                            if (code == 0) {
                                mSortingViewHolder.mTvResult.setVisibility(View.VISIBLE);
                                mSortingViewHolder.mTvResult.setText("操作成功");
                                mSortingViewHolder.mEtUnqualifiedNum.setText("0");
                                mSortingViewHolder.mEtDefect.setText("");
                                // The good count becomes the packet's num, which lowers the defect
                                // cap: num 10 submitted as 7 good and 3 defect leaves num 7, so
                                // the defect counter now stops at 7.
                                mPacketDetailBean.setNum(passNum);
                                //清空疵品信息
                                mDefectBean = null;
                            } else {
                                showToast(stringBaseBean.getErrmsg());
                            }
                        }
                    }
                });
            } else {
                showToast("请扫描疵点类型");
            }

        } else {   //只能有正品
            mNovate.call(mScanApi.scanSortingBarcode(mBarcode, mProcedureID, certID, passNum, faultNum, ""), new BaseSubscriber<BaseBean<String>>() {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onNext(BaseBean<String> stringBaseBean) {
                    if (stringBaseBean != null) {
                        int code = stringBaseBean.getCode();
                        Log.e(TAG, "分检扫描" + stringBaseBean.toString());
                        if (code == 0) {
                            mSortingViewHolder.mTvResult.setVisibility(View.VISIBLE);
                            mSortingViewHolder.mTvResult.setText("操作成功");
                            mSortingViewHolder.mEtUnqualifiedNum.setText("0");
                            mSortingViewHolder.mEtDefect.setText("");
                            mPacketDetailBean.setNum(passNum);
                            //清空疵品信息
                            mDefectBean = null;
                        } else {
                            showToast(stringBaseBean.getErrmsg());
                        }
                    }
                }
            });
        }

    }

    /**
     * Repair panel for 'F' barcodes, filled from mRepairBarcodeBean, with the good count starting
     * at its num.
     */
    public void addRepairQcView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_qualified_qc_barcode, null, false);
        mRepairQcViewHolder = new RepairQcViewHolder(view);
        mRepairQcViewHolder.mTvWorkName.setText("工序：" + mRepairBarcodeBean.getWorkName());
        mRepairQcViewHolder.mTvOrderNo.setText(mRepairBarcodeBean.getOrderNo());
        mRepairQcViewHolder.mTvMaterialName.setText(mRepairBarcodeBean.getMaterialName());
        mRepairQcViewHolder.mEtQualifiedNum.setText("" + mRepairBarcodeBean.getNum());
        mSvResult.addView(view);
    }

    /**
     * Holder for the repair panel. Both counts are capped by the repair item's num, and the detail
     * link opens the repair dialog instead of the packet one.
     */
    public class RepairQcViewHolder {

        @BindView(R.id.tv_work_name)
        TextView mTvWorkName;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_material_name)
        TextView mTvMaterialName;
        @BindView(R.id.et_qualified_num)
        EditText mEtQualifiedNum;
        @BindView(R.id.et_unqualified_num)
        EditText mEtUnqualifiedNum;
        @BindView(R.id.tv_result)
        TextView mTvResult;


        private View mItemView;

        public RepairQcViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;
        }

        @OnClick({R.id.tv_detail, R.id.iv_qualified_minus, R.id.iv_unqualified_minus, R.id.iv_unqualified_plus, R.id.tv_submit, R.id.iv_qualified_plus})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:
                    openRepairBarcodeDialog();
                    break;
                case R.id.iv_qualified_minus:
                    int qualifiedNum1 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (qualifiedNum1 == 0) {
                        showToast("正品数量不能小于0");
                    } else {
                        qualifiedNum1--;
                        mEtQualifiedNum.setText("" + qualifiedNum1);
                    }
                    break;
                case R.id.iv_qualified_plus:  //正品++
                    int qualifiedNum5 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    // Plus stops once the good count equals the repair num.
                    if (qualifiedNum5 == mRepairBarcodeBean.getNum()) {
                        showToast("正品数量不能大于返修数量");
                    } else {
                        qualifiedNum5++;
                        mEtQualifiedNum.setText("" + qualifiedNum5);
                    }
                    break;

                case R.id.iv_unqualified_minus:
                    int unqualifiedNum1 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum3 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    if (unqualifiedNum1 == 0) {
                        showToast("次品数量不能小于0");
                    } else {
                        unqualifiedNum1--;
                        qualifiedNum3++;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum1);
                        mEtQualifiedNum.setText("" + qualifiedNum3);
                    }
                    break;
                case R.id.iv_unqualified_plus:  //次品++ , 正品--
                    int unqualifiedNum2 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    int qualifiedNum6 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    // Defect plus takes one from good and stops when the defect count reaches the
                    // repair num.
                    if (unqualifiedNum2 < mRepairBarcodeBean.getNum()) {
                        unqualifiedNum2++;
                        qualifiedNum6--;
                        mEtUnqualifiedNum.setText("" + unqualifiedNum2);
                        mEtQualifiedNum.setText("" + qualifiedNum6);
                    } else {
                        showToast("次品数量不能大于小包数量");
                    }
                    break;
                case R.id.tv_submit:
                    int qualifiedNum4 = Integer.parseInt(mEtQualifiedNum.getText().toString().trim());
                    int unqualifiedNum3 = Integer.parseInt(mEtUnqualifiedNum.getText().toString().trim());
                    scanRepairBarcode(qualifiedNum4, unqualifiedNum3);   //返修质检扫描
                    break;
            }
        }
    }

    /**
     * Posts barcode, CertID and both counts. On success the defect field resets to 0 and the good
     * count becomes the repair item's num, so the caps shrink with it.
     */
    private void scanRepairBarcode(int passnum, int faultnum) {
        String certID = spUtil.getString("CertID", "");
        mNovate.call(mScanApi.scanRepairBarcode(mBarcode, certID, passnum, faultnum), new BaseSubscriber<BaseBean<String>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null) {
                    int code = stringBaseBean.getCode();
                    if (code == 0) {
                        // Failures toast the server's errmsg and leave the fields unchanged.
                        mRepairQcViewHolder.mTvResult.setVisibility(View.VISIBLE);
                        mRepairQcViewHolder.mTvResult.setText("操作成功");
                        mRepairQcViewHolder.mEtUnqualifiedNum.setText("0");
                        mRepairBarcodeBean.setNum(passnum);
                    } else {
                        showToast(stringBaseBean.getErrmsg());
                    }
                }

            }
        });
    }


    /**
     * Loads the packet for mBarcode and builds the panel chosen by mType; type 4 first fetches the
     * procedure list. A null body or a non-zero code adds no panel and shows no message, while
     * onError toasts.
     */
    private void getPactetDetailInfo() {
        mNovate.call(mScanApi.getPactekDetail(mBarcode), new BaseSubscriber<BaseBean<PacketDetailBean>>() {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseBean<PacketDetailBean> packetDetailBeanBaseBean) {
                if (packetDetailBeanBaseBean != null) {
                    int code = packetDetailBeanBaseBean.getCode();
                    if (code == 0) {
                        mPacketDetailBean = packetDetailBeanBaseBean.getData();
                        // The event's procedure name replaces the packet's own work name, and both
                        // the panels and the 'G' and '{' checks read it.
                        mPacketDetailBean.setWorkName(mProcedureName);
                        Log.e(TAG, "mPacketDetailBean = " + mPacketDetailBean.toString());
                        if (mType == 2) {   //当车条码
                            addDangcheView();
                        } else if (mType == 3) {   //分检扫描
                            addSortingView();
                        } else if (mType == 4) {  //质检扫描
                            getProcedure();
                        } else if (mType == 5) {  //改篮
                            addChangebasketView();
                        } else {
                            addDefaultBarcodeView();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取工序列表
     */
    private void getProcedure() {

        // Fetches the procedures for mBarcode, keeps those whose work type is not 4, and only then
        // builds the quality panel, so the grid lists the filtered set.
        mNovate.call(mScanApi.getProcedures(mBarcode), new BaseSubscriber<BaseBean<List<ProcedureBean>>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseBean<List<ProcedureBean>> procedureBeanBaseBean) {
                if (procedureBeanBaseBean != null) {
                    int code = procedureBeanBaseBean.getCode();
                    if (code == 0) {
                        // mWorkList starts non-null and is only ever replaced by a new list, so
                        // each successful fetch begins from an empty list.
                        if (mWorkList != null) {
                            mWorkList = new ArrayList<>();
                        }
                        // No procedure of the new list is selected yet.
                        mPosition = -1;
                        oldPosition = -1;
                        newPosition = -1;
                        for (int i = 0; i < procedureBeanBaseBean.getData().size(); i++) {
                            // Procedures with work type 4 are left out of the repair choices.
                            if (procedureBeanBaseBean.getData().get(i).getWorkType() != 4) {
                                mWorkList.add(procedureBeanBaseBean.getData().get(i));
                            }

                        }
                        addQualityView();
                    } else {
                        // With a non-zero code the errmsg is shown and no quality panel is added.
                        showToast(procedureBeanBaseBean.getErrmsg());
                    }
                }
            }
        });
    }

    /**
     * 返修作业扫描小包条码
     */
    private void getRepairBarcodeInfo() {
        // Called from initView and from 'F' scans in onActivityResult, in both cases with mBarcode
        // already holding the 'F' code.
        Log.e(TAG, "barcode = " + mBarcode);
        mNovate.call(mScanApi.getRepairBarcode(mBarcode), new BaseSubscriber<BaseBean<RepairBarcodeBean>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseBean<RepairBarcodeBean> repairBarcodeBeanBaseBean) {
                if (repairBarcodeBeanBaseBean != null) {
                    int code = repairBarcodeBeanBaseBean.getCode();
                    Log.e(TAG, "RepairBarcodeBean = " + repairBarcodeBeanBaseBean.toString());
                    if (code == 0) {
                        // The repair item is stored before addRepairQcView runs, because that
                        // method reads it.
                        mRepairBarcodeBean = repairBarcodeBeanBaseBean.getData();
                        addRepairQcView();
                    } else {
                        showToast(repairBarcodeBeanBaseBean.getErrmsg());
                    }
                }
            }
        });
    }

    /**
     * Builds a new dialog from the current packet bean on each call; callers must have a packet
     * loaded.
     */
    private void openPacketDetailDialog() {
        mPacketDetailDialog = new PacketDetailDialog(this, mPacketDetailBean);
        mPacketDetailDialog.setCanceledOnTouchOutside(false);
        mPacketDetailDialog.show();
    }

    /**
     * Same pattern for the repair item: a new dialog from mRepairBarcodeBean on each detail click.
     */
    private void openRepairBarcodeDialog() {
        mRepairBarcodeDialog = new RepairBarcodeDialog(this, mRepairBarcodeBean);
        mRepairBarcodeDialog.setCanceledOnTouchOutside(false);
        mRepairBarcodeDialog.show();
    }


}
