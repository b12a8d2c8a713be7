/*
 * Retrofit declarations for barcode scanning, each returning an RxJava 1 Observable of a BaseBean
 * wrapper. Lookups by barcode use GET. Each scan action is a POST whose arguments all travel as
 * query parameters rather than a body. Key casing is fixed per method by its annotations, for
 * example passnum and faultnum for repair but passNum and faultNum for sorting.
 */
package com.w806937180.jgy.api;

import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.PacketDetailBean;
import com.w806937180.jgy.bean.ProcedureBean;
import com.w806937180.jgy.bean.RepairBarcodeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations. Paths without a leading slash, like
 * v2/barcode/..., resolve relative to the Retrofit instance's base URL.
 */
public interface ScanApi {
    //生产模块接口
    @GET("v2/barcode/getRepairBarcode")
    Observable<BaseBean<RepairBarcodeBean>> getRepairBarcode(@Query("barcode") String barcode);


    //质检扫码
    @POST("v2/barcode/scan/repair")
    Observable<BaseBean<String>> scanRepairBarcode(@Query("barcode") String barcode,
                                                   @Query("certid") String certid,
                                                   @Query("passnum") int passnum,
                                                   @Query("faultnum") int faultnum);

    //生产扫码模块
    @POST("v2/barcode/scan/sorting")
    Observable<BaseBean<String>> scanSortingBarcode(@Query("barcode") String barcode,
                                                    @Query("procedureID") String procedureID,
                                                    @Query("certid") String certid,
                                                    @Query("passNum") int passNum,
                                                    @Query("faultNum") int faultNum,
                                                    @Query("faultCode") String faultCode);
    //生产扫码模块

    @POST("v2/barcode/scan/default")
    Observable<BaseBean<String>> scanDefaultBarcode(@Query("barcode") String barcode,
                                                    @Query("procedureID") String procedureID,
                                                    @Query("certid") String certid

    );

    /**
     * Posts a basket change with barcode, procedureID, certid and passNum; unlike sorting it sends
     * no fault count or fault code.
     */
    @POST("v2/barcode/scan/changebasket")
    Observable<BaseBean<String>> scanChangeBasket(@Query("barcode") String barcode,
                                                  @Query("procedureID") String procedureID,
                                                  @Query("certid") String certid,
                                                  @Query("passNum") int passNum

    );

    /**
     * Quality inspection names the procedure by procedureCode rather than procedureID and reports
     * faultnum and repairnum with a faultcode; int values are appended as decimal text.
     */
    @POST("v2/barcode/scan/qualityInspection")
    Observable<BaseBean<String>> scanQualityBarcode(@Query("barcode") String barcode,
                                                    @Query("faultcode") String faultcode,
                                                    @Query("certid") String certid,
                                                    @Query("faultnum") int faultnum,
                                                    @Query("procedureCode") String procedureCode,
                                                    @Query("repairnum") int repairnum


    );

    /**
     * Fetches the procedure list for a barcode, wrapped in BaseBean.
     */
    @GET("v2/barcode/procedures")
    Observable<BaseBean<List<ProcedureBean>>> getProcedures(@Query("barcode") String barcode);

    /**
     * Fetches packet details for a barcode as a PacketDetailBean wrapped in BaseBean.
     */
    @GET("v2/barcode/getPacketInfo")
    Observable<BaseBean<PacketDetailBean>> getPactekDetail(@Query("barcode") String barcode);


}
