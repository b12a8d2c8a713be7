package com.w806937180.jgy.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.RepairBarcodeBean;

import java.util.List;

public class RepairBarcodeDialog extends AlertDialog {

    /**
     * The position of each ID here is the index initView writes to; tv_repair_barcode sits at
     * index 7.
     */
    @BindViews({R.id.tv_order_no, R.id.tv_material_name, R.id.tv_material_spec, R.id.tv_material_type,
    R.id.tv_color, R.id.tv_size, R.id.tv_work_name, R.id.tv_repair_barcode, R.id.tv_material_no})
    List<TextView> mTextViews;

    /**
     * Must be set before the dialog is shown, since onCreate reads its getters without a null
     * check.
     */
    RepairBarcodeBean repairBarcodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.repair_barcode_dialog, null);
        setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Only the first two lines go unlabelled. A null field in a labelled line is concatenated
        // and shows as "null".
        mTextViews.get(0).setText(repairBarcodeBean.getOrderNo());
        mTextViews.get(1).setText(repairBarcodeBean.getMaterialName());
        mTextViews.get(2).setText("规格："+repairBarcodeBean.getMaterialSpec());
        mTextViews.get(3).setText("型号："+repairBarcodeBean.getMaterialType());
        mTextViews.get(4).setText("颜色："+repairBarcodeBean.getColor());
        mTextViews.get(5).setText("尺码："+repairBarcodeBean.getSize());
        mTextViews.get(6).setText("工序："+repairBarcodeBean.getWorkName());
        mTextViews.get(7).setText("返修条码："+repairBarcodeBean.getRepairBarcode());
        mTextViews.get(8).setText("物料编码："+repairBarcodeBean.getMaterialNo());
    }

    public RepairBarcodeDialog(Context context, RepairBarcodeBean bean) {
        super(context);
        repairBarcodeBean = bean;
    }

    public RepairBarcodeBean getRepairBarcodeBean() {
        return repairBarcodeBean;
    }

    /**
     * Has no effect on text already displayed; the fields are written only once, in onCreate.
     */
    public void setRepairBarcodeBean(RepairBarcodeBean repairBarcodeBean) {
        this.repairBarcodeBean = repairBarcodeBean;
    }

    @OnClick(R.id.tv_know)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_know:
                dismiss();
                break;
        }
    }
}
