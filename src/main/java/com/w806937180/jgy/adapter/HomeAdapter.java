/*
 * Binds a list of job records to ListView rows, reusing each inflated row through a ViewHolder
 * kept in the row's tag. getView fills the text fields from a JobBean.DataBean, hides optional
 * labels that are null or empty, builds a salary string from the employee type, formats distance
 * in kilometres and passes the logo URL to GlideUtils. Alongside sits a bitmap LruCache sized to
 * an eighth of the heap limit, and an AsyncTask that downloads an image, falls back to the
 * app_default resource, stores the result under its URL and sets it as an ImageView background.
 * setData swaps the whole list and asks the ListView to redraw.
 */
package com.w806937180.jgy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w806937180.jgy.R;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.GlideUtils;
import com.w806937180.jgy.utils.TimeFormatUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row currently being bound; getView reassigns it on every call, so it
     * only means something within one call.
     */
    ViewHolder viewHolder;
    /**
     * Stored as passed in, not copied, so later changes the caller makes to this same list are
     * seen by the next getCount and getView.
     */
    private ArrayList<JobBean.DataBean> mJobInfoList;
    private LruCache<String, Bitmap> mMemoryCache;
    private Context mContext;

    public HomeAdapter(Context context, ArrayList<JobBean.DataBean> jobBeanList) {
        mJobInfoList = jobBeanList;
        mContext = context;

        // maxMemory is in bytes and sizeOf below also counts bytes, so the budget is one eighth of
        // the heap limit: a 256 MB limit gives a 32 MB cache, beyond which the least recently used
        // bitmaps are evicted.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so a null list from the constructor or setData
        // fails here.
        return mJobInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    //设置数据
    public void setData(ArrayList<JobBean.DataBean> jobInfos) {
        // Replaces the reference and then notifies, so the ListView calls getCount and getView
        // again against the new list.
        mJobInfoList = jobInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {

        // A null convert view means there is no recycled row: inflate one, look up every child
        // once and keep the holder in the tag. A recycled row gets its holder back from the tag
        // and skips the lookups.
        if (contentview == null) {
            contentview = View.inflate(mContext, R.layout.home_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivCampanyLogo = (ImageView) contentview.findViewById(R.id.iv_baj_logo);
            viewHolder.tvJobName = (TextView) contentview.findViewById(R.id.tv_job_name);
            viewHolder.tvWorkDemandNumber = (TextView) contentview.findViewById(R.id.tv_work_demad_number);
            viewHolder.tvCampanyName = (TextView) contentview.findViewById(R.id.tv_company_name);
            viewHolder.tvAreaID = (TextView) contentview.findViewById(R.id.tv_city);
            viewHolder.tvCategoryName = (TextView) contentview.findViewById(R.id.tv_category_name);
            viewHolder.tvEmployeeName = (TextView) contentview.findViewById(R.id.tv_employee_name);
            viewHolder.tvSettlementName = (TextView) contentview.findViewById(R.id.tv_settlement_name);
            viewHolder.tvPrice = (TextView) contentview.findViewById(R.id.tv_price);
            viewHolder.tvDistance = (TextView) contentview.findViewById(R.id.tv_distance);
            viewHolder.tvPublishDate = (TextView) contentview.findViewById(R.id.tv_publish_date);
            contentview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentview.getTag();
        }
        JobBean.DataBean jobInfo = mJobInfoList.get(position);

        viewHolder.tvJobName.setText(jobInfo.getJobName());

        int number = jobInfo.getWorkdemandnumber();
        viewHolder.tvWorkDemandNumber.setText(number + " 名");

        viewHolder.tvCampanyName.setText(jobInfo.getCompanyName());

        // Visibility is set in both branches because rows are recycled: a row that hid this label
        // for an earlier record must be shown again. Null and empty text both hide it.
        if (jobInfo.getAreaID() == null) {
            viewHolder.tvAreaID.setVisibility(View.GONE);
        } else {
            if (jobInfo.getAreaID().equals("")) {
                viewHolder.tvAreaID.setVisibility(View.GONE);
            } else {
                viewHolder.tvAreaID.setVisibility(View.VISIBLE);
                viewHolder.tvAreaID.setText(jobInfo.getAreaID());
            }
        }

        if (jobInfo.getCategoryName() == null) {
            viewHolder.tvCategoryName.setVisibility(View.GONE);
        } else {
            if (jobInfo.getCategoryName().equals("")) {
                viewHolder.tvCategoryName.setVisibility(View.GONE);
            } else {
                viewHolder.tvCategoryName.setVisibility(View.VISIBLE);
                viewHolder.tvCategoryName.setText(jobInfo.getCategoryName());
            }
        }

        if (jobInfo.getEmployeeName() == null) {
            viewHolder.tvEmployeeName.setVisibility(View.GONE);
        } else {
            if (jobInfo.getEmployeeName().equals("")) {
                viewHolder.tvEmployeeName.setVisibility(View.GONE);
            } else {
                viewHolder.tvEmployeeName.setVisibility(View.VISIBLE);
                viewHolder.tvEmployeeName.setText(jobInfo.getEmployeeName());
            }
        }

        if (jobInfo.getSettlementName() == null) {
            viewHolder.tvSettlementName.setVisibility(View.GONE);
        } else {
            if (jobInfo.getSettlementName().equals("")) {
                viewHolder.tvSettlementName.setVisibility(View.GONE);
            } else {
                viewHolder.tvSettlementName.setVisibility(View.VISIBLE);
                viewHolder.tvSettlementName.setText(jobInfo.getSettlementName());
            }
        }
        // A null employee type shows 面议. The exact type 合同工 shows a monthly range, or 面议 if either
        // bound is 0. Any other type shows the hourly price, or 面议 when it is 0.0.
        String mPrice;
        String EmployeeName = jobInfo.getEmployeeName();
        int StartMonthSalary = jobInfo.getStartMonthSalary();
        int EndMonthSalary = jobInfo.getEndMonthSalary();
        double price = jobInfo.getPrice();
        if (EmployeeName == null) {
            mPrice = "面议";
        } else if (EmployeeName.equals("合同工")) {
            if (StartMonthSalary == 0 || EndMonthSalary == 0) {
                mPrice = "面议";
            } else {
                // Example: 3500 and 5000 give "3.5k-5.0k/月"; dividing by a double keeps one
                // decimal even for whole thousands.
                mPrice = (StartMonthSalary / 1000.000) + "k-" + (EndMonthSalary / 1000.0) + "k/月";
            }
        } else {
            if (price == 0.0) {
                mPrice = "面议";
            } else {
                mPrice = price + "元/小时";
            }
        }
        viewHolder.tvPrice.setText(mPrice);

        // "#0.0" keeps one decimal and at least one integer digit, so a distance of 1234 prints
        // "1.2km" and 0 prints "0.0km".
        DecimalFormat df = new DecimalFormat("#0.0");//设置保留位数为一个0
        String distance = df.format(jobInfo.getDistance() / 1000.0);
        viewHolder.tvDistance.setText(distance + "km");

        String data = TimeFormatUtils.getDate(jobInfo.getPublishdate());
        viewHolder.tvPublishDate.setText(data);

        String Portrait = jobInfo.getPortrait();
        // The URL is the base URL plus "res/" plus the portrait name, and the app_default mipmap
        // goes to GlideUtils as its last argument.
        String url = ConstantUtils.BASE_URL + "res/" + Portrait;
        GlideUtils.displayImage(mContext, url, viewHolder.ivCampanyLogo, R.mipmap.app_default);

        return contentview;
    }

    class ViewHolder {
        ImageView ivCampanyLogo;
        TextView tvJobName;
        TextView tvWorkDemandNumber;
        TextView tvCampanyName;
        TextView tvAreaID;
        TextView tvCategoryName;
        TextView tvEmployeeName;
        TextView tvSettlementName;
        TextView tvPrice;
        TextView tvDistance;
        TextView tvPublishDate;
    }


    /**
     * 添加图像到内存中去
     *
     * @param key
     * @param bitmap
     */

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Stores only when the key is absent, so the first bitmap cached for a URL stays until it
        // is evicted.
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 从内存中取出图片
     *
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }


    /**
     * 利用异步任务加载图片
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The task loads one image: doInBackground runs on a worker thread with the URL as its
         * first parameter, and onPostExecute receives the result on the UI thread.
         */
        private ImageView mImageView;

        public BitmapWorkerTask(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            final String imageUrl = params[0];
            Bitmap bitmap = downloadBitmap(imageUrl);
            // When download or decoding fails, the default mipmap is decoded and cached under the
            // same URL, so later lookups of that URL return the default image.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_default);
            }
            addBitmapToMemoryCache(imageUrl, bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The bitmap becomes the view's background, not its image source.
            if (mImageView != null && bitmap != null) {
                final Drawable backgroundDrawable = new BitmapDrawable(bitmap);
                mImageView.setBackground(backgroundDrawable);
            }
        }

        private Bitmap downloadBitmap(String imageUrl) {

            Bitmap bitmap = null;
            HttpURLConnection con = null;
            try {
                URL url = new URL(imageUrl);
                con = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 5 seconds and reading up to 10 seconds; a timeout
                // throws and lands in the catch below.
                con.setConnectTimeout(5 * 1000);
                con.setReadTimeout(10 * 1000);
                bitmap = BitmapFactory.decodeStream(con.getInputStream());

            } catch (Exception e) {
                // Any exception is only printed, which leaves bitmap null so doInBackground's
                // fallback applies.
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }// 根据URL从网络中下载图片------结束
            return bitmap;
        }
    }
}
