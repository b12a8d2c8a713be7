/*
 * Shows the fields of one PacketDetailBean as lines in a dialog that closes when the tv_know view
 * is tapped. The bean is passed to the constructor and read in onCreate: the layout is inflated,
 * ButterKnife binds the nine text views into mTextViews, and initView fills them in list order.
 */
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
import com.w806937180.jgy.bean.PacketDetailBean;

import java.util.List;

public class PacketDetailDialog extends AlertDialog {

    /**
     * The order of these IDs fixes the indices that initView uses: index 0 is the order number and
     * index 8 the material number.
     */
    @BindViews({R.id.tv_order_no, R.id.tv_material_name, R.id.tv_material_spec, R.id.tv_material_type,
    R.id.tv_color, R.id.tv_size, R.id.tv_work_name, R.id.tv_barcode, R.id.tv_material_no})
    List<TextView> mTextViews;

    /**
     * Read once in onCreate and must be non-null by then, since initView calls its getters
     * directly.
     */
    PacketDetailBean packetDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.packet_detail_dialog, null);
        setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Indices 0 and 1 show raw values, and the rest prefix a label. A null value in a labelled
        // line appears as the text "null" through string concatenation.
        mTextViews.get(0).setText(packetDetailBean.getOrderNo());
        mTextViews.get(1).setText(packetDetailBean.getMaterialName());
        mTextViews.get(2).setText("规格："+packetDetailBean.getMaterialSpec());
        mTextViews.get(3).setText("型号："+packetDetailBean.getMaterialType());
        mTextViews.get(4).setText("颜色："+packetDetailBean.getColor());
        mTextViews.get(5).setText("尺码："+packetDetailBean.getSize());
        mTextViews.get(6).setText("工序："+packetDetailBean.getWorkName());
        mTextViews.get(7).setText("条码："+packetDetailBean.getBarcode());
        mTextViews.get(8).setText("物料编码："+packetDetailBean.getMaterialNo());
    }

    public PacketDetailDialog(Context context, PacketDetailBean bean) {
        super(context);
        packetDetailBean = bean;
    }

    public PacketDetailBean getPacketDetailBean() {
        return packetDetailBean;
    }

    /**
     * Setting a new bean after onCreate does not update the text views, because initView runs only
     * there.
     */
    public void setPacketDetailBean(PacketDetailBean packetDetailBean) {
        this.packetDetailBean = packetDetailBean;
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
