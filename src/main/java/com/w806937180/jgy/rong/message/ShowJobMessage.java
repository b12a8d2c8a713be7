/*
 * Chat message content with the tag PositionMessage. The flags make each message count toward
 * unread and be stored. It carries the same eight job fields as JobInfoMessage plus a ninth
 * string, user. encode and the byte[] constructor map the fields to JSON keys and back.
 * writeToParcel and the Parcel constructor copy the nine strings, then the base UserInfo and
 * MentionedInfo, in one fixed order. The two paths in each pair must change together.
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

@MessageTag(value = "PositionMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShowJobMessage extends MessageContent {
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
    /**
     * The only field JobInfoMessage lacks. It goes under the JSON key "user" and sits after
     * distance in the parcel.
     */
    private String mUser;

    public String getmUser() {
        return mUser;
    }

    public void setmUser(String mUser) {
        this.mUser = mUser;
    }

    public ShowJobMessage() {

    }

    /**
     * Must mirror writeToParcel: eight job strings, then mUser, then UserInfo, then MentionedInfo.
     * A mismatch shifts every later read into the wrong field.
     */
    public ShowJobMessage(Parcel in) {
        mPortrait = ParcelUtils.readFromParcel(in);
        mPostName = ParcelUtils.readFromParcel(in);
        mPrice = ParcelUtils.readFromParcel(in);
        mInfo = ParcelUtils.readFromParcel(in);
        mJobPk = ParcelUtils.readFromParcel(in);
        mUserPk = ParcelUtils.readFromParcel(in);
        isContractwork = ParcelUtils.readFromParcel(in);
        mDistance = ParcelUtils.readFromParcel(in);
        mUser = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * A key absent from the JSON leaves its field null. For example, {"user":"a"} sets only mUser.
     * Malformed JSON is logged, and the object keeps whatever fields were read before the error.
     */
    public ShowJobMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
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
            if (jsonObj.has("user")) {
                mUser = jsonObj.optString("user");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The user and mention info from the base class are not put into the JSON. Android's
     * JSONObject.put removes a key when given null, so unset fields are left out and come back
     * null when decoded.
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
            jsonObj.put("user", mUser);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            // Logs the encoded size in bytes. With only mPrice set to "50", the text is
            // {"price":"50"} and 14 is logged.
            Log.e(TAG, "data = " + jsonObj.toString().getBytes("UTF-8").length);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, an empty array is returned rather than null.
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
        ParcelUtils.writeToParcel(dest, mUser);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
    }

    /**
     * Parcelable needs this to unparcel. createFromParcel hands off to the Parcel constructor, and
     * newArray only allocates.
     */
    public static final Parcelable.Creator<ShowJobMessage> CREATOR = new Parcelable.Creator<ShowJobMessage>() {
        @Override
        public ShowJobMessage createFromParcel(Parcel source) {
            return new ShowJobMessage(source);
        }

        @Override
        public ShowJobMessage[] newArray(int size) {
            return new ShowJobMessage[size];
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
