/*
 * Chat message content carrying one job posting's portrait, name, price, description, job id,
 * publisher id, contract-work flag and distance, all as strings. Two round trips must stay in
 * step. encode and the byte[] constructor map the fields to and from the same JSON keys.
 * writeToParcel and the Parcel constructor copy the fields, plus the base user and mention info,
 * in one fixed order. CREATOR is what Android's parceling uses to reach the Parcel constructor.
 */
package com.w806937180.jgy.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位详情发送消息
 * <p>
 * Custom chat message of type app:jobInfo that counts toward unread and is stored. Its content
 * travels as UTF-8 JSON through encode and the byte[] constructor.
 */
@MessageTag(value = "app:jobInfo", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class JobInfoMessage extends MessageContent {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private String mPortrait;//头像
    private String mPostName;//工作名称
    private String mPrice;//工作单价
    private String mInfo;//工作内容
    private String mJobPk;//工作id
    private String mUserPk;//职位发布人id
    private String isContractwork;//是否是包工
    private String mDistance;//距离

    public JobInfoMessage() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: eight strings, then UserInfo, then
     * MentionedInfo. Adding or moving a field in one method and not the other shifts every later
     * value into the wrong field.
     */
    public JobInfoMessage(Parcel in) {
        mPortrait = ParcelUtils.readFromParcel(in);
        mPostName = ParcelUtils.readFromParcel(in);
        mPrice = ParcelUtils.readFromParcel(in);
        mInfo = ParcelUtils.readFromParcel(in);
        mJobPk = ParcelUtils.readFromParcel(in);
        mUserPk = ParcelUtils.readFromParcel(in);
        isContractwork = ParcelUtils.readFromParcel(in);
        mDistance = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * A key absent from the JSON leaves its field null. For example, {"price":"50"} yields mPrice
     * "50" and every other field null.
     */
    public JobInfoMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A parse error is only logged: the object is still built, with the fields read so far
            // and the rest null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("portrait")) {
                mPortrait = jsonObj.optString("portrait");
            }
            if (jsonObj.has("postName")) {
                mPostName = jsonObj.optString("postName");
            }
            if (jsonObj.has("price")) {
                mPrice = jsonObj.optString("price");
            }
            if (jsonObj.has("info")) {
                mInfo = jsonObj.optString("info");
            }
            if (jsonObj.has("job_pk")) {
                mJobPk = jsonObj.optString("job_pk");
            }
            if (jsonObj.has("user_pk")) {
                mUserPk = jsonObj.optString("user_pk");
            }
            if (jsonObj.has("isContractwork")) {
                isContractwork = jsonObj.optString("isContractwork");
            }
            if (jsonObj.has("distance")) {
                mDistance = jsonObj.optString("distance");
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the eight job fields go into the JSON; the base UserInfo and MentionedInfo travel only
     * through the parcel path. Android's JSONObject.put removes a key when given null, so unset
     * fields are left out and decode back as null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("portrait", mPortrait);
            jsonObj.put("postName", mPostName);
            jsonObj.put("price", mPrice);
            jsonObj.put("info", mInfo);
            jsonObj.put("job_pk", mJobPk);
            jsonObj.put("user_pk", mUserPk);
            jsonObj.put("isContractwork", isContractwork);
            jsonObj.put("distance", mDistance);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            // If encoding fails, an empty array is returned rather than null.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 0 means the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mPortrait);
        ParcelUtils.writeToParcel(dest, mPostName);
        ParcelUtils.writeToParcel(dest, mPrice);
        ParcelUtils.writeToParcel(dest, mInfo);
        ParcelUtils.writeToParcel(dest, mJobPk);
        ParcelUtils.writeToParcel(dest, mUserPk);
        ParcelUtils.writeToParcel(dest, isContractwork);
        ParcelUtils.writeToParcel(dest, mDistance);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
    }

    /**
     * Parcelable needs this to unparcel. createFromParcel hands off to the Parcel constructor, and
     * newArray only allocates.
     */
    public static final Parcelable.Creator<JobInfoMessage> CREATOR = new Parcelable.Creator<JobInfoMessage>() {
        @Override
        public JobInfoMessage createFromParcel(Parcel source) {
            return new JobInfoMessage(source);
        }

        @Override
        public JobInfoMessage[] newArray(int size) {
            return new JobInfoMessage[size];
        }
    };

    /**
     * The accessors are plain, with no checks. A setter given null makes encode leave that key
     * out.
     */
    public String getmPortrait() {
        return mPortrait;
    }

    public void setmPortrait(String mPortrait) {
        this.mPortrait = mPortrait;
    }

    public String getmPostName() {
        return mPostName;
    }

    public void setmPostName(String mPostName) {
        this.mPostName = mPostName;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmInfo() {
        return mInfo;
    }

    public void setmInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public String getmJobPk() {
        return mJobPk;
    }

    public void setmJobPk(String mJobPk) {
        this.mJobPk = mJobPk;
    }

    public String getmUserPk() {
        return mUserPk;
    }

    public void setmUserPk(String mUserPk) {
        this.mUserPk = mUserPk;
    }

    /**
     * Kept and sent as a string, not a boolean, and no value is checked.
     */
    public String getIsContractwork() {
        return isContractwork;
    }

    public void setIsContractwork(String isContractwork) {
        this.isContractwork = isContractwork;
    }

    /**
     * A string as well, so no unit or number format is enforced here.
     */
    public String getmDistance() {
        return mDistance;
    }

    public void setmDistance(String mDistance) {
        this.mDistance = mDistance;
    }
}
