/*
 * Loads the procedures for one barcode from the scan server, lets the user select at most one, and
 * acts on the confirm button according to the selected row's work type. For types 2 to 5 it posts
 * a ScanSuccessEvent on the default EventBus right away. For any other type it first sends a scan
 * request, then posts the event with the server's result. onCreate builds the views and network
 * objects in initView and then starts the load through getProcedure, which swaps in the server's
 * list and hands it to the adapter. The click listener records the selection in mPosition,
 * oldPosition and newPosition, and onClick reads mPosition to choose the handler.
 */
package com.w806937180.jgy.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.ChoiceWorkAdapter;
import com.w806937180.jgy.api.ScanApi;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.ProcedureBean;
import com.w806937180.jgy.event.ScanSuccessEvent;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.NovateUtil;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoiceWorkDialog extends AlertDialog {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    private ChoiceWorkAdapter mAdapter;
    /**
     * Rows shared by the adapter, the click listener and onClick. It starts as an empty list and
     * is reassigned to the server's list in getProcedure.
     */
    private List<ProcedureBean> mWorkList;

    private String mBarcode;
    private Novate mNovate;
    private ScanApi mScanApi;
    SPUtil spUtil ;

    /**
     * Index of the row the confirm button acts on. A value of -1 means nothing is selected, and
     * onClick then only shows a toast.
     */
    private int mPosition = -1;
    /**
     * Previous and current selected indices. When a second row is picked, the row at newPosition
     * is cleared before newPosition moves, so only one row keeps the selected flag.
     */
    private int oldPosition = -1;
    private int newPosition = -1;

    /**
     * The barcode is taken here so that getProcedure, which runs from onCreate, has it for its
     * query.
     */
    public ChoiceWorkDialog(@NonNull Context context, int themeResId, String barcode) {
        super(context, themeResId);
        mWorkList = new ArrayList<>();
        setBarcode(barcode);
    }

    public ChoiceWorkDialog(@NonNull Context context, String barcode) {
        super(context);
        mWorkList = new ArrayList<>();
        setBarcode(barcode);
    }

    /**
     * mBarcode stays unset here, so setBarcode has to run before onCreate.
     */
    protected ChoiceWorkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mWorkList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.choice_work_dialog, null);
        // The content view must be set before ButterKnife.bind, which looks up mRvContent in the
        // dialog's window. Binding first would throw because the view is not there yet.
        setContentView(view);
        // spUtil is only created here, so scanDefaultBarcode depends on onCreate having run.
        spUtil=new SPUtil(getContext(),"app_date");
        ButterKnife.bind(this);
        // initView has to come first, because getProcedure calls through mNovate and mScanApi and
        // setProcedure uses mAdapter, all of which initView sets.
        initView();
        initData();
    }

    private void initView() {
        mNovate = NovateUtil.getInstanst(getContext());
        // The scan API is created only after the base URL has been switched to
        // ConstantUtils.BASE_SCAN_URL.
        NovateUtil.setBaseUrl(ConstantUtils.BASE_SCAN_URL);
        mScanApi = mNovate.create(ScanApi.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);
        // The adapter starts on the empty list, and rows appear once setProcedure hands it the
        // loaded data.
        mAdapter = new ChoiceWorkAdapter(R.layout.item_choice_work, mWorkList);
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row can be selected when its scanUser is exactly the empty string, or
                // otherwise when its workType is 2, 3 or 4. A null scanUser falls into the second
                // case, and taps on any other row are ignored.
                String scanUser = mWorkList.get(position).getScanUser();
                int type = mWorkList.get(position).getWorkType();
                // The current state is read from the tapped row view, not the bean. Tapping a row
                // that is already selected clears it and resets all three indices to -1.
                boolean selected = view.isSelected();
                if("".equals(scanUser)){
                    if(selected){
                        view.setSelected(false);
                        mWorkList.get(position).setSelected(false);
                        mPosition = -1;
                        oldPosition = -1;
                        newPosition = -1;
                    }else {
                        // Example: with nothing selected, a tap on row 1 sets both old and new to
                        // 1. A later tap on row 3 sets old to 1 and new to 3, unselects and
                        // refreshes row 1, and leaves mPosition at 3.
                        if(oldPosition==-1){
                            oldPosition=position;
                            newPosition=position;
                        }else {
                            oldPosition=newPosition;
                            newPosition=position;
                            mWorkList.get(oldPosition).setSelected(false);
                            mAdapter.notifyItemChanged(oldPosition);
                        }
                        mPosition = newPosition;
                        mWorkList.get(newPosition).setSelected(true);
                        mAdapter.notifyItemChanged(newPosition);

                    }
                }else {
                    // Same toggle as above, limited to rows that already have a scanUser and whose
                    // type is 2, 3 or 4.
                    if(type==2||type==3||type==4){
                        if(selected){
                            view.setSelected(false);
                            mWorkList.get(position).setSelected(false);
                            mPosition = -1;
                            oldPosition = -1;
                            newPosition = -1;
                        }else {
                            if(oldPosition==-1){
                                oldPosition=position;
                                newPosition=position;
                            }
                            else {
                                oldPosition=newPosition;
                                newPosition=position;
                                mWorkList.get(oldPosition).setSelected(false);
                                mAdapter.notifyItemChanged(oldPosition);
                            }
                            mPosition = newPosition;
                            mWorkList.get(newPosition).setSelected(true);
                            mAdapter.notifyItemChanged(newPosition);
                        }
                    }
                }

            }
        });

    }

    public void initData() {
        // Only starts the request; the list changes later, when the response arrives.
        getProcedure();
    }

    private void getProcedure() {
        // The call is asynchronous. A successful response replaces the list in onNext, a null
        // response is ignored, and errors only show a toast.
        mNovate.call(mScanApi.getProcedures(mBarcode), new BaseSubscriber<BaseBean<List<ProcedureBean>>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtil.tosi(ChoiceWorkDialog.this.getContext(), e.getMessage());
            }

            @Override
            public void onNext(BaseBean<List<ProcedureBean>> procedureBeanBaseBean) {
                if (null != procedureBeanBaseBean) {
                    int code = procedureBeanBaseBean.getCode();
                    // Code 0 marks success. Any other code shows the server's errmsg and leaves
                    // the current list and selection unchanged.
                    if (code == 0) {
                        if (null != mWorkList) {
                            mWorkList = null;
                        }
                        // From here on mWorkList is the server's list, so later tap positions and
                        // mPosition index into it.
                        mWorkList = procedureBeanBaseBean.getData();
                        setProcedure();
                    } else {
                        ToastUtil.tosi(ChoiceWorkDialog.this.getContext(), procedureBeanBaseBean.getErrmsg());
                    }
                }
            }
        });
    }

    private void setProcedure() {
        // Runs only after a successful load. The click listener and onClick index into mWorkList,
        // so the adapter must show the same rows in the same order.
        mAdapter.replaceData(mWorkList);
    }

    public void setBarcode(String barcode) {
        // Changing the barcode after onCreate does not reload the list; only later events and
        // scans use the new value.
        mBarcode = barcode;
    }

    @OnClick({R.id.iv_choice_close, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // The close button dismisses the dialog without posting any event.
            case R.id.iv_choice_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Each branch dismisses right after starting its handler. For the default branch
                // the dialog is therefore already closed when the server answers, and a failure
                // shows up only as a toast.
                if (mPosition != -1) {
                    int type = mWorkList.get(mPosition).getWorkType();
                    if (type == 2) {
                        scanDangche();
                        dismiss();
                    } else if (type == 3) {
                        scanSorting();
                        dismiss();
                    } else if (type == 4) {
                        scanQuality();
                        dismiss();
                    } else if (type == 5) {
                        scanChangebasket();
                        dismiss();
                    } else {
                        scanDefaultBarcode();
                        dismiss();
                    }

                } else {
                    ToastUtil.tosi(getContext(), "请先选择工序");
                }
                break;
        }
    }

    /**
     * 挡车检验
     */
    private void scanDangche() {
        Log.e("TAG", "挡车检验" + mWorkList.get(mPosition).getWorkName());
        // No server call is made for this type. Listeners get the chosen row's type, procedure ID
        // and name together with the dialog's barcode, and no result.
        ScanSuccessEvent event = new ScanSuccessEvent();
        event.setSuccess(true);
        event.setType(mWorkList.get(mPosition).getWorkType());
        event.setProcedureID(mWorkList.get(mPosition).getProcedureID());
        event.setProcedureName(mWorkList.get(mPosition).getWorkName());
        event.setBarcode(mBarcode);
        EventBus.getDefault().post(event);
    }

    /**
     * 可改包
     */
    private void scanChangebasket() {
        Log.e("TAG", "可改包扫描" + mWorkList.get(mPosition).getWorkName());
        // This branch is reached only by a row with an empty scanUser, because the click listener
        // never lets a type-5 row that has a scanUser be selected.
        ScanSuccessEvent event = new ScanSuccessEvent();
        event.setSuccess(true);
        event.setType(mWorkList.get(mPosition).getWorkType());
        event.setProcedureID(mWorkList.get(mPosition).getProcedureID());
        event.setProcedureName(mWorkList.get(mPosition).getWorkName());
        event.setBarcode(mBarcode);
        EventBus.getDefault().post(event);
    }

    /**
     * 总检扫描
     */
    private void scanQuality() {
        Log.e("TAG", "总检扫描" + mWorkList.get(mPosition).getWorkName());
        // Apart from the row's own type, ID and name, this event is built exactly like those of
        // the other direct handlers.
        ScanSuccessEvent event = new ScanSuccessEvent();
        event.setSuccess(true);
        event.setType(mWorkList.get(mPosition).getWorkType());
        event.setProcedureID(mWorkList.get(mPosition).getProcedureID());
        event.setProcedureName(mWorkList.get(mPosition).getWorkName());
        event.setBarcode(mBarcode);
        EventBus.getDefault().post(event);
    }

    /**
     * 分检扫描
     */
    private void scanSorting() {
        Log.e("TAG", "分检扫描" + mWorkList.get(mPosition).getWorkName());
        // Like the other direct handlers, this posts immediately and sets no result.
        ScanSuccessEvent event = new ScanSuccessEvent();
        event.setSuccess(true);
        event.setType(mWorkList.get(mPosition).getWorkType());
        event.setProcedureID(mWorkList.get(mPosition).getProcedureID());
        event.setProcedureName(mWorkList.get(mPosition).getWorkName());
        event.setBarcode(mBarcode);
        EventBus.getDefault().post(event);
    }

    /**
     * 普通扫描
     */
    private void scanDefaultBarcode() {
        String procedureID = mWorkList.get(mPosition).getProcedureID();
        // CertID is read through spUtil with "" as the default, so the request is still sent when
        // no value is stored.
        String certID = spUtil.getString("CertID", "");
        Log.e("TAG", "mBarcode = " + mBarcode + ",procedureID = " + procedureID + ", certID = " + certID);
        // The request completes after the dialog has been dismissed. onNext reads mWorkList and
        // mPosition again at that point, so they must not change in the meantime.
        mNovate.call(mScanApi.scanDefaultBarcode(mBarcode, procedureID, certID), new BaseSubscriber<BaseBean<String>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtil.tosi(ChoiceWorkDialog.this.getContext(), e.getMessage());
            }

            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (null != stringBaseBean) {
                    int code = stringBaseBean.getCode();
                    // Only code 0 posts the event, which adds the server's data as the result.
                    // Other codes show errmsg and post nothing.
                    if (code == 0) {
                        Log.e("TAG", "普通扫描" + stringBaseBean.toString());
                        ScanSuccessEvent event = new ScanSuccessEvent();
                        event.setSuccess(true);
                        event.setType(mWorkList.get(mPosition).getWorkType());
                        event.setProcedureID(mWorkList.get(mPosition).getProcedureID());
                        event.setProcedureName(mWorkList.get(mPosition).getWorkName());
                        event.setResult(stringBaseBean.getData());
                        event.setBarcode(mBarcode);
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil.tosi(ChoiceWorkDialog.this.getContext(), stringBaseBean.getErrmsg());
                    }
                }
            }
        });
    }

}
