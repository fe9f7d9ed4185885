/*
 * Collects device identifiers. initAppInfo reads the wlan0 MAC, then checkImei either requests
 * READ_PHONE_STATE or, if it is already granted, fills mIMEI and mPhone. While the IMEI is still
 * missing, a dialog asks for the permission and retries checkImei on confirm. A separate static
 * path derives a persistent Android ID: it is cached in memory, saved through SPDataUtils under
 * android_id, and replaced by a random 64-bit value when the system ID is unusable, then stored as
 * an MD5 hash.
 */
package com.dratefen.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.dratefen.sdk.base.SdkBaseActivity;
import com.dratefen.sdk.tools.SPDataUtils;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public class GameAppInfo {

    public String mMac;
    public String mIMEI;
    public String mPhone;

    private Activity mainActivity;

    public GameAppInfo(Activity activity){
        this.mainActivity = activity;
    }


    public void initAppInfo(){
        mMac = getMacFromHardware();
        // checkImei returns false right after issuing a permission request, because the grant
        // arrives later, so on a first run the dialog also shows.
        if (!checkImei()) {
            startGetInfo();
        }
    }

    /**
     * Does nothing once mIMEI is set; confirming only re-runs checkImei, so a user who declined is
     * asked again.
     */
    public void startGetInfo() {
        //确认是否成功获取了IMEI
        if (mIMEI == null) {
            new AlertDialog.Builder(mainActivity)
                    .setTitle("提示")//标题
                    .setMessage("请先授权应用权限")//内容
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮

                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            checkImei();
                        }

                    }).create().show();
        }
    }


    /**
     * Picks the interface named wlan0 (case-insensitive) and formats its bytes as upper-case hex
     * pairs joined by colons; for example, bytes 0x0A and 0x1B give 0A:1B. Returns an empty string
     * when wlan0 has no hardware address, and the fixed fallback when there is no wlan0 or
     * enumeration throws.
     */
    private static String getMacFromHardware(){
        try{
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface nif:all){
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null){
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b: macBytes){
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length()>0){
                    res1.deleteCharAt(res1.length()-1);
                }
                return res1.toString();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }



    //动态获取设备信息权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkImei(){
        //如果没有授权，则请求授权
        int p = mainActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE
        };
        // requestPermissions is asynchronous, so on this branch mIMEI keeps its earlier value and
        // the method returns false unless a previous call already filled it.
        if(p != PackageManager.PERMISSION_GRANTED){
            mainActivity.requestPermissions(permissions,1);
        }
        else {
            //有权限则直接获取
            getImei();
        }
        return mIMEI != null;
    }


    //androidID
    public String getAndroidID(){
        String AndroidID=Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(AndroidID==null){
            AndroidID="";
        }
        return AndroidID;
    }


    /**
     * Together with the lock, this gives double-checked initialisation; an empty value means the
     * ID has not yet been computed.
     */
    private static volatile String CACHE_ANDROID_ID = "";
    private static final Object ANDROID_ID_LOCK = new Object();

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(CACHE_ANDROID_ID)) {
            synchronized (ANDROID_ID_LOCK) {
                if (TextUtils.isEmpty(CACHE_ANDROID_ID)) {
                    CACHE_ANDROID_ID = getAndroidIdImpl(context);
                }
            }
        }

        return CACHE_ANDROID_ID;
    }

    public static String getAndroidIdImpl(Context context) {
        SPDataUtils utils = SPDataUtils.getInstance(context);
        String id = utils.getString("android_id","");
        if (id == null || id .equals("") || id.equals("null")) {
            id = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // A null ID, one particular fixed value, or an ID shorter than 15 characters is
            // replaced by 64 random bits in hex; for example, a BigInteger of 255 becomes ff, so
            // the result has at most 16 digits.
            if (id == null || id.equals("9774d56d682e549c") || id.length() < 15) {
                SecureRandom random = new SecureRandom();
                id = new BigInteger(64, random).toString(16);
            }

            // Both system and random IDs are hashed, so the value saved under android_id is always
            // the md5 output and later calls return it as stored.
            id = SdkBaseActivity.md5(id);
            utils.saveString("android_id",id);
        }
        return id;
    }

    //IMEI
    public void getImei(){
        TelephonyManager tm =(TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (mainActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
        }
        try {
            // Chooses the call by API level: getImei from 26, getDeviceId(0) for slot 0 from 23,
            // and plain getDeviceId before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mIMEI = tm.getImei();
            }

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mIMEI = tm.getDeviceId(0);
            }
            else {
                mIMEI = tm.getDeviceId();
            }

            mPhone = tm.getLine1Number();
        } catch (SecurityException e) {
            //Android 10起普通应用读不到IMEI，Android 11起读本机号码也要更多权限
            e.printStackTrace();
        }
        // A number that is missing or shorter than 10 characters falls back to the siminfo
        // provider for sim_id 1, which may itself return null.
        if (mPhone == null || mPhone.length() < 10){
            mPhone = getNumber(1,mainActivity);
        }
    }

    /**
     * Queries the telephony siminfo table for the row whose sim_id equals subId and returns the
     * number column of the first match. Any exception, or no matching row, yields null, and the
     * cursor is closed on every path.
     */
    public String getNumber(int subId, Context context)
    {
        Uri uri = Uri.parse("content://telephony/siminfo");
        ContentResolver cr = context.getContentResolver();
        String projection[] = { "number", "sim_id" };

        Cursor cursor = null;
        try
        {
            cursor = cr.query(uri, projection, "sim_id = ?", new String[] { String.valueOf(subId) }, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                    return cursor.getString(cursor.getColumnIndex("number"));
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }



}
